package com.nb.booksharing.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.R;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.activity.MainActivity;
import com.nb.booksharing.ui.activity.VideoDetailsActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import booksharing.backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J13: the video tab lists every video topic, a row opens its post, and plays only while shown. */
public class PlayerVideoFragmentTest extends AppTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** MainActivity with its video tab tapped. */
    public static MainActivity videoTab() {
        MainActivity main = start(MainActivity.class, null);
        ((RadioGroup) main.findViewById(R.id.rg_main)).getChildAt(1).performClick();
        settle();
        return main;
    }

    private static RecyclerView list(MainActivity main) {
        return main.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recyclerview);
    }

    public static String get(String url) throws Exception {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    /** Publishes a video post (category 9) through the server's upload and create calls; returns its id. */
    public static String postVideo(String auth, String title, String text) throws Exception {
        RequestBody file = RequestBody.create(MediaType.parse("video/mp4"), Files.readAllBytes(new File("stubs/server/media/video1.mp4").toPath()));
        String upload = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(NetWorkUrl.file)
                .header("Authorization", auth).post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("type", "video").addFormDataPart("file", "v.mp4", file).build()).build()).execute().body().string();
        String topic = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(NetWorkUrl.getTopics)
                .header("Authorization", auth).post(new FormBody.Builder().add("title", title).add("describe", text)
                        .add("category_id", "9").add("body", "")
                        .add("resources", "[" + JsonParser.parseString(upload).getAsJsonObject().get("id").getAsString() + "]")
                        .build()).build()).execute().body().string();
        return JsonParser.parseString(topic).getAsJsonObject().get("id").getAsString();
    }

    @Test
    public void rowOpensItsVideoPost() throws Exception {
        String id = postVideo(login("13900000601"), "J13 最新的视频", "新视频");
        MainActivity main = videoTab();
        RecyclerView rv = list(main);
        assertEquals("J13 最新的视频", texts(rv.getChildAt(0)).get(0));
        rv.getChildAt(0).performClick();
        Intent intent = next(main);
        assertEquals(VideoDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(id, intent.getStringExtra("id"));
    }

    @Test
    public void everyPageOfVideosIsListed() throws Exception {
        String auth = login("13900000602");
        int total;
        while ((total = JsonParser.parseString(get(NetWorkUrl.getTopicsVideo)).getAsJsonObject().get("total").getAsInt()) <= 10) {
            postVideo(auth, "J13 多页", "多页");
        }
        assertEquals(total, list(videoTab()).getAdapter().getItemCount());
    }

    @Test
    public void emptyListSaysSo() throws Exception {
        // a second backend with nothing in it serves the video list
        File dir = tmp.newFolder();
        Files.write(new File(dir, "seed.json").toPath(), ("{\"system_avatar\":\"\",\"default_avatar\":\"\",\"users\":[],"
                + "\"sections\":[],\"categories\":[],\"topics\":[],\"banner\":[],\"posters\":[]}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("booksharing.seed.dir", dir.getPath());
        BackendServer empty = BackendServer.start(0);
        System.clearProperty("booksharing.seed.dir");
        String videos = NetWorkUrl.getTopicsVideo;
        NetWorkUrl.getTopicsVideo = "http://127.0.0.1:" + empty.port() + "/api/videos";
        try {
            RecyclerView rv = list(videoTab());
            assertEquals(0, rv.getAdapter().getItemCount());
            assertEquals("暂无更多数据", ShadowToast.getTextOfLatestToast());
        } finally {
            NetWorkUrl.getTopicsVideo = videos;
            empty.stop();
        }
    }

    @Test
    public void playsOnWifiOnlyWhileTheTabShows() {
        MainActivity main = videoTab();
        RecyclerView rv = list(main);
        StandardGSYVideoPlayer player = rv.getChildAt(0).findViewById(R.id.video_item_player);
        rv.scrollBy(0, 1);
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        rv.scrollBy(0, -1);
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        RadioGroup tabs = main.findViewById(R.id.rg_main);
        tabs.getChildAt(0).performClick();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        tabs.getChildAt(1).performClick();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        tabs.getChildAt(3).performClick();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
    }
}
