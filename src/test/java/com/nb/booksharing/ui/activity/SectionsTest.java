/*
 * Walks from the home feed's shortcuts into four sections. Each section's tab titles are checked,
 * and each tab's fragment must list, with the expected adapter class, the first page of its
 * category id. Tapping a row, a banner page or an avatar must then start the right screen with the
 * right id. One test fills six categories past ten posts and checks, for each of them, that a
 * failed second page can be asked again from the footer. For categories 11 and 9 it also checks
 * that a pull to refresh while page 2 is pending leaves page 1 alone.
 */
package com.nb.booksharing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nb.booksharing.R;
import com.nb.booksharing.ui.ListTestBase;
import com.nb.booksharing.ui.adapter.ArticleListAdapter;
import com.nb.booksharing.ui.adapter.PairingUnitAdapter;
import com.nb.booksharing.ui.adapter.VFListAdapter;
import com.nb.booksharing.ui.adapter.VideoPlayListAdapter;
import com.nb.booksharing.ui.bean.TopicsBean;
import com.nb.booksharing.ui.fragment.BookSharingFragment;
import com.nb.booksharing.ui.fragment.ForumVideoFragment;
import com.nb.booksharing.ui.fragment.HomeFragment;
import com.nb.booksharing.ui.fragment.LearningComprehensionFragment;
import com.nb.booksharing.ui.fragment.MyDynamicFragment;
import com.nb.booksharing.ui.fragment.PairWorkFragment;
import com.nb.booksharing.ui.fragment.PairingUnitFragment;
import com.nb.booksharing.ui.fragment.PersonalPairingFragment;
import com.nb.booksharing.ui.fragment.RecollectionsFragment;
import com.nb.booksharing.ui.fragment.RecruitmentOrderFragment;
import com.nb.booksharing.ui.fragment.YouthReadingClubFragment;
import com.nb.booksharing.util.Common;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Each section opens from its home shortcut with its tabs; each tab lists its category; rows open posts. */
public class SectionsTest extends ListTestBase {

    /** Opens a section through its shortcut on the home feed and checks its tab titles. */
    @SuppressWarnings("unchecked")
    private static Activity section(int shortcut, String... tabs) throws Exception {
        Activity main = start(MainActivity.class, null);
        // The shortcut views sit inside the first item of the home list, so they are found through
        // the layout manager at position 0.
        list(fragment(main, HomeFragment.class)).getLayoutManager().findViewByPosition(0).findViewById(shortcut).performClick();
        Intent intent = next(main);
        // Starts whatever activity the shortcut's intent names, passing that intent so its extras
        // carry over; the class cast is unchecked, hence the suppression.
        Activity a = start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        List<String> names = new ArrayList<>();
        // Collects the tab titles shown in magic_indicator into names, in order, for comparison
        // with the expected titles.
        titles(a.findViewById(R.id.magic_indicator), names);
        assertEquals(Arrays.asList(tabs), names);
        return a;
    }

    /** Shows tab i and checks that its list is category cat's first page as the server has it. */
    private static RecyclerView tab(Activity a, int i, Class<? extends Fragment> page, int cat, Class<?> adapter) throws Exception {
        tab(a, i);
        RecyclerView rv = list(fragment(a, page));
        // The adapter class must match exactly; a subclass would fail.
        assertEquals(adapter, rv.getAdapter().getClass());
        List<Integer> ids = ids(rv);
        assertTrue(ids.size() > 0);
        assertEquals(serverIds("?category_id=" + cat), ids);
        return rv;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aFailedPageIsAskedAgainFromTheFooterAndALateAnswerIsDropped() throws Exception {
        String auth = login("13975000001");
        // Each row holds an activity, a tab index, a fragment class and a category id. Rows of one
        // activity follow one another with tab 0 first, because the activity is only started when
        // the tab index is 0 and is reused by the next row.
        Object[][] tabs = {{YouthTheoryActivity.class, 0, BookSharingFragment.class, 11},
                {YouthTheoryActivity.class, 1, YouthReadingClubFragment.class, 12},
                {CulturalExchangeActivity.class, 0, ForumVideoFragment.class, 9},
                {CulturalExchangeActivity.class, 1, LearningComprehensionFragment.class, 10},
                {VoluntaryRemittanceActivity.class, 0, RecruitmentOrderFragment.class, 14},
                {VoluntaryRemittanceActivity.class, 1, RecollectionsFragment.class, 15}};
        for (Object[] t : tabs) {
            // more than one page in each category
            while (topics("?category_id=" + t[3]).get("total").getAsInt() <= 10) {
                // Category 9 is a video tab, so its posts carry a video file; the others are
                // posted with no files. The loop stops once the total passes ten.
                post(auth, (Integer) t[3], "第二页", "第二页", t[3].equals(9) ? new String[]{"video1.mp4"} : new String[0]);
            }
        }
        Activity a = null;
        for (Object[] t : tabs) {
            String cat = "?category_id=" + t[3];
            if (t[1].equals(0)) {
                a = start((Class<? extends Activity>) t[0], null);
            }
            tab(a, (Integer) t[1]);
            Fragment f = fragment(a, (Class<? extends Fragment>) t[2]);
            RecyclerView rv = list(f);
            // The pull-to-refresh check only runs on categories 11 and 9, the first tabs of the
            // youth and cultural sections.
            if (t[3].equals(11) || t[3].equals(9)) {
                // a pull to refresh while page 2 is on its way: the list starts over with page 1 alone
                held(() -> {
                    toFooter(rv);
                    rv.scrollToPosition(0);
                });
                ((SwipeRefreshLayout.OnRefreshListener) f).onRefresh();
                settle();
                // The list must be page 1 only: the page 2 answer held back before the refresh is
                // not added.
                assertEquals(serverIds(cat), ids(rv));
            }
            // page 2 with the network down: the footer offers to ask again, and a tap loads it
            offline(() -> toFooter(rv));
            View footer = row(rv, 10, 0);
            // The fragment class is the assertion message, so a failure names the tab.
            assertEquals(t[2] + "", "加载失败，请点我重试", ((TextView) footer).getText().toString());
            tap(footer);
            // Rows from index 10 on must equal page 2's ids, so the retry added page 2 right after
            // page 1 with nothing else.
            assertEquals(serverIds(cat + "&page=2"), ids(rv).subList(10, ids(rv).size()));
        }
    }

    @Test
    public void pairingSection() throws Exception {
        // The pairing section has three tabs, for categories 6, 7 and 8.
        Activity a = section(R.id.tv_home_1, "结对单位展示", "结对活动展示", "个人结对感悟");
        RecyclerView rv = tab(a, 0, PairingUnitFragment.class, 6, PairingUnitAdapter.class);
        // Unit rows only show titles, so a tap starts nothing and tap returns null.
        assertNull(tap(a, rv, 0, 0)); // unit titles only
        rv = tab(a, 1, PairWorkFragment.class, 7, VideoPlayListAdapter.class);
        assertOpens(tap(a, rv, 0, R.id.item_tittle), VideoDetailsActivity.class, ids(rv).get(0));
        rv = tab(a, 2, PersonalPairingFragment.class, 8, ArticleListAdapter.class);
        assertOpens(tap(a, rv, 1, 0), ArticleDetailActivity.class, ids(rv).get(1));
    }

    @Test
    public void culturalSection() throws Exception {
        Activity a = section(R.id.tv_home_2, "每月座谈会", "个人学习感悟");
        RecyclerView rv = tab(a, 0, ForumVideoFragment.class, 9, VideoPlayListAdapter.class);
        // Index -1 is used here for the list's header, whose texts must include the banner title.
        View head = row(rv, -1, 0);
        assertTrue(texts(head).contains("每月座谈会精彩回顾"));
        bannerPage(head, 0).performClick();
        // The first banner page opens a fixed video id, not an id taken from the list.
        assertOpens(next(a), VideoDetailsActivity.class, 4);
        assertOpens(tap(a, rv, 0, R.id.ll), VideoDetailsActivity.class, ids(rv).get(0));
        rv = tab(a, 1, LearningComprehensionFragment.class, 10, ArticleListAdapter.class);
        assertOpens(tap(a, rv, 0, 0), ArticleDetailActivity.class, ids(rv).get(0));
    }

    @Test
    public void youthSection() throws Exception {
        Activity a = section(R.id.tv_home_3, "个人读书分享", "青年读书会", "我的说说");
        RecyclerView rv = tab(a, 0, BookSharingFragment.class, 11, ArticleListAdapter.class);
        View head = row(rv, -1, 0);
        assertTrue(texts(head).contains("青年读书：好书推荐"));
        bannerPage(head, 0).performClick();
        // Likewise, the youth banner's first page opens article 6.
        assertOpens(next(a), ArticleDetailActivity.class, 6);
        assertOpens(tap(a, rv, 0, 0), ArticleDetailActivity.class, ids(rv).get(0));
        rv = tab(a, 1, YouthReadingClubFragment.class, 12, ArticleListAdapter.class);
        assertOpens(tap(a, rv, 0, 0), ArticleDetailActivity.class, ids(rv).get(0));

        // voice posts: avatar, name, length and likes; the avatar opens the author, the row the post
        rv = tab(a, 2, MyDynamicFragment.class, 13, VFListAdapter.class);
        // The expected texts come from the adapter's first post: name and age joined by "·", the
        // first resource's duration as formatted by Common.getTime, and the like count.
        TopicsBean.TopicBean.DataBean post = ((VFListAdapter) rv.getAdapter()).getData().get(0);
        View row = row(rv, 0, 0);
        assertTrue(texts(row).containsAll(Arrays.asList(post.getUser().getName() + "·" + post.getAgo_time(),
                Common.getTime(post.getResources().get(0).getDuration()), String.valueOf(post.getLike_count()))));
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_head).getVisibility());
        // The avatar opens the author's screen with the user id, while a tap on the row opens the
        // audio screen with the post id.
        assertOpens(tap(a, rv, 0, R.id.item_head), OtherInfoActivity.class, post.getUser().getId());
        assertOpens(tap(a, rv, 0, 0), AudioDetailActivity.class, post.getId());
    }

    @Test
    public void volunteerSection() throws Exception {
        // The volunteer section's two tabs are categories 14 and 15, and both list articles.
        Activity a = section(R.id.tv_home_4, "志愿者招募令", "志愿者感言");
        RecyclerView rv = tab(a, 0, RecruitmentOrderFragment.class, 14, ArticleListAdapter.class);
        assertOpens(tap(a, rv, 0, 0), ArticleDetailActivity.class, ids(rv).get(0));
        rv = tab(a, 1, RecollectionsFragment.class, 15, ArticleListAdapter.class);
        assertOpens(tap(a, rv, 0, 0), ArticleDetailActivity.class, ids(rv).get(0));
    }
}
