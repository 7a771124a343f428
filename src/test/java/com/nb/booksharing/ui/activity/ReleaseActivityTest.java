/*
 * Tests publishing from the release screen for photo, video and voice posts. A form is set up
 * through section (two spinners), fill (title and text) and pick, which plays the picture picker's
 * reply with media-store uris served from copied files. After a release tap the screen shows a
 * dialog that confirm checks and closes; the post is then read back from the server with
 * newest(section id), and assertInMessages checks that the author has a TopicAudit message for it.
 * Some tests swap the stored Authorization for a stale token so the server rejects a step.
 */
package com.nb.booksharing.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.R;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.util.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish a photo, video or voice post; the forms' checks; the post then in its section and the author's messages. */
public class ReleaseActivityTest extends AppTestBase {

    @Test
    public void photoPostFromMainIsInItsSectionAndTheAuthorsMessages() throws Exception {
        // A fresh user, so the post is newest in its section and the audit message is theirs.
        login("13900000811");
        MainActivity main = start(MainActivity.class, new Intent());
        tap(main, R.id.iv_fb);
        ReleaseActivity r = start(ReleaseActivity.class, next(main));
        // The first spinner holds a placeholder followed by four sections.
        assertEquals(Arrays.asList("请选择分区", "结对展示", "文化交流", "青年读书", "志愿者"), items(r.findViewById(R.id.spinner_1)));
        // A photo section shows the text form with counters at 0 of 1800 characters and 0 of 5
        // pictures.
        section(r, "青年读书", "个人读书分享");
        assertTrue(texts(r.findViewById(R.id.ll_type_1)).containsAll(Arrays.asList("[请输入正文]", "0/1800字", "0/5")));

        RecyclerView photos = r.findViewById(R.id.photo_recyclerview);
        // Three images picked from the add cell under request 188; deleting the second leaves two
        // pictures plus the add cell, hence three children and 2/5.
        pick(r, photos.getChildAt(0).findViewById(R.id.container), 188, copy("img1.png"), copy("img2.png"), copy("img3.png"));
        tap(photos.getChildAt(1).findViewById(R.id.iv_delete));
        assertEquals(3, photos.getChildCount());
        assertEquals(Arrays.asList("添加图片", "2/5"), texts(photos));
        fill(r, "读书笔记0811", "正文0811");
        tap(r, R.id.tv_release);
        // settle lets the uploads and the post request finish before the dialog is checked.
        settle();
        confirm(r, "已提交审核");

        // This photo post lands in section id 11, with two resources for the two remaining
        // pictures.
        JsonObject post = newest(11);
        assertEquals("读书笔记0811", post.get("title").getAsString());
        assertEquals(2, post.getAsJsonArray("resources").size());
        assertInMessages(post);
    }

    @Test
    public void photoFormChecksAndAFailedUpload() throws Exception {
        login("13900000812");
        ReleaseActivity r = start(ReleaseActivity.class, new Intent());
        // Checks run in order: section, then title, then text; a failing check shows its toast and
        // stops the release.
        tap(r, R.id.tv_release);
        assertEquals("请选择分区", ShadowToast.getTextOfLatestToast());
        // Reset so the toast read next is known to come from the overlay tap.
        ShadowToast.reset();
        // until a section is chosen the form lies under an overlay that answers each tap
        tap(r, R.id.view);
        assertEquals("请选择分区", ShadowToast.getTextOfLatestToast());

        section(r, "志愿者", "志愿者感言");
        // Once a sub-section is chosen the overlay is gone.
        assertEquals(View.GONE, r.findViewById(R.id.view).getVisibility());
        tap(r, R.id.tv_release);
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        fill(r, "感言0812", "");
        tap(r, R.id.tv_release);
        assertEquals("请填写正文", ShadowToast.getTextOfLatestToast());

        fill(r, "感言0812", "正文0812");
        RecyclerView photos = r.findViewById(R.id.photo_recyclerview);
        pick(r, photos.getChildAt(0).findViewById(R.id.container), 188, copy("img4.png"));
        // Keeps the real token for later and stores a stale one, so the picture upload gets 401:
        // the toast shows the status and the loading dialog closes.
        String auth = (String) SPUtils.get("Authorization", "");
        SPUtils.put("Authorization", "Bearer stale");
        tap(r, R.id.tv_release);
        settle();
        assertEquals("reponse's code is : 401", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // without pictures the post goes out at once, with no upload
        SPUtils.put("Authorization", auth);
        // With the picture removed, the post goes to section id 15 with no resources.
        tap(photos.getChildAt(0).findViewById(R.id.iv_delete));
        tap(r, R.id.tv_release);
        settle();
        confirm(r, "已提交审核");
        JsonObject post = newest(15);
        assertEquals("感言0812", post.get("title").getAsString());
        assertEquals(0, post.getAsJsonArray("resources").size());
    }

    @Test
    public void aPostTriedAgainWithoutItsPhotoHasNone() throws Exception {
        String auth = login("13900000816");
        ReleaseActivity r = start(ReleaseActivity.class, new Intent());
        section(r, "志愿者", "志愿者感言");
        fill(r, "感言0816", "正文0816");
        RecyclerView photos = r.findViewById(R.id.photo_recyclerview);
        pick(r, photos.getChildAt(0).findViewById(R.id.container), 188, copy("img5.png"));
        // the photo is uploaded, then the session ends before the post goes out
        held(() -> r.findViewById(R.id.tv_release).performClick());
        SPUtils.put("Authorization", "Bearer stale");
        settle();
        SPUtils.put("Authorization", auth);
        // The retry after deleting the photo must carry no resources, even though the earlier
        // attempt uploaded it.
        tap(photos.getChildAt(0).findViewById(R.id.iv_delete));
        tap(r, R.id.tv_release);
        confirm(r, "已提交审核");
        assertEquals(0, newest(15).getAsJsonArray("resources").size());
    }

    @Test
    public void videoPostChecksDeleteCompressAndUpload() throws Exception {
        login("13900000813");
        ReleaseActivity r = start(ReleaseActivity.class, new Intent());
        section(r, "结对展示", "结对活动展示");
        // A video section swaps the form: a description limited to 300 characters and an add-video
        // cell.
        assertTrue(texts(r.findViewById(R.id.ll_type_1)).containsAll(Arrays.asList("[请输入描述]", "0/300字", "添加视频")));
        tap(r, R.id.tv_release);
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        fill(r, "活动0813", "");
        tap(r, R.id.tv_release);
        assertEquals("请填写描述", ShadowToast.getTextOfLatestToast());
        fill(r, "活动0813", "描述0813");
        tap(r, R.id.tv_release);
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());

        // the device's media framework reads the picked file's size and bitrate
        String video = copy("video1.mp4");
        // Width, height and bitrate are registered for this path only; the next test picks a copy
        // with none registered.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_BITRATE, "400000");
        // Request code 916 is the video picker's; the opener is the add-video tip.
        pick(r, r.findViewById(R.id.tv_tip_sp), 916, video);
        assertEquals(View.VISIBLE, r.findViewById(R.id.iv_delete).getVisibility());
        ShadowToast.reset();
        // Deleting the picked video brings back the tip, and the release check again asks for a
        // video.
        tap(r, R.id.iv_delete);
        assertEquals(View.VISIBLE, r.findViewById(R.id.tv_tip_sp).getVisibility());
        tap(r, R.id.tv_release);
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());

        pick(r, r.findViewById(R.id.tv_tip_sp), 916, video);
        tap(r, R.id.tv_release);
        // compression runs on its own thread; the upload starts a second after it ends
        for (int i = 0; i < 200 && !texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已提交审核"); i++) {
            Thread.sleep(20);
            frame(1000);
            settle();
        }
        confirm(r, "已提交审核");
        // No booksharing.mp4 may be left in the camera folder.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/booksharing.mp4").exists());
        // The video post lands in section id 7, its description under describe, and its single
        // resource must match the picked file byte for byte.
        JsonObject post = newest(7);
        assertEquals("描述0813", post.get("describe").getAsString());
        assertEquals(1, post.getAsJsonArray("resources").size());
        String path = post.getAsJsonArray("resources").get(0).getAsJsonObject().get("path").getAsString();
        assertArrayEquals(Files.readAllBytes(new File(video).toPath()), download(path));
    }

    @Test
    public void aVideoWithoutSizeOrBitrateClosesTheDialogAndSaysSo() throws Exception {
        login("13900000815");
        ReleaseActivity r = start(ReleaseActivity.class, new Intent());
        section(r, "结对展示", "结对活动展示");
        fill(r, "活动0815", "描述0815");
        // the media framework reads no metadata from this file, so it cannot be compressed
        pick(r, r.findViewById(R.id.tv_tip_sp), 916, copy("video1.mp4"));
        // Cleared so the non-null check below sees a toast from this release attempt.
        ShadowToast.reset();
        tap(r, R.id.tv_release);
        // The failure is reported later; the wait ends once the dialog is dismissed.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voicePostFromAVoicePostRecordsAtLeastTenSeconds() throws Exception {
        login("13900000814");
        // the device's player reads the length of the recorder's silent MP3 (104-byte frames of 1152 samples at 44.1 kHz)
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            // Recordings are looked up in the record folder under the app's files dir; listFiles
            // gives null when that folder does not exist, treated as empty.
            File[] files = new File(RuntimeEnvironment.getApplication().getFilesDir(), "record").listFiles();
            for (File f : files == null ? new File[0] : files) {
                if (ds.equals(DataSource.toDataSource(f.getPath()))) {
                    return new ShadowMediaPlayer.MediaInfo((int) (f.length() / 104 * 1152 * 1000 / 44100), 0);
                }
            }
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
        // Opens the newest voice post (section 13) and taps speak; the intent carries 13 as an int
        // id, and with it the release screen hides the section spinners and shows the voice form.
        AudioDetailActivity detail = start(AudioDetailActivity.class,
                new Intent().putExtra("id", newest(13).get("id").getAsString()));
        tap(detail, R.id.tv_speak);
        Intent intent = next(detail);
        assertEquals(13, intent.getIntExtra("id", -1));
        ReleaseActivity r = start(ReleaseActivity.class, intent);
        assertEquals(View.GONE, r.findViewById(R.id.ll_spinner).getVisibility());
        assertEquals(View.VISIBLE, r.findViewById(R.id.ll_type_2).getVisibility());
        // Releasing before any recording is refused with an error toast.
        tap(r, R.id.tv_release);
        assertEquals("发生错误，请退出重新录制", ShadowToast.getTextOfLatestToast());

        TextView time = r.findViewById(R.id.tv_sh_time);
        // Recording counts down from 300 s, so 5 s in the label reads 295s; stopping then is under
        // the 10 s minimum, so a toast, and the timer runs on to 288s after 7 more seconds, 12 s
        // in all.
        tap(r, R.id.iv_sh_ry);
        frame(5000);
        assertEquals("295s", time.getText().toString());
        tap(r, R.id.iv_sh_ry);
        assertEquals("录音时间不能小于10秒", ShadowToast.getTextOfLatestToast());
        frame(7000);
        assertEquals("288s", time.getText().toString());
        // 上传 tapped before the recorder has handed over its file
        r.findViewById(R.id.iv_sh_ry).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();
        r.findViewById(R.id.tv_sh_ok).performClick();
        assertEquals("请录制语音才能上传", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12S\n点击播放", time.getText().toString());

        // Playback counts down from the 12 s length and returns to the length label when it ends.
        tap(r, R.id.iv_sh_play);
        assertEquals("11s", time.getText().toString());
        frame(11000);
        assertEquals("12S\n点击播放", time.getText().toString());
        tap(r, R.id.tv_sh_ok);
        settle();
        // The voice post's dialog carries its own message, not the review message of photo and
        // video posts.
        confirm(r, "发布成功");
        JsonObject post = newest(13);
        assertEquals("书友0814", post.getAsJsonObject("user").get("name").getAsString());
        // The stored duration is 12 seconds, the recorded length.
        assertEquals(12, post.getAsJsonArray("resources").get(0).getAsJsonObject().get("duration").getAsInt());
        assertInMessages(post);
    }

    /**
     * The spinner's entries as strings, in adapter order.
     */
    private static List<String> items(Spinner s) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < s.getAdapter().getCount(); i++) {
            out.add(String.valueOf(s.getAdapter().getItem(i)));
        }
        return out;
    }

    /** Chooses a section, then one of its sub-sections, as from the spinners' drop-downs. */
    static void section(Activity r, String top, String sub) {
        Spinner s1 = r.findViewById(R.id.spinner_1);
        // Choosing the top section refills the second spinner, so time advances and queued work
        // runs before its items are read; indexOf gives -1 for a name not listed.
        s1.setSelection(items(s1).indexOf(top));
        frame(100);
        settle();
        Spinner s2 = r.findViewById(R.id.spinner_2);
        s2.setSelection(items(s2).indexOf(sub));
        frame(100);
    }

    private static void fill(Activity r, String title, String text) {
        ((EditText) r.findViewById(R.id.et_tittle)).setText(title);
        ((EditText) r.findViewById(R.id.et_context)).setText(text);
    }

    /** A small real file from the server's placeholder media, put where the gallery keeps it. */
    static String copy(String name) throws Exception {
        // Copies into the public DCIM folder, replacing a same-named file an earlier test left
        // there; the mkdirs result is ignored because the folder may already exist.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dir.mkdirs();
        File f = new File(dir, name);
        Files.copy(new File("stubs/server/media/" + name).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f.getPath();
    }

    /** Taps what opens the picker, then answers as the picker does: its result intent with the chosen files. */
    private static int picked;

    /**
     * picked is a running id for the media-store uris, so each file picked in this class gets a
     * distinct uri.
     */
    static void pick(Activity r, View opener, int requestCode, String... paths) throws Exception {
        // the picker ignores an open within 800 ms of the last one
        Thread.sleep(850);
        tap(opener);
        ShadowActivity.IntentForResult started;
        do {
            // Passes over activities started for other request codes until the one for this
            // opener.
            started = shadowOf(r).getNextStartedActivityForResult();
        } while (started.requestCode != requestCode);
        assertEquals(PictureSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        for (final String path : paths) {
            // as the picker answers on Android Q and later: a media store uri, and the file as the real path
            LocalMedia media = new LocalMedia();
            media.setPath(PictureMimeType.getRealPathUri(++picked, path.endsWith(".mp4") ? "video/mp4" : "image/png"));
            media.setRealPath(path);
            // Each read of the uri gets a fresh stream over the copied file, so the screen can
            // open it through the content resolver more than once.
            shadowOf(r.getContentResolver()).registerInputStreamSupplier(Uri.parse(media.getPath()), () -> {
                try {
                    return new FileInputStream(path);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
            chosen.add(media);
        }
        // Delivers RESULT_OK with the list to the intent that was started, then lets 100 ms pass
        // so the screen shows the picks.
        shadowOf(r).receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(chosen));
        frame(100);
    }

    /** The success dialog shows the message; its button closes the screen. */
    private static void confirm(Activity r, String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog must hold exactly the title, the message and the button, in that order.
        assertEquals(Arrays.asList("提示", message, "确定"), texts(d.getWindow().getDecorView()));
        find(d.getWindow().getDecorView(), "确定").performClick();
        assertTrue(r.isFinishing());
    }

    private static JsonObject api(String url) throws Exception {
        // Uses whatever token is stored at call time, so calls after a token swap send the swapped
        // value.
        return get((String) SPUtils.get("Authorization", ""), url);
    }

    /** The newest post of a section, as its list shows it. */
    static JsonObject newest(int category) throws Exception {
        // Takes element 0 of the section's list, so it relies on the server listing newest first.
        return api(NetWorkUrl.getTopics + "?category_id=" + category).getAsJsonObject("topic")
                .getAsJsonArray("data").get(0).getAsJsonObject();
    }

    private static void assertInMessages(JsonObject post) throws Exception {
        for (JsonElement m : api(NetWorkUrl.getMsgList).getAsJsonArray("data")) {
            JsonObject msg = m.getAsJsonObject();
            // Returns at the first TopicAudit message whose data.active_id equals the post id;
            // with no match the test fails naming the post.
            if (msg.get("type").getAsString().equals("TopicAudit")
                    && msg.getAsJsonObject("data").get("active_id").getAsInt() == post.get("id").getAsInt()) {
                return;
            }
        }
        throw new AssertionError("no message for post " + post.get("id"));
    }
}
