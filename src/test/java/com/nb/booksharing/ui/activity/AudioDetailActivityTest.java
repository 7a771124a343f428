/*
 * Checks the audio post screen under Robolectric's media shadows. voicePost creates a voice post,
 * keeps its server snapshot in topic, and makes the shadows report a length of 3000 ms, both for
 * the player and for the metadata read of the post's audio path. open waits until that length is
 * shown as 00:03, so later play, seek and rewind taps find a ready player. The tests drive time
 * with frame and check the player's position, the play icon, toasts, login redirects and the
 * server's like state.
 */
package com.nb.booksharing.ui.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.R;
import com.nb.booksharing.ui.fragment.MyDynamicFragment;
import com.nb.booksharing.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Listening to a voice post (the media shadows play 3 s of audio), liking it. */
public class AudioDetailActivityTest extends AppTestBase {
    /**
     * Set by voicePost and read afterwards by the same test, so it always describes that test's
     * own post.
     */
    private JsonObject topic;

    /** A new voice post by a new user, its audio known to the media shadows. */
    private int voicePost(String phone) throws Exception {
        String auth = login(phone);
        // The post has an empty title and text and one audio file. Its first argument comes back
        // later as the id extra of the speak form.
        int id = post(auth, 13, "", "", "voice1.mp3");
        topic = get(auth, id);
        String url = topic.getAsJsonArray("resources").get(0).getAsJsonObject().get("path").getAsString();
        // MediaInfo(3000, 0) means 3000 ms of audio with no preparation delay, so the player is
        // ready at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // The duration is keyed by the post's own resource path, so the screen's metadata read of
        // that path returns 3000.
        ShadowMediaMetadataRetriever.addMetadata(url, MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        return id;
    }

    /** The screen once the audio's length (read off the main thread) is shown. */
    private static AudioDetailActivity open(Intent intent) throws Exception {
        AudioDetailActivity a = start(AudioDetailActivity.class, intent);
        // The length is shown as mm:ss: 3000 ms appears as 00:03.
        waitFor(() -> text(a, R.id.tv_all_time).equals("00:03"));
        return a;
    }

    private static AudioDetailActivity open(int id) throws Exception {
        return open(new Intent().putExtra("id", "" + id));
    }

    @Test
    public void listenFromSectionVoiceList() throws Exception {
        int id = voicePost("13973000001");
        YouthTheoryActivity section = start(YouthTheoryActivity.class, null);
        // The first row of the section's voice list opens this post, with its id carried as a
        // String.
        Intent intent = tap(section, list(fragment(section, MyDynamicFragment.class)), 0, 0);
        assertEquals("" + id, intent.getStringExtra("id"));
        AudioDetailActivity a = open(intent);
        // The name line joins the user's name and the creation time with a middle dot.
        assertEquals(topic.getAsJsonObject("user").get("name").getAsString() + "·" + topic.get("created_at").getAsString(),
                text(a, R.id.tv_name));
        assertEquals("0", text(a, R.id.tv_like));
        SeekBar bar = a.findViewById(R.id.music_seekbar);
        // The seek bar's maximum is the audio length in milliseconds.
        assertEquals(3000, bar.getMax());

        tap(a, R.id.iv_play);
        assertTrue(a.mMediaPlayer.isPlaying());
        assertEquals(R.mipmap.icon_detial_zt, image(a.findViewById(R.id.iv_play)));
        // After 1200 ms of playback the clock shows whole seconds, 00:01, and the bar has passed
        // 1000.
        frame(1200);
        assertEquals("00:01", text(a, R.id.tv_start_time));
        assertTrue(bar.getProgress() >= 1000);
        tap(a, R.id.iv_play);
        assertFalse(a.mMediaPlayer.isPlaying());
        assertEquals(R.mipmap.icon_detial_bf, image(a.findViewById(R.id.iv_play)));

        tap(a, R.id.iv_head);
        assertEquals(topic.getAsJsonObject("user").get("id").getAsString(), next(a).getStringExtra("id"));
    }

    @Test
    public void seekRewindAndEnd() throws Exception {
        AudioDetailActivity a = open(voicePost("13973000002"));
        SeekBar bar = a.findViewById(R.id.music_seekbar);
        // onProgressChanged with fromUser true stands for a drag to 2000 ms. After one frame, the
        // player has been moved there.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2000, true); // a drag
        frame(0);
        assertEquals(2000, a.mMediaPlayer.getCurrentPosition());
        tap(a, R.id.iv_play);
        frame(500);
        // Rewind returns the player to 0 and pauses it, even while it is playing.
        tap(a, R.id.iv_refresh);
        assertEquals(0, a.mMediaPlayer.getCurrentPosition());
        assertFalse(a.mMediaPlayer.isPlaying());
        assertEquals(R.mipmap.icon_detial_bf, image(a.findViewById(R.id.iv_play)));

        tap(a, R.id.iv_play);
        // The audio lasts 3000 ms, so 3500 ms of time runs it to the end.
        frame(3500); // past the end: rewound and paused
        assertFalse(a.mMediaPlayer.isPlaying());
        assertEquals(0, a.mMediaPlayer.getCurrentPosition());
        assertEquals(R.mipmap.icon_detial_bf, image(a.findViewById(R.id.iv_play)));
    }

    @Test
    public void toastsWhileNoAudio() {
        // Without waiting for a length, and with an id that has no post, no audio ever becomes
        // ready.
        AudioDetailActivity a = start(AudioDetailActivity.class, new Intent().putExtra("id", "999999"));
        tap(a, R.id.iv_play);
        assertEquals("获取音频中或获取失败", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.iv_refresh);
        assertEquals("加载中", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.tv_speak);
        assertEquals("获取音频中或获取失败", ShadowToast.getTextOfLatestToast());
        // The flag is set so the profile and share taps reach the detail check instead of the
        // login screen.
        SPUtils.put("is_login", true);
        for (int id : new int[]{R.id.iv_head, R.id.iv_fx}) {
            ShadowToast.reset();
            tap(a, id);
            assertEquals("获取详情中或获取失败", ShadowToast.getTextOfLatestToast());
        }
        SeekBar bar = a.findViewById(R.id.music_seekbar);
        // A drag and release with no audio start nothing: after 1000 ms no Intent has been sent.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 20, true); // a drag
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        frame(1000);
        assertNull(next(a));
    }

    /** The audio buffers off the main thread: until it is ready, or once it fails, play and rewind only say so. */
    @Test
    public void unreadyOrFailedAudioOnlyToasts() throws Exception {
        int id = voicePost("13973000005");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, -1)); // ready when told
        AudioDetailActivity a = open(id);
        ShadowMediaPlayer player = shadowOf(a.mMediaPlayer);
        // The player waits in PREPARING until invokePreparedListener is called, and play only
        // shows a toast until then.
        assertEquals(ShadowMediaPlayer.State.PREPARING, player.getState());
        tap(a, R.id.iv_play);
        assertEquals("获取音频中或获取失败", ShadowToast.getTextOfLatestToast());
        player.invokePreparedListener();
        tap(a, R.id.iv_play);
        assertTrue(a.mMediaPlayer.isPlaying());
        // After an I/O error, play falls back to the same toast, and rewind only says it is
        // loading.
        player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        frame(1000);
        tap(a, R.id.iv_play);
        assertEquals("获取音频中或获取失败", ShadowToast.getTextOfLatestToast());
        tap(a, R.id.iv_refresh);
        assertEquals("加载中", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingReleasesThePlayer() throws Exception {
        // A controller is built so that the lifecycle can be driven all the way to destroy. setup
        // runs create, start and resume.
        ActivityController<AudioDetailActivity> c = Robolectric.buildActivity(AudioDetailActivity.class,
                new Intent().putExtra("id", "" + voicePost("13973000006"))).setup();
        settle();
        tap(c.get(), R.id.iv_play);
        c.pause().stop().destroy();
        frame(1000); // no progress tick left
        // Leaving the screen puts the player in END, the state the shadow takes after a release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(c.get().mMediaPlayer).getState());
    }

    @Test
    public void speakAndLikeNeedLogin() throws Exception {
        int id = voicePost("13973000003");
        String fan = login("13973000004");
        AudioDetailActivity a = open(id);
        tap(a, R.id.iv_play);
        // Speaking pauses playback and opens the reply form with the post's section value, the 13
        // used in voicePost.
        tap(a, R.id.tv_speak);
        assertFalse(a.mMediaPlayer.isPlaying());
        Intent form = next(a);
        assertEquals(ReleaseActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(13, form.getIntExtra("id", -1));

        // Each like tap toggles the like: the first raises the count to 1 and shows the liked
        // icon, the second takes both back.
        tap(a, R.id.iv_like);
        settle();
        assertEquals("1", text(a, R.id.tv_like));
        assertEquals(R.mipmap.icon_detail_dz_true, image(a.findViewById(R.id.iv_like)));
        assertTrue(get(fan, id).get("is_like").getAsBoolean());
        tap(a, R.id.iv_like);
        settle();
        assertEquals("0", text(a, R.id.tv_like));
        assertEquals(R.mipmap.icon_detia_dz, image(a.findViewById(R.id.iv_like)));

        // With the flag cleared, speak and like both lead to login. The server still shows no like
        // from the earlier toggle-off.
        SPUtils.put("is_login", false);
        for (int id2 : new int[]{R.id.tv_speak, R.id.iv_like}) {
            tap(a, id2);
            assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        }
        assertFalse(get(fan, id).get("is_like").getAsBoolean());
    }
}
