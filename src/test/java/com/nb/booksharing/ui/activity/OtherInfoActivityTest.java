/*
 * Tests the screen showing another user's profile, reached from an article's writer name, a
 * replier's avatar or a voice row's head. Each test creates users and posts on the test server
 * through login, post, reply and call, then opens screens by feeding the intent one activity
 * started into the next. The profile's name, like count and tab titles are read as text, and
 * tapping row 0 of each tab must open the matching detail screen for the right post id.
 */
package com.nb.booksharing.ui.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.R;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.fragment.MyArticleFragment;
import com.nb.booksharing.ui.fragment.MyDynamicFragment;
import com.nb.booksharing.ui.fragment.MyVFFragment;
import com.nb.booksharing.ui.fragment.MyVideoFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A writer's name opens their profile: head, name, likes and tabs of their posts. */
public class OtherInfoActivityTest extends AppTestBase {
    @Test
    public void theWritersProfileListsTheirPostsByKind() throws Exception {
        String liker = login("13800000004");
        String writer = login("13900000911");
        // One article, one video and one voice post with section ids 11, 9 and 13, one for each
        // profile tab.
        int article = post(writer, 11, "他的文章", "正文"), video = post(writer, 9, "他的视频", "描述", "video1.mp4");
        int voice = post(writer, 13, "", "", "voice1.mp3");
        // An empty-body POST to the article's likes endpoint from another user, so the profile's
        // like count reads 1.
        call(liker, new Request.Builder().url(NetWorkUrl.getTopics + "/" + article + "/likes").post(RequestBody.create(null, new byte[0])));
        // The screens below are opened after logOut, so the profile must load with no session.
        logOut();

        FragmentActivity detail = start(ArticleDetailActivity.class, new Intent().putExtra("id", "" + article));
        tap(detail, R.id.tv_writer);
        FragmentActivity other = start(OtherInfoActivity.class, next(detail));
        assertEquals("书友0911", texts(other.findViewById(R.id.tv_name)).get(0));
        assertEquals("1", texts(other.findViewById(R.id.tv_hzs)).get(0));
        assertTrue(texts(other.findViewById(R.id.magic_indicator)).containsAll(Arrays.asList("文章", "视频", "音频")));
        // Taps row 0 of the article tab and checks the launch targets the article's detail with
        // its id; the later tabs are first selected by their indicator titles.
        assertOpens(tap(other, list(fragment(other, MyArticleFragment.class)), 0, 0), ArticleDetailActivity.class, article);
        tap(find(other.findViewById(R.id.magic_indicator), "视频"));
        assertOpens(tap(other, list(fragment(other, MyVideoFragment.class)), 0, 0), VideoDetailsActivity.class, video);
        tap(find(other.findViewById(R.id.magic_indicator), "音频"));
        assertOpens(tap(other, list(fragment(other, MyVFFragment.class)), 0, 0), AudioDetailActivity.class, voice);
    }

    @Test
    public void aRepliersAvatarAndAVoiceRowsHeadOpenTheirProfiles() throws Exception {
        String replier = login("13800000003");
        String writer = login("13900000912");
        int article = post(writer, 12, "有回复的文章", "正文");
        post(writer, 13, "", "", "voice1.mp3");
        reply(replier, article, "同感");
        FragmentActivity detail = start(ArticleDetailActivity.class, new Intent().putExtra("id", "" + article));
        // The first reply's avatar carries the replier's user id in the intent; 3 is that user's
        // id on the test server.
        assertEquals("3", tap(detail, detail.findViewById(R.id.recyclerView), 0, R.id.iv_user_img).getStringExtra("id"));
        // 青年读书, tab 我的说说: the newest voice post is the writer's
        FragmentActivity youth = start(YouthTheoryActivity.class, new Intent());
        // The writer's voice post is newest, so it sits at row 0 of MyDynamicFragment and its head
        // opens the writer's profile.
        FragmentActivity other = start(OtherInfoActivity.class, tap(youth, list(fragment(youth, MyDynamicFragment.class)), 0, R.id.item_head));
        assertEquals("书友0912", texts(other.findViewById(R.id.tv_name)).get(0));
    }

    @Test
    public void anUnknownUserGivesAToastAndNoTabs() {
        // An id the server has no user for: its 404 reaches the user as a toast, and the pager
        // gets no adapter, so no tabs are built.
        FragmentActivity other = start(OtherInfoActivity.class, new Intent().putExtra("id", "987654"));
        assertEquals("reponse's code is : 404", ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager) other.findViewById(R.id.vp_pager)).getAdapter());
    }
}
