package com.nb.booksharing.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.R;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.bean.HomeItemBean;
import com.nb.booksharing.ui.bean.TopicsBean;
import com.nb.booksharing.view.ColorFlipPagerTitleView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What the list screens' tests do as a user: switch tabs, search, scroll to the end, read the rows. */
public abstract class ListTestBase extends AppTestBase {

    /** Taps tab i's title and lets the pager scroll there (a drawn frame runs its scroller). */
    protected static void tab(Activity a, int i) {
        // The names list is thrown away. get(i) throws if the indicator has fewer than i+1 titles.
        titles(a.findViewById(R.id.magic_indicator), new ArrayList<String>()).get(i).performClick();
        frame(1000);
        View d = a.getWindow().getDecorView();
        // This draws the whole window into an offscreen bitmap to force a frame, which moves the
        // pager's scroller to the tapped page. Bitmap.createBitmap throws if the decor view has
        // not been laid out and its width or height is 0.
        d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
        settle();
    }

    /** The tab title views under v; their texts are added to names. */
    protected static List<View> titles(View v, List<String> names) {
        List<View> out = new ArrayList<>();
        // The search is depth first, so titles come out in layout order. That order is the index
        // tab() uses.
        if (v instanceof ColorFlipPagerTitleView) {
            out.add(v);
            names.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(titles(((ViewGroup) v).getChildAt(i), names));
            }
        }
        return out;
    }

    /** Types a query in a search screen and taps 搜索; returns its list. */
    protected static RecyclerView search(Activity s, String query) {
        ((EditText) s.findViewById(R.id.et_search)).setText(query);
        tap(s, R.id.tv_search);
        return s.findViewById(R.id.recyclerview);
    }

    /** Page i of the banner under root. */
    protected static View bannerPage(View root, int i) {
        // The banner's pages are the children of the first child of banner_guide_content. Page i
        // is child position i there.
        return ((ViewGroup) ((ViewGroup) root.findViewById(R.id.banner_guide_content)).getChildAt(0)).getChildAt(i);
    }

    /** A pull to refresh: the layout calls its listener. */
    protected static void pull(View refreshLayout) throws Exception {
        // SwipeRefreshLayout keeps its listener in a private field. This reflection breaks with
        // NoSuchFieldException if the field is renamed. It calls onRefresh directly, with no
        // spinner or gesture.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refreshLayout)).onRefresh();
        settle();
    }

    /** Scrolls to the footer and lays it out, so the list asks for its next page (a step for held or offline). */
    protected static void toFooter(RecyclerView rv) {
        // The last position is the footer. Laying it out is what asks for the next page.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        frame(50);
    }

    /** Scrolls to the bottom until the footer says there is nothing more. */
    protected static void toLastPage(RecyclerView rv) {
        // There are at most 20 scroll rounds, so a query with more pages than that fails the
        // assert below.
        for (int i = 0; i < 20 && !texts(rv).contains("没有更多数据"); i++) {
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            settle();
        }
        assertTrue(texts(rv).contains("没有更多数据"));
    }

    /** The topic ids of the rows of a list, in order. */
    protected static List<Integer> ids(RecyclerView rv) {
        List<Integer> out = new ArrayList<>();
        for (Object o : ((BaseQuickAdapter) rv.getAdapter()).getData()) {
            // Home rows wrap their topic in a HomeItemBean, and other lists hold the topic itself.
            // Any other row type throws ClassCastException.
            out.add((o instanceof HomeItemBean ? ((HomeItemBean) o).getTemplateBean() : (TopicsBean.TopicBean.DataBean) o).getId());
        }
        return out;
    }

    /** The server's answer to the topic list with this query, read directly. */
    protected static JsonObject topics(String query) throws Exception {
        // Null if the answer has no "topic" object.
        return get("", NetWorkUrl.getTopics + query).getAsJsonObject("topic");
    }

    /** The ids of the server's first page for this query. */
    protected static List<Integer> serverIds(String query) throws Exception {
        List<Integer> out = new ArrayList<>();
        // Only the first page is read: the "data" array of this one answer.
        for (JsonElement e : topics(query).getAsJsonArray("data")) {
            out.add(e.getAsJsonObject().get("id").getAsInt());
        }
        return out;
    }

    /** Asserts that the row's title shows the query in the highlight colour. */
    protected static void assertHighlighted(View row, String query) {
        Spanned title = (Spanned) ((TextView) row.findViewById(R.id.item_tittle)).getText();
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        // Every coloured span must cover exactly the query in the highlight colour. A query that
        // appears twice needs two such spans.
        assertTrue(title + " has no highlight", spans.length > 0);
        for (ForegroundColorSpan s : spans) {
            assertEquals(query, title.subSequence(title.getSpanStart(s), title.getSpanEnd(s)).toString());
            assertEquals(row.getResources().getColor(R.color.color437ACF), s.getForegroundColor());
        }
    }
}
