/*
 * Shows a paged, sortable list of search results limited to the category passed in the starting
 * intent, and opens the video detail screen for any tapped row. The keyboard search action and the
 * search button store the trimmed query and restart from the first page URL. The spinner,
 * pull-to-refresh and load-more all call getData, which appends each page's topics straight into
 * the list the adapter renders. The next page URL from each response is kept in url for the
 * following load-more. An empty query sends no request and shows an empty view.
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
import com.nb.booksharing.ui.adapter.VideoListAdapter;
import com.nb.booksharing.ui.bean.TopicsBean;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.util.SPUtils;
import com.nb.booksharing.util.WidgetController;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchVideoListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * The selected index plus one is sent as order, so the position of each label fixes which
     * order value it sends.
     */
    private String[] sortOptions = {"综合排序", "最新发布", "热度排行"};

    private ArrayAdapter<String> sortAdapter;
    /**
     * Renders list directly, so any change to list must be followed by a notify call.
     */
    private VideoListAdapter mAdapter;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.spinner_1)
    Spinner mSpinner1;
    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout mSrFresh;
    @BindView(R.id.et_search)
    EditText mEtSearch;

    /**
     * Sent as category_id with every request. It is null when the intent carries no "type" extra.
     */
    private String getType() {
        return getIntent().getStringExtra("type");
    }

    /**
     * Holds the topics exactly as parsed, shared with mAdapter and changed only in place.
     */
    private List<TopicsBean.TopicBean.DataBean> list = new ArrayList<>();

    /**
     * Next page to load. It is reset to NetWorkUrl.getTopics when starting over and replaced by
     * each response's next_page_url.
     */
    private String url = "";
    // Numbers each page request; only the answer to the latest is shown, so an older page that
    // arrives after a new search, sort or refresh is dropped.
    private int mRequest;
    /**
     * Trimmed query from the last search. An empty query stops getData from fetching.
     */
    private String searchString = "";
    /**
     * Sort value from 1 to 3 taken from the spinner. It starts at 1 to match the first option.
     */
    private int order = 1;

    @Override
    protected void initView() {
        WidgetController.setViewSize(mViewStatus, 0, Common.getStatusBarHeight());
        sortAdapter = new ArrayAdapter<>(this, R.layout.item_spinner, sortOptions);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner1.setAdapter(sortAdapter);
        mSpinner1.setVisibility(View.VISIBLE);
        mSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //下拉框的监听事件
                order = position + 1;
                // Changing the sort discards the loaded pages and reloads from page one. For
                // example, choosing the second option sends order=2.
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
        // The adapter keeps this list instance, which is why list is cleared and filled in place
        // instead of being replaced.
        mAdapter = new VideoListAdapter(list);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected int setActivityLayoutID() {
        return R.layout.activity_sw_rv;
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
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes list directly, the same list the adapter shows. The id is
                // passed on as a string.
                startActivity(new Intent(SearchVideoListActivity.this, VideoDetailsActivity.class).putExtra("id", "" + list.get(position).getId()));
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                switch (actionId) {
                    // Consumes only the search action. Any other editor action returns false and
                    // keeps its default handling.
                    case EditorInfo.IME_ACTION_SEARCH:
                        doSearch();
                        return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onRefresh() {
        // Starts over from the first page with the current query, category and order.
        url = NetWorkUrl.getTopics;
        list.clear();
        mAdapter.notifyDataSetChanged();
        getData(url);
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the next_page_url stored by the last successful page.
        getData(url);
    }

    private void getData(String pageUrl) {
        // Taking a new number before the empty-query check also makes any request still in flight
        // stale.
        final int request = ++mRequest;
        // Stops the refresh indicator when the fetch starts rather than when the reply comes back.
        if (mSrFresh != null && mSrFresh.isRefreshing()) {
            mSrFresh.setRefreshing(false);
        }
        // With no query the list is emptied and a no-data view is shown instead of sending a
        // request.
        if (TextUtils.isEmpty(searchString)) {
            list.clear();
            mAdapter.notifyDataSetChanged();
            View empty = View.inflate(SearchVideoListActivity.this, R.layout.empty_layout, null);
            TextView tvDescribe = empty.findViewById(R.id.tv_describe);
            tvDescribe.setText(getResources().getString(R.string.no_data));
            empty.findViewById(R.id.vw_height).setVisibility(View.VISIBLE);
            mAdapter.setEmptyView(empty);

            return;
        }
        // Unlike the mixed search, this request also filters by category_id taken from the intent.
        OkHttpUtils
                .get()
                .url(pageUrl)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("search", searchString)
                .addParams("category_id", getType())
                .addParams("order", order + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("getUser Exception:" + e);
                        showMsg(e.getMessage());
                        // Marks the pending load-more as failed.
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("getUser success:" + response);
                        if (request != mRequest) {
                            return;
                        }
                        try {
                            TopicsBean bean = new Gson().fromJson(response, TopicsBean.class);
                            // Rows are appended as returned, with no per-type mapping, which is
                            // why every tapped row opens the video screen.
                            list.addAll(bean.getTopic().getData());
                            mAdapter.notifyDataSetChanged();
                            // The empty view is set only when no row has arrived across all pages
                            // loaded so far.
                            if (list.size() == 0) {
                                View empty = View.inflate(SearchVideoListActivity.this, R.layout.empty_layout, null);
                                TextView tvDescribe = empty.findViewById(R.id.tv_describe);
                                tvDescribe.setText(getResources().getString(R.string.no_data));
                                empty.findViewById(R.id.vw_height).setVisibility(View.VISIBLE);
                                mAdapter.setEmptyView(empty);
                            }
                            // An empty or missing next_page_url ends paging. Otherwise it becomes
                            // url for the next load-more.
                            if (TextUtils.isEmpty(bean.getTopic().getNext_page_url())) {
                                mAdapter.loadMoreEnd();
                            } else {
                                url = bean.getTopic().getNext_page_url();
                                mAdapter.loadMoreComplete();
                            }
                        } catch (Exception e) {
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
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.tv_search:
                doSearch();
                break;
        }
    }

    /**
     * Saves the trimmed query, gives it to the adapter and reloads from the first page.
     */
    private void doSearch() {
        searchString = mEtSearch.getText().toString().trim();
        mAdapter.setString(searchString);
        url = NetWorkUrl.getTopics;
        list.clear();
        getData(url);
    }

}
