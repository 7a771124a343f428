package com.nb.booksharing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.util.SPUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import booksharing.backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend replacement in stubs/server, started once in
 * this process on a free port; NetWorkUrl reads its base from the booksharing.base setting.
 * Its helpers are the shared test steps: data made through the backend's API, taps, finding views, waiting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so one server serves all tests loaded in the same sandbox.
     */
    protected static BackendServer server;

    @Before
    public void startServer() {
        // A base given on the command line (-Dbooksharing.base=...) points the app at a server already running.
        // Each Robolectric sandbox (e.g. a test class in native graphics mode) loads these classes anew, so it
        // starts a server of its own.
        if (server == null && (System.getProperty("booksharing.base") == null || Boolean.getBoolean("booksharing.inprocess"))) {
            // Port 0 lets the system pick a free port.
            server = BackendServer.start(0);
            // The base must end in "/api/"; NetWorkUrl builds its URLs on it.
            System.setProperty("booksharing.base", "http://127.0.0.1:" + server.port() + "/api/");
            // Marks the base as in-process, so a later sandbox starts its own server rather than
            // reusing this one.
            System.setProperty("booksharing.inprocess", "true");
        }
    }

    /**
     * Runs what a test left queued before Robolectric drops it: ButterKnife re-enables clicks
     * through a posted message after each click, and a dropped one leaves every later click dead.
     */
    @After
    public void drainMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until no request is in flight and nothing is left to run. */
    public static void settle() {
        // Gives up after 20 s with an AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The looper runs first, so callbacks that send new requests count too; queued calls
            // count as well as running ones.
            if (OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                    && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().queuedCallsCount() == 0) {
                // Runs the answers that came in meanwhile. Running calls are checked again, since
                // those answers may have sent more requests.
                shadowOf(Looper.getMainLooper()).idle();
                if (OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt ends the wait quietly.
                return;
            }
        }
        throw new AssertionError("requests still running");
    }

    /**
     * Runs steps while the server holds back its answers (steps turn the main looper with frame()
     * or idle, never settle()); then waits until what they asked is answered. The answers wait on
     * the main looper, ahead of whatever the test does next.
     */
    protected static void held(Runnable steps) throws InterruptedException {
        // The server's answers wait for this lock, so nothing the steps ask is answered until they
        // end.
        synchronized (server) {
            steps.run();
        }
        // Only waits for the calls to finish. The main looper is not turned, so their callbacks
        // stay queued for the test's next step.
        while (OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10);
        }
    }

    /** Runs steps with the network down: what the app asks in them fails as a dropped connection does. */
    protected static void offline(Runnable steps) {
        synchronized (server) {
            steps.run();
            // Cancelled while the lock is still held, so no request gets an answer first; each
            // call fails like a dropped connection.
            OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
        }
        // Runs the failure callbacks once the lock is released.
        settle();
    }

    /** Logs a phone in through the server's own SMS flow and stores the session as LoginActivity does. */
    protected static String login(String phone) throws Exception {
        // Asked as a guest (""); the server hands out a key for the code.
        String key = call("", new Request.Builder().url(NetWorkUrl.getSMSCode)
                .post(new FormBody.Builder().add("phone", phone).build())).get("key").getAsString();
        // lastCode gives the code the server sent to that phone, so no SMS is needed.
        String auth = "Bearer " + call("", new Request.Builder().url(NetWorkUrl.dologin).post(new FormBody.Builder()
                .add("verification_key", key).add("verification_code", server.lastCode(phone)).build()))
                .get("access_token").getAsString();
        // Stored with the "Bearer " prefix and the is_login flag, the same keys logOut resets.
        SPUtils.put("Authorization", auth);
        SPUtils.put("is_login", true);
        return auth;
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume; settle() then lets the screen's first requests
        // finish before it is returned.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        settle();
        return c.get();
    }

    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Every visible text under a view, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view hides its whole subtree.
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            if (t.getText().length() > 0) {
                out.add(t.getText().toString());
            } else if (t.getHint() != null) {
                out.add("[" + t.getHint() + "]");
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** A guest again: no stored login, no session. */
    protected static void logOut() {
        SPUtils.put("is_login", false);
        SPUtils.put("Authorization", "");
    }

    /** The JSON answer of a call made with this session ("": a guest); the HTTP status must be 2xx. */
    protected static JsonObject call(String auth, Request.Builder request) throws IOException {
        try (Response r = OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(request.header("Authorization", auth).build()).execute()) {
            // The body is read before the status check, so a failure message includes it.
            String body = r.body().string();
            if (!r.isSuccessful()) {
                throw new AssertionError(r.code() + " " + body);
            }
            // The answer must be a JSON object; anything else throws.
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    protected static JsonObject get(String auth, String url) throws IOException {
        return call(auth, new Request.Builder().url(url));
    }

    /** The topic with its replies, as the holder of auth sees it. */
    protected static JsonObject get(String auth, int topic) throws IOException {
        return get(auth, NetWorkUrl.getTopics + "/" + topic);
    }

    /** true while the backend still serves the topic. */
    protected static boolean exists(int topic) throws IOException {
        // Asked without an Authorization header; any non-2xx status reads as gone.
        try (Response r = OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(NetWorkUrl.getTopics + "/" + topic).build()).execute()) {
            return r.isSuccessful();
        }
    }

    /** The bytes the server serves at url. */
    protected static byte[] download(String url) throws IOException {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }

    /** A new topic by the holder of auth, with files of stubs/server/media as its resources; its id. */
    protected static int post(String auth, int category, String title, String body, String... media) throws IOException {
        StringBuilder ids = new StringBuilder();
        for (String m : media) {
            // The path is relative to the working directory.
            RequestBody file = RequestBody.create(MediaType.parse("application/octet-stream"), new File("stubs/server/media/" + m));
            // Each upload returns an id; they are joined with commas, so ids 3 and 7 give "[3,7]".
            ids.append(ids.length() == 0 ? "" : ",").append(call(auth, new Request.Builder().url(NetWorkUrl.file).post(
                    new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", m, file).build()))
                    .get("id").getAsInt());
        }
        // The same text goes in as both body and describe.
        return call(auth, new Request.Builder().url(NetWorkUrl.getTopics).post(new FormBody.Builder().add("title", title)
                .add("body", body).add("describe", body).add("category_id", "" + category).add("resources", "[" + ids + "]")
                .build())).get("id").getAsInt();
    }

    protected static void reply(String auth, int topic, String content) throws IOException {
        call(auth, new Request.Builder().url(NetWorkUrl.getTopics + "/" + topic + "/replies")
                .post(new FormBody.Builder().add("content", content).build()));
    }

    /** A click, then the app's answer (ButterKnife takes one click per turn of the main looper). */
    protected static void tap(View v) {
        v.performClick();
        settle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Taps a row (childId 0) or one of its views; returns what that tap started. */
    protected static Intent tap(Activity a, RecyclerView rv, int pos, int childId) {
        View v = row(rv, pos, childId);
        // Drains intents started earlier, so the one returned comes from this tap.
        while (next(a) != null) {
            // only what this tap starts
        }
        tap(v);
        // null when the tap started nothing.
        return next(a);
    }

    /** Shows a tab of MainActivity: 0 home, 1 videos, 2 messages, 3 mine. */
    protected static void showTab(Activity main, int index) {
        tap(((RadioGroup) main.findViewById(R.id.rg_main)).getChildAt(index));
    }

    /** The screens started so far (the permission request is no screen of the app). */
    protected static List<String> started(Activity a) {
        List<String> out = new ArrayList<>();
        // Intents without a component, such as the permission request, are skipped.
        for (Intent i; (i = next(a)) != null; ) {
            if (i.getComponent() != null) {
                out.add(i.getComponent().getClassName());
            }
        }
        return out;
    }

    protected static void assertOpens(Intent intent, Class<?> cls, int id) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // The id is compared as a string extra: id 5 must be "5".
        assertEquals(String.valueOf(id), intent.getStringExtra("id"));
    }

    /** Lets time pass on the main looper (a frame lays out lists; players play). */
    protected static void frame(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (the app's own threads), at most 5 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 500 rounds of 10 ms, about 5 s. It returns quietly when the condition never holds, so
        // the caller must still assert it.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The fragment of this class in a manager (an activity's, or a fragment's for its children). */
    protected static <T extends Fragment> T fragment(FragmentManager fm, Class<T> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    protected static <T extends Fragment> T fragment(Activity a, Class<T> cls) {
        return fragment(((FragmentActivity) a).getSupportFragmentManager(), cls);
    }

    protected static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.recyclerview);
    }

    /** Row pos of a list's data (-1: its header), scrolled into view and laid out; or its view id (0: the row). */
    protected static View row(RecyclerView rv, int pos, int id) {
        // Adds the header count: with one header, pos 0 is adapter position 1 and pos -1 is the
        // header at 0.
        int p = pos + (rv.getAdapter() instanceof BaseQuickAdapter ? ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getHeaderLayoutCount() : 0);
        rv.scrollToPosition(p);
        // A frame lays out the rows after the scroll; settle() answers what binding them asked.
        frame(50);
        settle();
        View row = rv.findViewHolderForAdapterPosition(p).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    /** Holds a finger on a row until the long press fires, then lifts it. */
    protected static void longPress(RecyclerView rv, int pos) {
        View row = row(rv, pos, 0);
        // The row's centre in the list's own coordinates, which dispatchTouchEvent on rv expects.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds well past the long-press timeout, so the long press fires before the finger lifts.
        frame(2000);
        // The same down time t ties both events into one gesture.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The first view under root that shows this text. */
    protected static View find(View root, String text) {
        // Matches the whole text exactly, not a part of it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The resource an ImageView's picture was set from. */
    protected static int image(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /** Decodes a file's bytes (decodeFile needs java.io opened to the native graphics). */
    protected static Bitmap picture(String path) throws Exception {
        byte[] b = Files.readAllBytes(Paths.get(path));
        // null when the bytes are not a picture.
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    /** The request the app handed to WeChat in the intent it started. */
    protected static SendMessageToWX.Req wxReq(Intent intent) {
        // The intent must have gone to WeChat's package; its extras are then read back as the
        // request.
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return new SendMessageToWX.Req(intent.getExtras());
    }
}
