/*
 * Checks that each section screen's tabs hand their own category id, as the "type" string extra,
 * to the video or article search screen. A tab without search hides its box, and a tap on it only
 * shows a toast. Results are checked to stay inside the tab's category. The last test puts a sort
 * change with an early scroll, a new search while a page is pending, and a page that fails while
 * offline together on one list, using a category filled past ten posts so that a second page
 * exists.
 */
package com.nb.booksharing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nb.booksharing.R;
import com.nb.booksharing.ui.ListTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The search box of a section searches the category of the tab shown. */
public class SectionSearchTest extends ListTestBase {

    /**
     * Shows the given tab, requires its search box to be visible, taps it, and checks the launched
     * intent's target class and type extra; the intent is returned so a caller can start the
     * search screen with it.
     */
    private static Intent searchFrom(Activity section, int tab, Class<?> screen, String type) {
        tab(section, tab);
        View box = section.findViewById(R.id.et_search);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.performClick();
        Intent intent = next(section);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra("type"));
        return intent;
    }

    @Test
    public void eachTabSearchesItsCategory() {
        Activity dream = start(DreamActivity.class, null);
        View box = dream.findViewById(R.id.et_search);
        // category 6 cannot be searched: the box is hidden, and a tap that reaches it says so
        assertEquals(View.INVISIBLE, box.getVisibility());
        box.performClick();
        assertNull(next(dream));
        assertEquals("暂不支持搜索", ShadowToast.getTextOfLatestToast());
        searchFrom(dream, 1, SearchVideoListActivity.class, "7");
        searchFrom(dream, 2, SearchArticleListActivity.class, "8");

        Activity cultural = start(CulturalExchangeActivity.class, null);
        searchFrom(cultural, 0, SearchVideoListActivity.class, "9");
        searchFrom(cultural, 1, SearchArticleListActivity.class, "10");

        Activity youth = start(YouthTheoryActivity.class, null);
        searchFrom(youth, 0, SearchArticleListActivity.class, "11");
        searchFrom(youth, 1, SearchArticleListActivity.class, "12");
        // The youth section's third tab is category 13's voice posts in SectionsTest, and there
        // the box stays invisible.
        tab(youth, 2);
        assertEquals(View.INVISIBLE, youth.findViewById(R.id.et_search).getVisibility());

        // the volunteer tabs are 14 and 15 (this once sent 13 and 14)
        Activity volunteer = start(VoluntaryRemittanceActivity.class, null);
        searchFrom(volunteer, 0, SearchArticleListActivity.class, "14");
        searchFrom(volunteer, 1, SearchArticleListActivity.class, "15");
    }

    @Test
    public void searchListsMatchesOfThatCategoryOnly() throws Exception {
        Activity volunteer = start(VoluntaryRemittanceActivity.class, null);
        // Starts the article search with the intent from the volunteer section's second tab, so it
        // carries type "15".
        Activity s = start(SearchArticleListActivity.class, searchFrom(volunteer, 1, SearchArticleListActivity.class, "15"));
        RecyclerView rv = s.findViewById(R.id.recyclerview);
        assertEquals(Collections.singletonList("暂无数据"), texts(rv)); // no query yet
        search(s, "志愿");
        // "志愿" is also in category 14 and 6; only the testimonials come
        assertEquals(serverIds("?category_id=15&search=志愿&order=1"), ids(rv));
        assertHighlighted(row(rv, 0, 0), "志愿");
        assertOpens(tap(s, rv, 0, 0), ArticleDetailActivity.class, ids(rv).get(0));

        Activity cultural = start(CulturalExchangeActivity.class, null);
        // Same check for video category 9; its first row must open a video screen.
        s = start(SearchVideoListActivity.class, searchFrom(cultural, 0, SearchVideoListActivity.class, "9"));
        rv = search(s, "座谈会");
        assertEquals(serverIds("?category_id=9&search=座谈会&order=1"), ids(rv));
        assertHighlighted(row(rv, 0, 0), "座谈会");
        assertOpens(tap(s, rv, 0, 0), VideoDetailsActivity.class, ids(rv).get(0));
    }

    /** Picks a sort order and scrolls before its answer comes; returns the list once it has come. */
    private static RecyclerView sortAndScroll(Activity s, int order) throws Exception {
        RecyclerView rv = s.findViewById(R.id.recyclerview);
        // Spinner positions are one less than the order sent, so order 3 is position 2; the scroll
        // happens inside held, before the sort's answer comes.
        held(() -> {
            ((Spinner) s.findViewById(R.id.spinner_1)).setSelection(order - 1, false);
            frame(50);
            rv.scrollBy(0, 3000);
        });
        settle();
        return rv;
    }

    @Test
    public void pagesStayRightAcrossANewSortANewSearchAndAFailedPage() throws Exception {
        // Starting with type "15" directly skips the section screen.
        Activity s = start(SearchArticleListActivity.class, new Intent().putExtra("type", "15"));
        search(s, "志愿");
        // After the sort and the early scroll, the list must equal order=3's first page for
        // category 15.
        assertEquals(serverIds("?category_id=15&search=志愿&order=3"), ids(sortAndScroll(s, 3)));

        String auth = login("13900001201"), q = "?category_id=9&search=翻页视频&order=3";
        // Posts one more video each time round until the query has more than ten results, so a
        // second page exists.
        while (topics(q).get("total").getAsInt() <= 10) {
            post(auth, 9, "翻页视频", "翻页", "video1.mp4");
        }
        s = start(SearchVideoListActivity.class, new Intent().putExtra("type", "9"));
        search(s, "翻页视频");
        RecyclerView rv = sortAndScroll(s, 3);
        // the next page's answer comes after a new search: only the new first page is shown
        held(() -> toFooter(rv));
        // Tapping tv_search runs the same query again while the held page is still pending, so the
        // list must be the new first page with that late page not added.
        tap(s, R.id.tv_search);
        assertEquals(serverIds(q), ids(rv));
        // a page that fails is asked again from the footer
        offline(() -> toFooter(rv));
        // Row 10 is the footer that follows the ten rows of the first page.
        View footer = row(rv, 10, 0);
        assertEquals("加载失败，请点我重试", ((TextView) footer).getText().toString());
        tap(footer);
        // The retried page must bring the list up to the query's total.
        assertEquals(topics(q).get("total").getAsInt(), ids(rv).size());
    }
}
