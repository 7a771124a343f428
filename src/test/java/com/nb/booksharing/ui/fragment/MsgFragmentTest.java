package com.nb.booksharing.ui.fragment;

import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.Posts;
import com.nb.booksharing.R;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.activity.MainActivity;
import com.nb.booksharing.util.SPUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J24: the messages tab lists the user's notifications; an approved post or a reply opens the post. */
@Config(qualifiers = "h1500dp")
public class MsgFragmentTest extends AppTestBase {
    private FragmentActivity main;
    private MsgFragment fragment;
    private RecyclerView rv;
    /** The screens started so far (the permission request has no component). */
    private final List<String> started = new ArrayList<>();

    /** MainActivity, then the messages tab (the third radio button). */
    private void openMessages() {
        main = start(MainActivity.class, new Intent());
        ((RadioGroup) main.findViewById(R.id.rg_main)).getChildAt(2).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MsgFragment) {
                fragment = (MsgFragment) f;
                rv = f.getView().findViewById(R.id.recyclerview);
            }
        }
        for (Intent i; (i = next(main)) != null; ) {
            if (i.getComponent() != null) {
                started.add(i.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            }
        }
    }

    private String text(int position) {
        return ((TextView) Posts.row(rv, position).findViewById(R.id.tv_context)).getText().toString();
    }

    /** Taps a row and tells what it opened: "Class id", or null. */
    private String tap(int position) {
        Posts.row(rv, position).performClick();
        Intent i = next(main);
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + i.getStringExtra("id");
    }

    @Test
    public void aReplyOpensTheRepliedArticle() throws Exception {
        String other = login("13800000002");
        String me = login("13900000901");
        int article = Posts.post(me, 11, "一篇文章");
        Posts.reply(other, article, "写得好");
        openMessages();
        assertEquals(Arrays.asList("您收到了新的回复，点击查看详情", "您的审核已通过，点击查看内容"), Arrays.asList(text(0), text(1)));
        assertEquals("ArticleDetailActivity " + article, tap(0));
    }

    @Test
    public void eachTypeHasItsTextAndOnlyLivePostsOpen() throws Exception {
        String me = login("13900000902");
        int article = Posts.post(me, 10, "文章"), video = Posts.post(me, 7, "视频"), voice = Posts.post(me, 13, "");
        int rejected = Posts.post(me, 12, "被拒"), removed = Posts.post(me, 14, "被删"), own = Posts.post(me, 15, "自删");
        server.moderate(rejected, false, "内容不完整");
        server.moderate(removed, true, "违规");
        Posts.call(me, new Request.Builder().url(NetWorkUrl.getTopics + "/" + own).delete());
        openMessages();
        // newest first: the deletion, the rejection, then the approvals of own, removed, rejected, voice, video, article
        assertEquals("您的发布已被删除，删除的理由为：违规", text(0));
        assertEquals("您的发布未通过审核，未通过的理由为：内容不完整", text(1));
        assertEquals("您的审核已通过，点击查看内容", text(2));
        assertNull(tap(0));
        assertNull(tap(1));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(tap(2));
        assertEquals("您的发布已被删除", ShadowToast.getTextOfLatestToast());
        assertEquals("AudioDetailActivity " + voice, tap(5));
        assertEquals("VideoDetailsActivity " + video, tap(6));
        assertEquals("ArticleDetailActivity " + article, tap(7));
    }

    @Test
    public void pagesLoadAsTheListEndsAndRefreshStartsOver() throws Exception {
        String other = login("13800000003");
        String me = login("13900000903");
        int first = Posts.post(me, 11, "第1篇");
        for (int i = 2; i <= 11; i++) {
            Posts.post(me, 11, "第" + i + "篇");
        }
        openMessages();
        // 10 a page: the footer of the first page asked for the second
        assertEquals(11, fragment.mAdapter.getData().size());
        assertEquals("没有更多数据", texts(Posts.row(rv, 11)).get(0));
        Posts.reply(other, first, "赞");
        fragment.onRefresh();
        settle();
        assertEquals(12, fragment.mAdapter.getData().size());
        assertEquals("您收到了新的回复，点击查看详情", text(0));
    }

    @Test
    public void aGuestSeesNoMessagesAndAStaleLoginIsSentToLogIn() {
        openMessages();
        assertEquals(Arrays.asList("暂无数据"), texts(rv));
        SPUtils.put("is_login", true);
        SPUtils.put("Authorization", "Bearer stale");
        assertEquals(Arrays.asList(), started);
        openMessages();
        assertEquals(Arrays.asList("LoginActivity"), started);
    }
}
