/*
 * Robolectric tests of MsgFragment on the messages tab of MainActivity, run on a 1500dp-tall
 * screen so more rows are laid out at once. Each test creates notifications by posting, replying,
 * moderating or deleting through the backend, then calls openMessages. That call fills the main,
 * fragment and rv fields that text(int) and the assertions read, so it must run first. Rows are
 * checked by their tv_context text and by which activity, if any, a tap on them starts.
 */
package com.nb.booksharing.ui.fragment;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.R;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.activity.ArticleDetailActivity;
import com.nb.booksharing.ui.activity.AudioDetailActivity;
import com.nb.booksharing.ui.activity.LoginActivity;
import com.nb.booksharing.ui.activity.MainActivity;
import com.nb.booksharing.ui.activity.VideoDetailsActivity;
import com.nb.booksharing.util.SPUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The messages tab lists the user's notifications; an approved post or a reply opens the post. */
@Config(qualifiers = "h1500dp")
public class MsgFragmentTest extends AppTestBase {
    /**
     * Set by openMessages; a second call replaces all three fields with a fresh MainActivity and
     * its tab.
     */
    private FragmentActivity main;
    private MsgFragment fragment;
    private RecyclerView rv;

    /** MainActivity, then the messages tab (the third radio button). */
    private void openMessages() {
        main = start(MainActivity.class, new Intent());
        showTab(main, 2);
        fragment = fragment(main, MsgFragment.class);
        rv = list(fragment);
    }

    /**
     * Reads the message text of the row at that adapter position from its tv_context view.
     */
    private String text(int position) {
        return text(row(rv, position, 0), R.id.tv_context);
    }

    @Test
    public void aReplyOpensTheRepliedArticle() throws Exception {
        String other = login("13800000002");
        // "me" logs in last, so the tab opens as that user, while "other" only supplies the reply.
        String me = login("13900000901");
        int article = post(me, 11, "一篇文章", "正文");
        reply(other, article, "写得好");
        openMessages();
        // Newest first: the reply notice sits above the approval of the article it replies to.
        assertEquals(Arrays.asList("您收到了新的回复，点击查看详情", "您的审核已通过，点击查看内容"), Arrays.asList(text(0), text(1)));
        assertOpens(tap(main, rv, 0, 0), ArticleDetailActivity.class, article);
    }

    @Test
    public void eachTypeHasItsTextAndOnlyLivePostsOpen() throws Exception {
        String me = login("13900000902");
        int article = post(me, 10, "文章", "正文"), video = post(me, 7, "视频", "描述", "video1.mp4");
        int voice = post(me, 13, "", "", "voice1.mp3");
        int rejected = post(me, 12, "被拒", "正文"), removed = post(me, 14, "被删", "正文"), own = post(me, 15, "自删", "正文");
        server.moderate(rejected, false, "内容不完整");
        server.moderate(removed, true, "违规");
        // A raw DELETE on the topic URL by the post's owner; with the two moderations above it
        // yields the order described below.
        call(me, new Request.Builder().url(NetWorkUrl.getTopics + "/" + own).delete());
        openMessages();
        // newest first: the deletion, the rejection, then the approvals of own, removed, rejected, voice, video, article
        assertEquals("您的发布已被删除，删除的理由为：违规", text(0));
        assertEquals("您的发布未通过审核，未通过的理由为：内容不完整", text(1));
        assertEquals("您的审核已通过，点击查看内容", text(2));
        // The deletion and rejection rows start nothing and show no toast. Row 2, the approval of
        // the self-deleted post, starts nothing but toasts "您的发布已被删除".
        assertNull(tap(main, rv, 0, 0));
        assertNull(tap(main, rv, 1, 0));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(tap(main, rv, 2, 0));
        assertEquals("您的发布已被删除", ShadowToast.getTextOfLatestToast());
        // Rows 5 to 7 approve live posts and open the screen for each post's kind, with its id.
        assertOpens(tap(main, rv, 5, 0), AudioDetailActivity.class, voice);
        assertOpens(tap(main, rv, 6, 0), VideoDetailsActivity.class, video);
        assertOpens(tap(main, rv, 7, 0), ArticleDetailActivity.class, article);
    }

    @Test
    public void pagesLoadAsTheListEndsAndRefreshStartsOver() throws Exception {
        String other = login("13800000003");
        String me = login("13900000903");
        // Eleven posts give eleven approval notices, one more than a page of 10.
        int first = post(me, 11, "第1篇", "正文");
        for (int i = 2; i <= 11; i++) {
            post(me, 11, "第" + i + "篇", "正文");
        }
        openMessages();
        // 10 a page: the footer of the first page asked for the second
        assertEquals(11, fragment.mAdapter.getData().size());
        assertEquals("没有更多数据", texts(row(rv, 11, 0)).get(0));
        reply(other, first, "赞");
        // A refresh after the reply reloads from page one: 12 rows, with the reply first.
        fragment.onRefresh();
        settle();
        assertEquals(12, fragment.mAdapter.getData().size());
        assertEquals("您收到了新的回复，点击查看详情", text(0));
    }

    @Test
    public void aGuestSeesNoMessagesAndAStaleLoginIsSentToLogIn() {
        openMessages();
        // A guest gets the empty view and no started activity.
        assertEquals(Arrays.asList("暂无数据"), texts(rv));
        assertEquals(Arrays.asList(), started(main));
        // Marks the app as logged in with an Authorization value the server does not accept;
        // reopening the tab must start LoginActivity.
        SPUtils.put("is_login", true);
        SPUtils.put("Authorization", "Bearer stale");
        openMessages();
        assertEquals(Arrays.asList(LoginActivity.class.getName()), started(main));
    }
}
