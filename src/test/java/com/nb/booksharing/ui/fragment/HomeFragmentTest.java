package com.nb.booksharing.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nb.booksharing.R;
import com.nb.booksharing.ui.ListTestBase;
import com.nb.booksharing.ui.activity.ArticleDetailActivity;
import com.nb.booksharing.ui.activity.CulturalExchangeActivity;
import com.nb.booksharing.ui.activity.DreamActivity;
import com.nb.booksharing.ui.activity.MainActivity;
import com.nb.booksharing.ui.activity.VideoDetailsActivity;
import com.nb.booksharing.ui.activity.VoluntaryRemittanceActivity;
import com.nb.booksharing.ui.activity.YouthTheoryActivity;
import com.nb.booksharing.ui.adapter.HomeAdapter;

import org.junit.Test;

import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home feed, its banner, shortcuts and rows, refresh and paging. */
public class HomeFragmentTest extends ListTestBase {

    @Test
    public void bannerShortcutsAndRowsOpenTheirScreens() throws Exception {
        // the newest posts, on the first page whatever other tests posted: a video, then an article
        String auth = login("13900000551");
        post(auth, 9, "首页的视频", "视频描述", "video1.mp4");
        post(auth, 11, "首页的文章", "正文");
        Activity main = start(MainActivity.class, null);
        HomeFragment home = fragment(main, HomeFragment.class);
        RecyclerView rv = list(home);
        // Position 0 is the header holding the banner and the four shortcuts.
        View head = rv.getLayoutManager().findViewByPosition(0);
        // seed banner: page 0 is topic 6 (an article, "青年读书：好书推荐"), page 1 topic 4 (a forum video)
        assertTrue(texts(head).contains("青年读书：好书推荐"));
        bannerPage(head, 0).performClick();
        assertOpens(next(main), ArticleDetailActivity.class, 6);
        bannerPage(head, 1).performClick();
        assertOpens(next(main), VideoDetailsActivity.class, 4);

        // Shortcuts and sections pair by index.
        int[] shortcuts = {R.id.tv_home_1, R.id.tv_home_2, R.id.tv_home_3, R.id.tv_home_4};
        Class<?>[] sections = {DreamActivity.class, CulturalExchangeActivity.class, YouthTheoryActivity.class, VoluntaryRemittanceActivity.class};
        for (int i = 0; i < 4; i++) {
            head.findViewById(shortcuts[i]).performClick();
            assertEquals(sections[i].getName(), next(main).getComponent().getClassName());
        }

        // the first video row and the first article row open their posts by id
        HomeAdapter adapter = (HomeAdapter) rv.getAdapter();
        // Type 0 is a video row and type 1 an article row; each must be on the first page, or
        // get(pos) runs past the data and throws.
        for (int type = 0; type < 2; type++) {
            int pos = 0;
            while (adapter.getData().get(pos).getItemType() != type) {
                pos++;
            }
            assertOpens(tap(main, rv, pos, 0), type == 0 ? VideoDetailsActivity.class : ArticleDetailActivity.class,
                    adapter.getData().get(pos).getTemplateBean().getId());
        }
    }

    @Test
    public void loadMoreReachesTheLastPageAndRefreshStartsOver() throws Exception {
        Activity main = start(MainActivity.class, null);
        HomeFragment home = fragment(main, HomeFragment.class);
        RecyclerView rv = list(home);
        int total = topics("").get("total").getAsInt();
        // More than 20 topics means at least three pages of 10 are fetched.
        assertTrue(total > 20);
        toLastPage(rv);
        List<Integer> ids = ids(rv);
        assertEquals(total, ids.size());
        // The set is as large as the list, so no id came twice across pages.
        assertEquals(total, new HashSet<>(ids).size());

        // a post made meanwhile shows first after a pull to refresh, on a list of one page again
        String auth = login("13900000501");
        int created = post(auth, 8, "首页刷新测试", "正文");
        pull(home.getView().findViewById(R.id.sr_fresh));
        assertEquals(created, (int) ids(rv).get(0));
        // A refresh drops the later pages and keeps one page of 10.
        assertEquals(10, ids(rv).size());
        assertTrue(texts(row(rv, 0, 0)).contains("首页刷新测试"));
    }

    @Test
    public void aPageThatFailsIsAskedAgainFromTheFooterAndALateAnswerIsDropped() throws Exception {
        Activity main = start(MainActivity.class, null);
        HomeFragment home = fragment(main, HomeFragment.class);
        RecyclerView rv = list(home);
        // the second page with the network down: the footer offers to ask again
        offline(() -> toFooter(rv));
        // Row 10 is the footer after the first ten rows.
        View footer = row(rv, 10, 0);
        assertEquals("加载失败，请点我重试", ((TextView) footer).getText().toString());
        tap(footer);
        // The retry fetches page 2, and rows 10 to 19 must match the server's second page.
        assertEquals(serverIds("?page=2"), ids(rv).subList(10, 20));

        // a refresh while the next page is on its way: the list starts over with the first page alone
        held(() -> toFooter(rv));
        home.onRefresh();
        settle();
        List<Integer> ids = ids(rv);
        assertEquals(serverIds(""), ids.subList(0, 10));
        // No id may appear twice, even if the late page arrived.
        assertEquals(ids.size(), new HashSet<>(ids).size());
    }
}
