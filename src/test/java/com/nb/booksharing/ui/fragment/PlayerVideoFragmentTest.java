/*
 * Robolectric tests of PlayerVideoFragment, the second tab of MainActivity. They cover a row
 * opening its post, loading pages up to the server's total, an overlapping refresh, the empty case
 * against a separate empty backend, and autoplay tied to Wi-Fi and tab visibility. videoTab is
 * public and static so the video detail tests can reach the same screen. The empty test swaps the
 * static NetWorkUrl.getTopicsVideo and restores it in finally, because other tests read that
 * shared field.
 */
package com.nb.booksharing.ui.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.R;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.activity.MainActivity;
import com.nb.booksharing.ui.activity.VideoDetailsActivity;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The video tab lists every video topic, a row opens its post, and plays only while shown. */
public class PlayerVideoFragmentTest extends AppTestBase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** MainActivity with its video tab tapped. */
    public static MainActivity videoTab() {
        MainActivity main = start(MainActivity.class, null);
        showTab(main, 1);
        return main;
    }

    private static RecyclerView videos(MainActivity main) {
        return list(fragment(main, PlayerVideoFragment.class));
    }

    @Test
    public void rowOpensItsVideoPost() throws Exception {
        int id = post(login("13900000601"), 9, "最新的视频", "新视频", "video1.mp4");
        MainActivity main = videoTab();
        RecyclerView rv = videos(main);
        // The newest post is listed first, and its title is the first text in the row.
        assertEquals("最新的视频", texts(rv.getChildAt(0)).get(0));
        rv.getChildAt(0).performClick();
        assertOpens(next(main), VideoDetailsActivity.class, id);
    }

    @Test
    public void everyPageOfVideosIsListed() throws Exception {
        String auth = login("13900000602");
        int total;
        // Posts videos until the server reports more than 10, so at least two pages must be
        // fetched; total keeps the last count read.
        while ((total = get("", NetWorkUrl.getTopicsVideo).get("total").getAsInt()) <= 10) {
            post(auth, 9, "多页", "多页", "video1.mp4");
        }
        MainActivity main = videoTab();
        // The item count must equal total with no scrolling done in the test, so every page is
        // fetched on its own.
        assertEquals(total, videos(main).getAdapter().getItemCount());
        // a refresh while an earlier one is still fetching its pages: each video is listed once
        PlayerVideoFragment f = fragment(main, PlayerVideoFragment.class);
        // The second refresh starts while the held one is unfinished; after settle the count is
        // still total, not doubled.
        held(f::onRefresh);
        f.onRefresh();
        settle();
        assertEquals(total, videos(main).getAdapter().getItemCount());
    }

    @Test
    public void emptyListSaysSo() throws Exception {
        // a second backend with nothing in it serves the video list
        File dir = tmp.newFolder();
        // A seed in which users, sections, categories, topics, banner and posters are all empty
        // arrays.
        Files.write(new File(dir, "seed.json").toPath(), ("{\"system_avatar\":\"\",\"default_avatar\":\"\",\"users\":[],"
                + "\"sections\":[],\"categories\":[],\"topics\":[],\"banner\":[],\"posters\":[]}").getBytes(StandardCharsets.UTF_8));
        // The seed directory property is set just around BackendServer.start and cleared right
        // after, so other tests never see it.
        System.setProperty("booksharing.seed.dir", dir.getPath());
        BackendServer empty = BackendServer.start(0);
        System.clearProperty("booksharing.seed.dir");
        String videos = NetWorkUrl.getTopicsVideo;
        // Only the video list URL is pointed at the empty server; other requests still reach the
        // shared backend.
        NetWorkUrl.getTopicsVideo = "http://127.0.0.1:" + empty.port() + "/api/videos";
        try {
            RecyclerView rv = videos(videoTab());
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
        RecyclerView rv = videos(main);
        StandardGSYVideoPlayer player = rv.getChildAt(0).findViewById(R.id.video_item_player);
        // A 1-pixel scroll moves the list. Without Wi-Fi the player stays in its normal state.
        rv.scrollBy(0, 1);
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_NORMAL, player.getCurrentState());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Simulates a connected Wi-Fi network; scrolling back then starts playback.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        rv.scrollBy(0, -1);
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        RadioGroup tabs = main.findViewById(R.id.rg_main);
        // Leaving for tab 0 or tab 3 pauses the player, and returning to tab 1 resumes it.
        tabs.getChildAt(0).performClick();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        tabs.getChildAt(1).performClick();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        tabs.getChildAt(3).performClick();
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
    }
}
