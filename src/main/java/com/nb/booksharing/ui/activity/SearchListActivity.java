/*
 * Shows a paged, sortable list of topic search results that mixes video and article rows, and
 * opens the matching detail screen when a row is tapped. The keyboard search action and the search
 * button store the trimmed query and start again from the first page URL. The spinner,
 * pull-to-refresh and the adapter's load-more all go through getData, which appends each page to
 * the list that the adapter renders. Each response supplies the next page URL, which is kept in
 * url so that the next load-more fetches the page after the last one received. With an empty query
 * no request is sent and an empty view is shown.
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
import com.nb.booksharing.ui.adapter.HomeAdapter;
import com.nb.booksharing.ui.bean.HomeItemBean;
import com.nb.booksharing.ui.bean.TopicsBean;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.util.SPUtils;
import com.nb.booksharing.util.WidgetController;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class SearchListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Labels for the three sort choices. The selected index plus one becomes the order parameter,
     * so reordering these labels changes which order value each label sends.
     */
    private String[] sortOptions = {"综合排序", "最新发布", "热度排行"};

    private ArrayAdapter<String> sortAdapter;
    /**
     * Renders list directly, so every change to list needs a notify call before the view matches
     * it.
     */
    private HomeAdapter mAdapter;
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
     * Returns null when the starting intent has no "type" extra.
     */
    private String getType() {
        return getIntent().getStringExtra("type");
    }

    /**
     * Shared with mAdapter. It is cleared on each new search, sort or refresh, and then filled
     * page by page.
     */
    private List<HomeItemBean> list = new ArrayList<>();

    /**
     * Page to fetch on the next load-more. It is reset to NetWorkUrl.getTopics when starting over
     * and replaced by next_page_url after each page that has one.
     */
    private String url = "";
    // Numbers each page request; only the answer to the latest is shown, so an older page that
    // arrives after a new search, sort or refresh is dropped.
    private int mRequest;
    /**
     * Trimmed query from the last search. Empty means getData fetches nothing.
     */
    private String searchString = "";
    /**
     * Sort parameter from 1 to 3, set from the spinner position plus one. It starts at 1, which
     * matches the first option.
     */
    private int order = 1;

    @Override
    protected void initView() {
        // Sizes the placeholder view to the status bar height so that the content starts below it.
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
                // A new sort makes the loaded pages stale, so the list is emptied and loading
                // restarts from the first page. For example, picking the third option sends
                // order=3.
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
        // The adapter wraps this same list instance, which is why the rest of the code changes
        // list in place instead of replacing it.
        mAdapter = new HomeAdapter(list);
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
        // Pull-to-refresh and load-more both call back into this activity, which implements both
        // listener interfaces.
        mSrFresh.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // item type 0 is a video, 1 is an article
                switch (mAdapter.getData().get(position).getItemType()) {
                    case 0:
                        // position indexes the adapter's data, which is the same list. The topic
                        // id is passed on as a string.
                        startActivity(new Intent(SearchListActivity.this, VideoDetailsActivity.class).putExtra("id",
                                "" + mAdapter.getData().get(position).getTemplateBean().getId()));
                        break;
                    case 1:
                        startActivity(new Intent(SearchListActivity.this, ArticleDetailActivity.class).putExtra("id",
                                "" + mAdapter.getData().get(position).getTemplateBean().getId()));
                        break;
                    default:
                        break;
                }
            }
        });
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                switch (actionId) {
                    // Only the keyboard's search action is consumed. Returning false for any other
                    // action leaves it to its default handling.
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
        // Restarts from the first page with the current query and order.
        url = NetWorkUrl.getTopics;
        list.clear();
        mAdapter.notifyDataSetChanged();
        getData(url);
    }

    @Override
    public void onLoadMoreRequested() {
        // Fetches whichever page URL the previous response stored in url.
        getData(url);
    }

    private void getData(String pageUrl) {
        // A new number is taken here, before the empty-query check, so even a call that sends
        // nothing makes any page still in flight stale.
        final int request = ++mRequest;
        // The refresh indicator is stopped as soon as a fetch starts, not when its answer arrives.
        if (mSrFresh != null && mSrFresh.isRefreshing()) {
            mSrFresh.setRefreshing(false);
        }
        // Without a query, the list is cleared, a no-data view is set and no request goes out.
        if (TextUtils.isEmpty(searchString)) {
            list.clear();
            mAdapter.notifyDataSetChanged();
            View empty = View.inflate(SearchListActivity.this, R.layout.empty_layout, null);
            TextView tvDescribe = empty.findViewById(R.id.tv_describe);
            tvDescribe.setText(getResources().getString(R.string.no_data));
            empty.findViewById(R.id.vw_height).setVisibility(View.VISIBLE);
            mAdapter.setEmptyView(empty);

            return;
        }
        // Sends the saved Authorization value, or an empty string when none is stored, and adds
        // the query and sort order as GET parameters.
        OkHttpUtils
                .get()
                .url(pageUrl)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("search", searchString)
                .addParams("order", order + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("getUser Exception:" + e);
                        showMsg(e.getMessage());
                        // Marks the current load-more as failed so the adapter stops waiting for
                        // this page.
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
                            // Each topic becomes one HomeItemBean. A topic_type of "article" maps
                            // to item type 1 and "video" maps to 0, which matches the click
                            // handler. Any other type leaves the item type unset.
                            for (int i = 0; i < bean.getTopic().getData().size(); i++) {
                                HomeItemBean homeItemBean = new HomeItemBean();
                                switch (bean.getTopic().getData().get(i).getTopic_type()) {
                                    case "article":
                                        homeItemBean.setItemType(1);
                                        break;
                                    case "video":
                                        homeItemBean.setItemType(0);
                                        break;
                                    default:
                                        break;
                                }
                                homeItemBean.setTemplateBean(bean.getTopic().getData().get(i));
                                list.add(homeItemBean);
                            }
                            mAdapter.notifyDataSetChanged();

                            // This check runs after appending, so the empty view is set only when
                            // no page so far has produced a row.
                            if (list.size() == 0) {
                                View empty = View.inflate(SearchListActivity.this, R.layout.empty_layout, null);
                                TextView tvDescribe = empty.findViewById(R.id.tv_describe);
                                tvDescribe.setText(getResources().getString(R.string.no_data));
                                empty.findViewById(R.id.vw_height).setVisibility(View.VISIBLE);
                                mAdapter.setEmptyView(empty);
                            }
                            // A missing or empty next_page_url ends paging. Otherwise the URL is
                            // kept, and the next load-more requests it with the same search and
                            // order parameters added again.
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
        // Routes the two bound views: the back icon leaves the screen and the search text runs the
        // same search as the keyboard action.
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
     * Stores the trimmed query, gives it to the adapter and restarts from the first page URL with
     * an emptied list.
     */
    private void doSearch() {
        searchString = mEtSearch.getText().toString().trim();
        mAdapter.setString(searchString);
        url = NetWorkUrl.getTopics;
        list.clear();
        getData(url);
    }

}
