package com.nb.booksharing;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import booksharing.backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend replacement in stubs/server, started once in
 * this process on a free port; NetWorkUrl reads its base from the booksharing.base setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static BackendServer server;

    @Before
    public void startServer() {
        // A base given on the command line (-Dbooksharing.base=...) points the app at a server already running.
        // Each Robolectric sandbox (e.g. a test class in native graphics mode) loads these classes anew, so it
        // starts a server of its own.
        if (server == null && (System.getProperty("booksharing.base") == null || Boolean.getBoolean("booksharing.inprocess"))) {
            server = BackendServer.start(0);
            System.setProperty("booksharing.base", "http://127.0.0.1:" + server.port() + "/api/");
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
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                    && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0) {
                    return;
                }
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
        throw new AssertionError("requests still running");
    }

    /** Logs a phone in through the server's own SMS flow and stores the session as LoginActivity does. */
    protected static String login(String phone) throws Exception {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        String key = JsonParser.parseString(client.newCall(new Request.Builder().url(NetWorkUrl.getSMSCode)
                .post(new FormBody.Builder().add("phone", phone).build()).build()).execute().body().string())
                .getAsJsonObject().get("key").getAsString();
        String body = client.newCall(new Request.Builder().url(NetWorkUrl.dologin).post(new FormBody.Builder()
                .add("verification_key", key).add("verification_code", server.lastCode(phone)).build())
                .build()).execute().body().string();
        String auth = "Bearer " + JsonParser.parseString(body).getAsJsonObject().get("access_token").getAsString();
        SPUtils.put("Authorization", auth);
        SPUtils.put("is_login", true);
        return auth;
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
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
}
