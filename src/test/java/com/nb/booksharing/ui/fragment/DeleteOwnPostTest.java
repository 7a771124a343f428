package com.nb.booksharing.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.Posts;
import com.nb.booksharing.R;
import com.nb.booksharing.ui.activity.MainActivity;
import com.nb.booksharing.ui.activity.OtherInfoActivity;
import com.nb.booksharing.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J26: a long press on one's own post in the Mine tab asks, and "确定" deletes it. */
public class DeleteOwnPostTest extends AppTestBase {
    /** MainActivity, then the Mine tab (which stores the user's uid); the fragments of its tabs. */
    private static FragmentManager mineTabs() {
        FragmentActivity main = start(MainActivity.class, new Intent());
        ((RadioGroup) main.findViewById(R.id.rg_main)).getChildAt(3).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyFragment) {
                return f.getChildFragmentManager();
            }
        }
        throw new AssertionError("no Mine tab");
    }

    /** Long-presses the first row and answers the dialog; returns the dialog's question. */
    private static String askAndAnswer(RecyclerView rv, String answer) {
        Posts.longPress(rv, 0);
        Dialog d = ShadowDialog.getLatestDialog();
        String question = texts(d.getWindow().getDecorView()).get(1);
        Posts.clickText(d.getWindow().getDecorView(), answer);
        assertFalse(d.isShowing());
        return question;
    }

    private static int rows(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    @Test
    public void confirmingDeletesMyArticle() throws Exception {
        int article = Posts.post(login("13900000921"), 11, "要删的文章");
        RecyclerView rv = Posts.list(mineTabs(), MyArticleFragment.class);
        assertEquals(1, rows(rv));
        assertEquals("是否删除该文章", askAndAnswer(rv, "确定"));
        assertFalse(Posts.exists(article));
        assertEquals(0, rows(rv));
    }

    @Test
    public void eachTabAsksForItsKindAndOnlyAnAcceptedDeleteRemovesTheRow() throws Exception {
        String me = login("13900000922");
        int video = Posts.post(me, 7, "我的视频"), voice = Posts.post(me, 13, "");
        FragmentManager tabs = mineTabs();
        RecyclerView videos = Posts.list(tabs, MyVideoFragment.class), voices = Posts.list(tabs, MyVFFragment.class);
        assertEquals("是否删除该视频", askAndAnswer(videos, "取消"));
        assertTrue(Posts.exists(video));
        assertEquals(1, rows(videos));
        // taken down meanwhile: the delete fails with its message and the row stays
        server.moderate(video, true, "违规");
        askAndAnswer(videos, "确定");
        assertEquals("reponse's code is : 404", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows(videos));
        assertEquals("是否删除该音频", askAndAnswer(voices, "确定"));
        assertFalse(Posts.exists(voice));
        assertEquals(0, rows(voices));
    }

    /** The profile screen of a user, long-pressed on the first article; how many dialogs were shown since the start. */
    private static int pressOnProfileOf(String id) {
        FragmentActivity other = start(OtherInfoActivity.class, new Intent().putExtra("id", id));
        Posts.longPress(Posts.list(other.getSupportFragmentManager(), MyArticleFragment.class), 0);
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void onAProfileOnlyMyOwnPostOffersIt() throws Exception {
        Posts.post(login("13900000923"), 11, "我的文章");
        mineTabs();
        assertEquals(1, pressOnProfileOf(String.valueOf(SPUtils.get("uid", ""))));
        assertEquals(1, pressOnProfileOf("2"));
    }
}
