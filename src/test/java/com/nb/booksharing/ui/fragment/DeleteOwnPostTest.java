package com.nb.booksharing.ui.fragment;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.ui.activity.MainActivity;
import com.nb.booksharing.ui.activity.OtherInfoActivity;
import com.nb.booksharing.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A long press on one's own post in the Mine tab asks, and "确定" deletes it. */
public class DeleteOwnPostTest extends AppTestBase {
    /** MainActivity, then the Mine tab (which stores the user's uid); the fragments of its tabs. */
    private static FragmentManager mineTabs() {
        // The Mine tab's fragment exists only once the tab is shown, and showing it stores the uid
        // read at onAProfileOnlyMyOwnPostOffersIt.
        FragmentActivity main = start(MainActivity.class, new Intent());
        showTab(main, 3);
        return fragment(main, MyFragment.class).getChildFragmentManager();
    }

    /** Long-presses the first row and answers the dialog; returns the dialog's question. */
    private static String askAndAnswer(RecyclerView rv, String answer) {
        longPress(rv, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        // The question is the second text in the dialog's view tree.
        String question = texts(d.getWindow().getDecorView()).get(1);
        tap(find(d.getWindow().getDecorView(), answer));
        // Either answer must close the dialog.
        assertFalse(d.isShowing());
        return question;
    }

    private static int rows(RecyclerView rv) {
        // Counts the adapter's data, so rows not laid out still count.
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    @Test
    public void confirmingDeletesMyArticle() throws Exception {
        int article = post(login("13900000921"), 11, "要删的文章", "正文");
        RecyclerView rv = list(fragment(mineTabs(), MyArticleFragment.class));
        assertEquals(1, rows(rv));
        assertEquals("是否删除该文章", askAndAnswer(rv, "确定"));
        assertFalse(exists(article));
        assertEquals(0, rows(rv));
    }

    @Test
    public void eachTabAsksForItsKindAndOnlyAnAcceptedDeleteRemovesTheRow() throws Exception {
        String me = login("13900000922");
        int video = post(me, 7, "我的视频", "描述", "video1.mp4"), voice = post(me, 13, "", "", "voice1.mp3");
        FragmentManager tabs = mineTabs();
        RecyclerView videos = list(fragment(tabs, MyVideoFragment.class)), voices = list(fragment(tabs, MyVFFragment.class));
        assertEquals("是否删除该视频", askAndAnswer(videos, "取消"));
        assertTrue(exists(video));
        assertEquals(1, rows(videos));
        // taken down meanwhile: the delete fails with its message and the row stays
        server.moderate(video, true, "违规");
        askAndAnswer(videos, "确定");
        assertEquals("reponse's code is : 404", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(videos));
        assertEquals("是否删除该音频", askAndAnswer(voices, "确定"));
        assertFalse(exists(voice));
        assertEquals(0, rows(voices));
    }

    /** The profile screen of a user, long-pressed on the first article; how many dialogs were shown since the start. */
    private static int pressOnProfileOf(String id) {
        FragmentActivity other = start(OtherInfoActivity.class, new Intent().putExtra("id", id));
        longPress(list(fragment(other, MyArticleFragment.class)), 0);
        // Counts every dialog shown since the test began, not just this press.
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void onAProfileOnlyMyOwnPostOffersIt() throws Exception {
        post(login("13900000923"), 11, "我的文章", "正文");
        mineTabs();
        // The uid stored by the Mine tab is the logged-in user's own id.
        assertEquals(1, pressOnProfileOf(String.valueOf(SPUtils.get("uid", ""))));
        // The count stays at 1: a long press on another user's post shows no dialog.
        assertEquals(1, pressOnProfileOf("2"));
    }
}
