/*
 * Robolectric tests of searching all posts. The search screen is opened from the home fragment's
 * search box, a query is run by the search button or by the keyboard's search key, and the ids in
 * the list are compared with serverIds for the same query string. The tests also check that a
 * blank query sends no request and keeps the empty view, and that a chosen sort order holds across
 * every loaded page. The last test checks that a scroll made before a new sort's answer arrives
 * still leaves exactly that sort's first page.
 */
package com.nb.booksharing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.nb.booksharing.R;
import com.nb.booksharing.ui.ListTestBase;
import com.nb.booksharing.ui.adapter.HomeAdapter;
import com.nb.booksharing.ui.bean.HomeItemBean;
import com.nb.booksharing.ui.bean.TopicsBean;
import com.nb.booksharing.ui.fragment.HomeFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dispatcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Searching all posts from the home search box. */
public class SearchListActivityTest extends ListTestBase {

    @Test
    public void queryIsHighlightedAndRowsOpenTheirPosts() throws Exception {
        Activity main = start(MainActivity.class, null);
        // Tapping the home box only starts an activity; the test then launches SearchListActivity
        // with that same intent, so any extras the home fragment adds reach the search screen.
        fragment(main, HomeFragment.class).getView().findViewById(R.id.et_search).performClick();
        Activity s = start(SearchListActivity.class, next(main));

        // The query has spaces around it, but the expected query string has them trimmed and uses
        // order=1, so the screen must trim input and start on the first sort order.
        RecyclerView rv = search(s, " 座谈会 ");
        assertEquals(serverIds("?search=座谈会&order=1"), ids(rv));
        assertHighlighted(row(rv, 0, 0), "座谈会");
        // This query's first row opens a video screen, while the next query's first row opens an
        // article screen, so a row tap must pick its screen by the kind of post.
        assertOpens(tap(s, rv, 0, 0), VideoDetailsActivity.class, ids(rv).get(0));

        // the keyboard's search key runs it as well
        EditText box = s.findViewById(R.id.et_search);
        // Setting the text alone runs nothing; the search only happens when onEditorAction gets
        // IME_ACTION_SEARCH, and settle() lets the page load before the check.
        box.setText("读书会");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(serverIds("?search=读书会&order=1"), ids(rv));
        assertHighlighted(row(rv, 0, 0), "读书会");
        assertOpens(tap(s, rv, 0, 0), ArticleDetailActivity.class, ids(rv).get(0));
    }

    @Test
    public void emptyQueryShowsTheEmptyViewAndSendsNothing() {
        // Started directly with type "0"; the search query strings for this screen carry no
        // category_id.
        Activity s = start(SearchListActivity.class, new Intent().putExtra("type", "0"));
        RecyclerView rv = s.findViewById(R.id.recyclerview);
        // Before any query, the list holds a single row whose only text is the empty-view message.
        assertEquals(Collections.singletonList("暂无数据"), texts(rv));
        // A real query must fill the list first, so the empty view checked later can only come
        // from the blank query.
        assertTrue(ids(search(s, "读书")).size() > 0);

        // OkHttp calls the idle callback each time its dispatcher's running calls drop to zero, so
        // any request sent by the blank search raises the counter.
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        AtomicInteger requests = new AtomicInteger();
        dispatcher.setIdleCallback(requests::incrementAndGet);
        try {
            search(s, "   ");
        } finally {
            // The callback is cleared in finally because the dispatcher belongs to the shared
            // OkHttpUtils client and would otherwise count requests in later tests.
            dispatcher.setIdleCallback(null);
        }
        assertEquals(0, requests.get());
        assertEquals(Collections.singletonList("暂无数据"), texts(rv));
    }

    @Test
    public void sortOrderHoldsOnEveryPage() throws Exception {
        Activity s = start(SearchListActivity.class, new Intent().putExtra("type", "0"));
        RecyclerView rv = search(s, "读书");
        Spinner sort = s.findViewById(R.id.spinner_1);

        // (setSelection(int) would also call the listener itself under Robolectric: two first pages)
        sort.setSelection(2, false); // 热度排行: most liked, then most viewed
        // Position 2 is sent as order=3, as the last test's expected query shows. Each row must
        // then have fewer likes than the one above it, or the same likes and no more views.
        settle();
        toLastPage(rv);
        List<HomeItemBean> rows = ((HomeAdapter) rv.getAdapter()).getData();
        // After toLastPage the adapter must hold every match: its size equals the total field of
        // the unsorted query.
        assertEquals(topics("?search=读书").get("total").getAsInt(), rows.size());
        for (int i = 0; i < rows.size(); i++) {
            TopicsBean.TopicBean.DataBean t = rows.get(i).getTemplateBean();
            // A row matches when its title and body, joined, contain the query.
            assertTrue((t.getTitle() + t.getBody()).contains("读书"));
            if (i > 0) {
                TopicsBean.TopicBean.DataBean p = rows.get(i - 1).getTemplateBean();
                assertTrue(ids(rv).toString(), p.getLike_count() > t.getLike_count()
                        || p.getLike_count() == t.getLike_count() && p.getView_count() >= t.getView_count());
            }
        }

        sort.setSelection(1, false); // 最新发布: posts are numbered in the order they were made
        // Under the newest-first order, ids must fall strictly from row to row.
        settle();
        toLastPage(rv);
        List<Integer> ids = ids(rv);
        // The count must equal the full count from the other sort, so the switch replaced the old
        // rows instead of adding to them.
        assertEquals(rows.size(), ids.size());
        for (int i = 1; i < ids.size(); i++) {
            assertTrue(ids.toString(), ids.get(i - 1) > ids.get(i));
        }
    }

    @Test
    public void aScrollBeforeTheAnswerToANewSortIsSafe() throws Exception {
        Activity s = start(SearchListActivity.class, null);
        RecyclerView rv = search(s, "读书");
        // Inside held, the spinner is moved to position 2 and the list is scrolled 3000 px after a
        // 50 ms frame, before the new sort's answer is in; that scroll may ask for the next page
        // of the old order.
        held(() -> {
            ((Spinner) s.findViewById(R.id.spinner_1)).setSelection(2, false);
            frame(50);
            rv.scrollBy(0, 3000);
        });
        settle();
        // After settle, only order=3's first page may be shown, with no rows left over from the
        // old order or a stray page.
        assertEquals(serverIds("?search=读书&order=3"), ids(rv));
    }
}
