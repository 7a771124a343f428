package com.nb.booksharing;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nb.booksharing.base.NetWorkUrl;
import com.zhy.http.okhttp.OkHttpUtils;

import java.time.Duration;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.robolectric.Shadows.shadowOf;

/** Posts made straight on the backend (as another device would) and touches on list rows. */
public final class Posts {
    public static final RequestBody EMPTY = RequestBody.create(null, new byte[0]);

    private Posts() {
    }

    /** The JSON answer of a call made with this session; the HTTP status must be 2xx. */
    public static JsonObject call(String auth, Request.Builder request) throws Exception {
        try (Response r = OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(request.header("Authorization", auth).build()).execute()) {
            String body = r.body().string();
            if (!r.isSuccessful()) {
                throw new AssertionError(r.code() + " " + body);
            }
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    /** Publishes a topic in a category; video and voice posts get an uploaded file. Returns its id. */
    public static int post(String auth, int category, String title) throws Exception {
        String res = "";
        if (category == 7 || category == 9 || category == 13) {
            RequestBody file = RequestBody.create(MediaType.parse("application/octet-stream"), new byte[16]);
            res = "" + call(auth, new Request.Builder().url(NetWorkUrl.file).post(new MultipartBody.Builder()
                    .setType(MultipartBody.FORM).addFormDataPart("file", category == 13 ? "v.mp3" : "v.mp4", file)
                    .build())).get("id").getAsInt();
        }
        return call(auth, new Request.Builder().url(NetWorkUrl.getTopics).post(new FormBody.Builder()
                .add("category_id", "" + category).add("title", title).add("body", title + "正文")
                .add("describe", title + "描述").add("resources", res).build())).get("id").getAsInt();
    }

    public static void reply(String auth, int topic, String content) throws Exception {
        call(auth, new Request.Builder().url(NetWorkUrl.getTopics + "/" + topic + "/replies")
                .post(new FormBody.Builder().add("content", content).build()));
    }

    /** true while the backend still serves the topic. */
    public static boolean exists(int topic) throws Exception {
        try (Response r = OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(NetWorkUrl.getTopics + "/" + topic).build()).execute()) {
            return r.isSuccessful();
        }
    }

    /** The list of the tab fragment of this class. */
    public static RecyclerView list(FragmentManager fm, Class<? extends Fragment> cls) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView().findViewById(R.id.recyclerview);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Clicks the first view under root that shows this text. */
    public static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            AppTestBase.settle();
            return;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (AppTestBase.texts(((ViewGroup) root).getChildAt(i)).contains(text)) {
                clickText(((ViewGroup) root).getChildAt(i), text);
                return;
            }
        }
    }

    public static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Holds a finger on a row until the long press fires, then lifts it. */
    public static void longPress(RecyclerView rv, int position) {
        View row = row(rv, position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppTestBase.settle();
    }
}
