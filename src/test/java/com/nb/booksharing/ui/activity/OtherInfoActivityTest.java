package com.nb.booksharing.ui.activity;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.Posts;
import com.nb.booksharing.R;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.fragment.MyArticleFragment;
import com.nb.booksharing.ui.fragment.MyDynamicFragment;
import com.nb.booksharing.ui.fragment.MyVFFragment;
import com.nb.booksharing.ui.fragment.MyVideoFragment;
import com.nb.booksharing.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import okhttp3.Request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J25: a writer's name opens their profile: head, name, likes and tabs of their posts. */
public class OtherInfoActivityTest extends AppTestBase {
    private static String opens(FragmentActivity a, RecyclerView rv) {
        Posts.row(rv, 0).performClick();
        Intent i = next(a);
        return i.getComponent().getClassName().replaceAll(".*\\.", "") + " " + i.getStringExtra("id");
    }

    @Test
    public void theWritersProfileListsTheirPostsByKind() throws Exception {
        String liker = login("13800000004");
        String writer = login("13900000911");
        int article = Posts.post(writer, 11, "他的文章"), video = Posts.post(writer, 9, "他的视频"), voice = Posts.post(writer, 13, "");
        Posts.call(liker, new Request.Builder().url(NetWorkUrl.getTopics + "/" + article + "/likes").post(Posts.EMPTY));
        SPUtils.put("is_login", false);
        SPUtils.put("Authorization", "");

        FragmentActivity detail = start(ArticleDetailActivity.class, new Intent().putExtra("id", "" + article));
        detail.findViewById(R.id.tv_writer).performClick();
        FragmentActivity other = start(OtherInfoActivity.class, next(detail));
        assertEquals("书友0911", texts(other.findViewById(R.id.tv_name)).get(0));
        assertEquals("1", texts(other.findViewById(R.id.tv_hzs)).get(0));
        assertTrue(texts(other.findViewById(R.id.magic_indicator)).containsAll(Arrays.asList("文章", "视频", "音频")));
        assertEquals("ArticleDetailActivity " + article, opens(other, Posts.list(other.getSupportFragmentManager(), MyArticleFragment.class)));
        Posts.clickText(other.findViewById(R.id.magic_indicator), "视频");
        assertEquals("VideoDetailsActivity " + video, opens(other, Posts.list(other.getSupportFragmentManager(), MyVideoFragment.class)));
        Posts.clickText(other.findViewById(R.id.magic_indicator), "音频");
        assertEquals("AudioDetailActivity " + voice, opens(other, Posts.list(other.getSupportFragmentManager(), MyVFFragment.class)));
    }

    @Test
    public void aRepliersAvatarAndAVoiceRowsHeadOpenTheirProfiles() throws Exception {
        String replier = login("13800000003");
        String writer = login("13900000912");
        int article = Posts.post(writer, 12, "有回复的文章");
        Posts.post(writer, 13, "");
        Posts.reply(replier, article, "同感");
        FragmentActivity detail = start(ArticleDetailActivity.class, new Intent().putExtra("id", "" + article));
        Posts.row((RecyclerView) detail.findViewById(R.id.recyclerView), 0).findViewById(R.id.iv_user_img).performClick();
        assertEquals("3", next(detail).getStringExtra("id"));
        // 青年读书, tab 我的说说: the newest voice post is the writer's
        FragmentActivity youth = start(YouthTheoryActivity.class, new Intent());
        Posts.row(Posts.list(youth.getSupportFragmentManager(), MyDynamicFragment.class), 0).findViewById(R.id.item_head).performClick();
        Intent profile = next(youth);
        FragmentActivity other = start(OtherInfoActivity.class, profile);
        assertEquals("书友0912", texts(other.findViewById(R.id.tv_name)).get(0));
    }

    @Test
    public void anUnknownUserGivesAToastAndNoTabs() {
        FragmentActivity other = start(OtherInfoActivity.class, new Intent().putExtra("id", "987654"));
        assertEquals("reponse's code is : 404", ShadowToast.getTextOfLatestToast());
        assertNull(((ViewPager) other.findViewById(R.id.vp_pager)).getAdapter());
    }
}
