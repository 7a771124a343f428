/*
 * Shows a searchable, sortable, paged list of topics for the category passed in the "type" intent
 * extra. A search from the keyboard or the search button, a sort choice in the spinner, and a
 * swipe refresh each reset the list and request the first page from NetWorkUrl.getTopics.
 * Scrolling to the end requests whatever next-page URL the previous answer supplied. getData
 * numbers every request and applies a response only while its number is still the latest, so
 * results of different queries do not mix in the shared list. With an empty search term no request
 * is made and the list shows the no-data view.
 */
package com.nb.booksharing.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseActivity;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.adapter.ArticleListAdapter;
import com.nb.booksharing.ui.bean.TopicsBean;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.util.SPUtils;
import com.nb.booksharing.util.WidgetController;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchArticleListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.spinner_1)
    Spinner mSpinner1;
    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout mSrFresh;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    private ArticleListAdapter mAdapter;
    /**
     * Spinner labels; each label's index plus one is sent as the order parameter.
     */
    private String[] sortOptions = {"综合排序", "最新发布", "热度排行"};
    private ArrayAdapter<String> sortAdapter;

    /**
     * Backing list shared with mAdapter by reference; a change here shows on screen only after a
     * notify call.
     */
    private List<TopicsBean.TopicBean.DataBean> list = new ArrayList<>();
    /**
     * URL of the next page to fetch; reset to the first-page address on search, sort or refresh,
     * and replaced by next_page_url after each successful page.
     */
    private String url = "";
    // Numbers each page request; only the answer to the latest is shown, so an older page that
    // arrives after a new search, sort or refresh is dropped.
    private int mRequest;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    private String searchString = "";

    private String getType() {
        // Read on every request and sent as category_id; getStringExtra gives null if the extra
        // was not supplied.
        return getIntent().getStringExtra("type");
    }

    /**
     * Sort order sent to the server, 1 to 3, matching sortOptions positions 0 to 2; starts at 1.
     */
    private int order = 1;

    @Override
    protected
    int setActivityLayoutID() {
        return R.layout.activity_sw_rv;
    }


    @Override
    protected void initView() {
        WidgetController.setViewSize(mViewStatus, 0, Common.getStatusBarHeight());
        sortAdapter = new ArrayAdapter<>(SearchArticleListActivity.this, R.layout.item_spinner, sortOptions);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner1.setAdapter(sortAdapter);
        mSpinner1.setVisibility(View.VISIBLE);
        mSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 2 gives order 3; the list is then emptied and refetched from the first
                // page with the new order and the current search term.
                order = position + 1;
                url = NetWorkUrl.getTopics;
                list.clear();
                mAdapter.notifyDataSetChanged();
                getData(url);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ArticleListAdapter(list);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mSrFresh.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // position indexes straight into list, which holds the items the adapter shows;
                // the topic id goes out as a string extra named id.
                startActivity(new Intent(SearchArticleListActivity.this, ArticleDetailActivity.class).putExtra("id", list.get(position).getId() + ""));
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search and consumes the event; other
                // actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;

            }
        });
    }

    @Override
    public void onRefresh() {
        // A refresh keeps the current search term and sort order but restarts from the first page.
        url = NetWorkUrl.getTopics;
        list.clear();
        mAdapter.notifyDataSetChanged();
        getData(url);
    }

    @Override
    public void onLoadMoreRequested() {
        // Fetches the page stored in url, which the last successful response set to its
        // next_page_url.
        getData(url);
    }


    private void getData(String url) {
        // The counter rises even when no request is sent, so an empty search also makes any
        // response still in flight stale.
        final int request = ++mRequest;
        // The refresh indicator is stopped as soon as a fetch starts, not when its result arrives.
        if (mSrFresh != null && mSrFresh.isRefreshing()) mSrFresh.setRefreshing(false);
        // An empty search term sends nothing: the list is cleared and notified, and the no-data
        // view is shown.
        if (TextUtils.isEmpty(searchString)) {
            list.clear();
            mAdapter.notifyDataSetChanged();
            View view = View.inflate(this, R.layout.empty_layout, null);
            ((TextView) view.findViewById(R.id.tv_describe)).setText(getResources().getString(R.string.no_data));
            view.findViewById(R.id.vw_height).setVisibility(View.VISIBLE);
            mAdapter.setEmptyView(view);
        } else
            OkHttpUtils
                    .get()
                    .url(url)
                    .addHeader("X-Requested-With", "XMLHttpRequest")
                    .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                    .addParams("search", searchString)
                    .addParams("category_id", getType())
                    .addParams("order", order + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A network failure shows the error message and marks load-more as
                            // failed, leaving the list as it was.
                            LogUtils.e("getUser Exception:" + e);
                            showMsg(e.getMessage());
                            mAdapter.loadMoreFail();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.e("getUser success:" + response);
                            // For example, a search sent as request 4 followed by a sort change
                            // sending request 5 makes the late answer to 4 return here without
                            // touching the list.
                            if (request != mRequest) {
                                return;
                            }
                            try {
                                TopicsBean bean = new Gson().fromJson(response, TopicsBean.class);
                                // Items are appended, so a first page relies on the caller having
                                // cleared the list; later pages extend it.
                                list.addAll(bean.getTopic().getData());
                                mAdapter.notifyDataSetChanged();
                                // The empty view is set only when the whole list, not just this
                                // page, is empty.
                                if (list.size() == 0) {
                                    View view = View.inflate(SearchArticleListActivity.this, R.layout.empty_layout, null);
                                    ((TextView) view.findViewById(R.id.tv_describe)).setText(getResources().getString(R.string.no_data));
                                    view.findViewById(R.id.vw_height).setVisibility(View.VISIBLE);
                                    mAdapter.setEmptyView(view);
                                }
                                // An empty or missing next_page_url ends paging; otherwise it
                                // becomes the url the next load-more request uses.
                                if (TextUtils.isEmpty(bean.getTopic().getNext_page_url())) {
                                    mAdapter.loadMoreEnd();
                                } else {
                                    SearchArticleListActivity.this.url = bean.getTopic().getNext_page_url();
                                    mAdapter.loadMoreComplete();
                                }
                            } catch (Exception e) {
                                // Malformed JSON or a response without a topic object ends up
                                // here; the message is shown and load-more is marked failed.
                                Log.e("ZHL", "onResponse: " + e.getMessage());
                                showMsg(e.getMessage());
                                mAdapter.loadMoreFail();
                            }
                        }
                    });
    }


    @OnClick({R.id.iv_back, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                doSearch();
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
        }
    }

    private void doSearch() {
        // The trimmed text becomes the search term for every later request, including refresh,
        // sort and load-more, until the next search.
        searchString = mEtSearch.getText().toString().trim();
        mAdapter.setString(searchString);
        url = NetWorkUrl.getTopics;
        // No notify follows this clear, so the old rows stay on screen until the response
        // notifies, or until getData clears and notifies for an empty term.
        list.clear();
        getData(url);
    }
}
