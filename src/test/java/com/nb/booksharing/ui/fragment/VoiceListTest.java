/*
 * Robolectric tests of voice playback and likes inside two lists: MyDynamicFragment in
 * YouthTheoryActivity and MyVFFragment in OtherInfoActivity. The @Before hook makes every media
 * source a 3000 ms clip with no preparation delay, so a row that is not playing reads "00:03" and
 * frame(3100) plays a clip to its end. Single tests replace the provider to make loads fail or
 * take 500 ms. voiceLists builds one fragment of each kind so the failure and paging tests run the
 * same steps on both, and player reads each fragment's mMediaPlayer.
 */
package com.nb.booksharing.ui.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nb.booksharing.R;
import com.nb.booksharing.ui.ListTestBase;
import com.nb.booksharing.ui.activity.LoginActivity;
import com.nb.booksharing.ui.activity.OtherInfoActivity;
import com.nb.booksharing.ui.activity.YouthTheoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voice posts played in their lists (every audio lasts 3 s for the media shadow), likes there. */
public class VoiceListTest extends ListTestBase {

    @Before
    public void audio() {
        // MediaInfo(3000, 0) sets a 3000 ms duration and a 0 ms preparation delay; 3000 ms is
        // shown as "00:03".
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * tv_vftime shows "正在播放" while its row plays and the clip length otherwise.
     */
    private static String time(RecyclerView rv, int position) {
        return text(row(rv, position, 0), R.id.tv_vftime);
    }

    @Test
    public void sectionVoicesPlayStopAndSwitch() throws Exception {
        YouthTheoryActivity section = start(YouthTheoryActivity.class, null);
        MyDynamicFragment f = fragment(section, MyDynamicFragment.class);
        RecyclerView rv = list(f);
        // tv_vftime also acts as the play control: tapping it in row 0 starts that voice.
        tap(row(rv, 0, R.id.tv_vftime));
        assertEquals("正在播放", time(rv, 0));
        MediaPlayer first = f.mMediaPlayer;
        assertTrue(first.isPlaying());

        tap(row(rv, 1, R.id.tv_vftime));
        // Starting row 1 ends the first player, the fragment holds a new one, and row 0 reverts to
        // its length.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(f.mMediaPlayer.isPlaying());
        assertEquals("00:03", time(rv, 0));
        assertEquals("正在播放", time(rv, 1));

        // Tapping the playing row again stops it.
        tap(row(rv, 1, R.id.tv_vftime));
        assertFalse(f.mMediaPlayer.isPlaying());
        assertEquals("00:03", time(rv, 1));

        // iv_refresh also starts row 0. After 3100 ms, past the 3000 ms clip, the row shows its
        // length again.
        tap(row(rv, 0, R.id.iv_refresh));
        assertEquals("正在播放", time(rv, 0));
        frame(3100); // to the end
        assertEquals("00:03", time(rv, 0));

        // No login happens in this test, so the like tap must start LoginActivity.
        tap(row(rv, 0, R.id.iv_like));
        assertEquals(LoginActivity.class.getName(), next(section).getComponent().getClassName());
    }

    @Test
    public void ownVoicesTabPlaysStopsAndLikes() throws Exception {
        String auth = login("13974000001");
        int older = post(auth, 13, "", "", "voice1.mp3");
        post(auth, 13, "", "", "voice1.mp3");
        String uid = get(auth, older).getAsJsonObject("user").get("id").getAsString();
        OtherInfoActivity other = start(OtherInfoActivity.class, new Intent().putExtra("id", uid));
        // Advances 50 ms and settles before the fragment and its two rows are read.
        frame(50);
        settle();
        MyVFFragment f = fragment(other, MyVFFragment.class);
        RecyclerView rv = list(f);
        assertEquals(2, ((BaseQuickAdapter) rv.getAdapter()).getData().size());

        // Row 1 is the older voice because the list is newest first; the like check below relies
        // on this.
        tap(row(rv, 1, R.id.tv_vftime));
        assertEquals("正在播放", time(rv, 1));
        tap(row(rv, 0, R.id.tv_vftime));
        assertEquals("00:03", time(rv, 1));
        assertEquals("正在播放", time(rv, 0));
        tap(row(rv, 0, R.id.tv_vftime));
        assertFalse(f.mMediaPlayer.isPlaying());
        assertEquals("00:03", time(rv, 0));

        // A second user logs in while the screen stays open; liking row 1 must mark the older post
        // as liked for that user on the server.
        String fan = login("13974000002");
        tap(row(rv, 1, R.id.iv_like));
        settle();
        assertEquals(R.mipmap.icon_xin_red, image(row(rv, 1, R.id.iv_like)));
        assertTrue(get(fan, older).get("is_like").getAsBoolean());
    }

    /** The section's voice list, and the audio tab of a user who has just posted n voices. */
    private static Fragment[] voiceLists(String phone, int n) throws Exception {
        // Needs n of at least 1, or id stays 0; any of the posts yields the same user id, so the
        // last one is used.
        String auth = login(phone);
        int id = 0;
        for (int i = 0; i < n; i++) {
            id = post(auth, 13, "", "", "voice1.mp3");
        }
        OtherInfoActivity other = start(OtherInfoActivity.class,
                new Intent().putExtra("id", get(auth, id).getAsJsonObject("user").get("id").getAsString()));
        frame(50);
        settle();
        // Index 0 is the section list and index 1 the user's audio tab; the paging test uses this
        // order to choose its row.
        return new Fragment[]{fragment(start(YouthTheoryActivity.class, null), MyDynamicFragment.class),
                fragment(other, MyVFFragment.class)};
    }

    private static MediaPlayer player(Fragment f) {
        return f instanceof MyVFFragment ? ((MyVFFragment) f).mMediaPlayer : ((MyDynamicFragment) f).mMediaPlayer;
    }

    @Test
    public void voicesThatFailLoadSlowlySwitchOrEndAfterARefresh() throws Exception {
        for (Fragment f : voiceLists("13974000003", 2)) {
            RecyclerView rv = list(f);
            ShadowToast.reset();
            // A null MediaInfo makes every source fail: a toast appears and the row keeps its
            // length.
            ShadowMediaPlayer.setMediaInfoProvider(source -> null); // no source loads
            tap(row(rv, 0, R.id.tv_vftime));
            assertEquals("音频文件获取失败", ShadowToast.getTextOfLatestToast());
            assertEquals("00:03", time(rv, 0));

            // a slow source leaves the list free while it loads, then plays
            ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 500));
            // With a 500 ms preparation delay the player is not yet playing right after the tap;
            // 600 ms later it is.
            tap(row(rv, 1, R.id.tv_vftime));
            MediaPlayer first = player(f);
            assertFalse(first.isPlaying());
            frame(600);
            assertTrue(first.isPlaying());
            tap(row(rv, 0, R.id.tv_vftime));
            // Switching rows while one plays ends the first player.
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

            // it ends while a refresh has emptied the list
            held(() -> {
                ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
                frame(4000);
            });
            // The 4000 ms inside the held refresh outlasts the 3000 ms clip, so playback ends
            // while the list reloads; after settle, row 0 must read "00:03".
            settle();
            assertEquals("00:03", time(rv, 0));
        }
    }

    @Test
    public void aFailedPageIsAskedAgainAndAnswersForTheListBeforeARefreshAreDropped() throws Exception {
        // i picks the liked row: row 0 in the section list, row 1 in the user's tab.
        int i = 0;
        // Eleven voices give the user's tab more than one page of 10.
        for (Fragment f : voiceLists("13974000004", 11)) {
            RecyclerView rv = list(f);
            List<?> data = ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
            // the next page and a like still on their way when the list is refreshed
            View like = row(rv, i, R.id.iv_like);
            held(() -> {
                like.performClick();
                toFooter(rv);
            });
            ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
            settle();
            // After the refresh only the first page of 10 remains, so the held page answer was
            // dropped; the like still went through and row i shows red.
            assertEquals(10, data.size());
            assertEquals(R.mipmap.icon_xin_red, image(row(rv, i++, R.id.iv_like)));

            // With the network down, the footer at position 10 becomes a retry row; tapping it
            // loads more than 10 items.
            offline(() -> toFooter(rv));
            View footer = row(rv, 10, 0);
            assertEquals("加载失败，请点我重试", ((TextView) footer).getText().toString());
            tap(footer);
            assertTrue(data.size() > 10);
        }
    }
}
