package com.nb.booksharing.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nb.booksharing.R;
import com.nb.booksharing.base.NetWorkUrl;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared test steps: data made through the backend's API, taps, waiting for the app. */
public final class Steps {

    private static JsonObject call(String auth, String url, RequestBody body) throws IOException {
        Request.Builder b = new Request.Builder().url(url).header("Authorization", auth);
        return JsonParser.parseString(OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(body == null ? b.build() : b.post(body).build()).execute().body().string()).getAsJsonObject();
    }

    /** A new topic by the holder of auth, with files of stubs/server/media as its resources; its id. */
    public static int post(String auth, int category, String title, String body, String... media) throws IOException {
        StringBuilder ids = new StringBuilder();
        for (String m : media) {
            RequestBody file = RequestBody.create(MediaType.parse("application/octet-stream"), new File("stubs/server/media/" + m));
            ids.append(ids.length() == 0 ? "" : ",").append(call(auth, NetWorkUrl.file, new MultipartBody.Builder()
                    .setType(MultipartBody.FORM).addFormDataPart("file", m, file).build()).get("id").getAsInt());
        }
        return call(auth, NetWorkUrl.getTopics, new FormBody.Builder().add("title", title).add("body", body)
                .add("describe", body).add("category_id", "" + category).add("resources", "[" + ids + "]").build())
                .get("id").getAsInt();
    }

    public static void reply(String auth, int topic, String content) throws IOException {
        call(auth, NetWorkUrl.getTopics + "/" + topic + "/replies", new FormBody.Builder().add("content", content).build());
    }

    /** The topic with its replies, as the holder of auth sees it. */
    public static JsonObject get(String auth, int topic) throws IOException {
        return call(auth, NetWorkUrl.getTopics + "/" + topic, null);
    }

    /** A click, then the main looper runs (ButterKnife takes one click per turn of it). */
    public static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main looper (a frame lays out lists; players play). */
    public static void frame(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until the condition holds (the app's own threads), at most 5 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        frame(50);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError(cls + " not shown");
    }

    public static RecyclerView list(FragmentActivity a, Class<? extends Fragment> cls) {
        return fragment(a, cls).getView().findViewById(R.id.recyclerview);
    }

    /** A laid-out row of a list (id 0) or a view in it. */
    public static View row(RecyclerView rv, int position, int id) {
        frame(50);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? row : row.findViewById(id);
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The resource an ImageView's picture was set from. */
    public static int image(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /** The request the app handed to WeChat in the intent it started. */
    public static SendMessageToWX.Req wxReq(Intent intent) {
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        return new SendMessageToWX.Req(intent.getExtras());
    }
}
