package com.nb.booksharing.ui.fragment;

import android.content.Intent;
import android.media.MediaPlayer;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.R;
import com.nb.booksharing.ui.activity.LoginActivity;
import com.nb.booksharing.ui.activity.OtherInfoActivity;
import com.nb.booksharing.ui.activity.YouthTheoryActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 voice posts played in their lists (every audio lasts 3 s for the media shadow), J18 likes there. */
public class VoiceListTest extends AppTestBase {

    @Before
    public void audio() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    private static String time(RecyclerView rv, int position) {
        return text(row(rv, position, 0), R.id.tv_vftime);
    }

    @Test
    public void sectionVoicesPlayStopAndSwitch() throws Exception {
        YouthTheoryActivity section = start(YouthTheoryActivity.class, null);
        MyDynamicFragment f = fragment(section, MyDynamicFragment.class);
        RecyclerView rv = list(f);
        tap(row(rv, 0, R.id.tv_vftime));
        assertEquals("正在播放", time(rv, 0));
        MediaPlayer first = f.mMediaPlayer;
        assertTrue(first.isPlaying());

        tap(row(rv, 1, R.id.tv_vftime));
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(first).getState());
        assertTrue(f.mMediaPlayer.isPlaying());
        assertEquals("00:03", time(rv, 0));
        assertEquals("正在播放", time(rv, 1));

        tap(row(rv, 1, R.id.tv_vftime));
        assertFalse(f.mMediaPlayer.isPlaying());
        assertEquals("00:03", time(rv, 1));

        tap(row(rv, 0, R.id.iv_refresh));
        assertEquals("正在播放", time(rv, 0));
        frame(3100); // to the end
        assertEquals("00:03", time(rv, 0));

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
        frame(50);
        settle();
        MyVFFragment f = fragment(other, MyVFFragment.class);
        RecyclerView rv = list(f);
        assertEquals(2, ((BaseQuickAdapter) rv.getAdapter()).getData().size());

        tap(row(rv, 1, R.id.tv_vftime));
        assertEquals("正在播放", time(rv, 1));
        tap(row(rv, 0, R.id.tv_vftime));
        assertEquals("00:03", time(rv, 1));
        assertEquals("正在播放", time(rv, 0));
        tap(row(rv, 0, R.id.tv_vftime));
        assertFalse(f.mMediaPlayer.isPlaying());
        assertEquals("00:03", time(rv, 0));

        String fan = login("13974000002");
        tap(row(rv, 1, R.id.iv_like));
        settle();
        assertEquals(R.mipmap.icon_xin_red, image(row(rv, 1, R.id.iv_like)));
        assertTrue(get(fan, older).get("is_like").getAsBoolean());
    }
}
