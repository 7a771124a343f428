/*
 * Robolectric tests drive VideoDetailsActivity against the test backend. Each test logs in with
 * its own phone number, creates a video post and opens the detail screen, either with open(id) or
 * from the first row of the video tab. It then checks views, launched intents, toasts and dialogs.
 * Login state changes partway through some tests, so the order of the logOut, tap and login calls
 * decides whether a tap leads to LoginActivity or acts on the server.
 */
package com.nb.booksharing.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.R;
import com.nb.booksharing.view.LandLayoutVideo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.kevin.floatingeditor.FloatEditorActivity;

import static com.nb.booksharing.ui.fragment.PlayerVideoFragmentTest.videoTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A video post with its player, writer, likes, replies and sharing. */
public class VideoDetailsActivityTest extends AppTestBase {

    /**
     * The id travels as a String extra ("" + id), so open(0) sends "0", which the failure test
     * uses to get a post whose load fails.
     */
    private static VideoDetailsActivity open(int id) {
        return start(VideoDetailsActivity.class, new Intent().putExtra("id", "" + id));
    }

    @Test
    public void videoRowShowsItsPost() throws Exception {
        int id = post(login("13900000611"), 9, "视频帖", "视频的介绍", "video1.mp4");
        MainActivity main = videoTab();
        ((RecyclerView) main.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        // Starts the detail screen from the very intent the row click fired, so the screen gets
        // whatever extras the list put in.
        VideoDetailsActivity detail = start(VideoDetailsActivity.class, next(main));
        JsonObject post = get("", id);
        // The player URL must equal the path of the post's first resource as the server returns
        // it.
        assertEquals(post.getAsJsonArray("resources").get(0).getAsJsonObject().get("path").getAsString(),
                ((LandLayoutVideo) detail.findViewById(R.id.detail_player)).getUrl());
        assertEquals("视频帖", text(detail, R.id.tv_title));
        assertEquals("视频的介绍", text(detail, R.id.tv_content));
        // The expected writer name ends in 0611, the last four digits of the login phone
        // 13900000611.
        assertEquals("书友0611", text(detail, R.id.tv_writer));
        // The new post has no replies yet, so the empty view shows; the reply test checks it turns
        // GONE.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_no_data).getVisibility());
        tap(detail, R.id.tv_writer);
        assertOpens(next(detail), OtherInfoActivity.class, post.getAsJsonObject("user").get("id").getAsInt());
        tap(detail, R.id.iv_Click);
        // The dialog is dismissed before the back tap so that only the back button decides whether
        // the screen finishes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        tap(detail, R.id.title_back);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void likesToggleOnTheServerAfterLogin() throws Exception {
        int id = post(login("13900000612"), 9, "点赞", "点赞", "video1.mp4");
        logOut();
        VideoDetailsActivity detail = open(id);
        tap(detail, R.id.iv_like);
        // While logged out, a like tap launches LoginActivity instead of changing the count.
        assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());
        login("13900000613");
        // The same screen instance is reused after login. Tapping iv_zan, a different view from
        // the iv_like tapped earlier, still sets the count to 1 and turns iv_like red, so both
        // views drive one like.
        tap(detail, R.id.iv_zan);
        assertEquals("1", text(detail, R.id.tv_like));
        assertEquals(R.mipmap.icon_xin_red, image(detail.findViewById(R.id.iv_like)));
        // a fresh screen reads the like back from the server
        assertEquals("1", text(open(id), R.id.tv_like));
        // Tapping the count text undoes the like: the count returns to 0 and iv_zan shows the grey
        // icon.
        tap(detail, R.id.tv_like);
        assertEquals("0", text(detail, R.id.tv_like));
        assertEquals(R.mipmap.icon_xin_hui, image(detail.findViewById(R.id.iv_zan)));
    }

    @Test
    public void replyTakes1To140CharactersAfterLogin() throws Exception {
        int id = post(login("13900000614"), 9, "评论", "评论", "video1.mp4");
        logOut();
        VideoDetailsActivity detail = open(id);
        tap(detail, R.id.tv_pl_1);
        assertEquals(LoginActivity.class.getName(), next(detail).getComponent().getClassName());
        login("13900000615");
        tap(detail, R.id.tv_pl_3);
        // The editor is built from the intent that tv_pl_3 launched, so it receives what the
        // detail screen passed.
        Activity editor = Robolectric.buildActivity(FloatEditorActivity.class, next(detail)).setup().get();
        View root = editor.getWindow().getDecorView();
        assertTrue(texts(root).contains("评论"));
        TextView write = editor.findViewById(cn.kevin.floatingeditor.DefaultEditorHolder.DEFAULT_ID_WRITE);
        StringBuilder s = new StringBuilder();
        // 141 copies of one character is one past the 140 limit; s.substring(1) then gives exactly
        // 140.
        for (int i = 0; i < 141; i++) {
            s.append('读');
        }
        // Both the empty text and the 141-character text must raise the same toast and leave the
        // editor open.
        for (String refused : new String[]{"", s.toString()}) {
            write.setText(refused);
            find(root, "发送").performClick();
            assertEquals("请输入1~140个字", ShadowToast.getTextOfLatestToast());
            assertTrue(!editor.isFinishing());
        }
        write.setText(s.substring(1));
        find(root, "发送").performClick();
        // Lets the reply request and its callback finish before the editor and the reply list are
        // checked.
        settle();
        assertTrue(editor.isFinishing());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_no_data).getVisibility());
        assertTrue(texts(detail.findViewById(R.id.recyclerView)).contains(s.substring(1)));
    }

    @Test
    public void commentIconScrollsToTheReplies() throws Exception {
        StringBuilder text = new StringBuilder();
        // 80 body lines push the reply header tv_pl below the first screenful, which the next
        // assertion requires.
        for (int i = 0; i < 80; i++) {
            text.append("第").append(i).append("行\n");
        }
        VideoDetailsActivity detail = open(post(login("13900000616"), 9, "长文", text.toString(), "video1.mp4"));
        NestedScrollView scroll = detail.findViewById(R.id.post_detail_nested_scroll);
        int top = detail.findViewById(R.id.tv_pl).getTop();
        assertTrue(top > scroll.getHeight());
        tap(detail, R.id.iv_pl);
        // The tap must leave tv_pl's top within the visible window, from scrollY up to but not
        // including scrollY + height.
        assertTrue(scroll.getScrollY() <= top && top < scroll.getScrollY() + scroll.getHeight());
    }

    @Test
    public void postThatCannotLoadSaysSoAndCloses() {
        // Loading id 0 fails: a dialog says "获取详情失败", and only its "确定" button closes the screen.
        VideoDetailsActivity detail = open(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("获取详情失败"));
        find(dialog.getWindow().getDecorView(), "确定").performClick();
        assertTrue(detail.isFinishing());
    }
}
