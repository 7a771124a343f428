/*
 * Shows a paged list of articles from the topics endpoint filtered by category_id 10, with
 * pull-to-refresh and load-more. initData and onRefresh reset url to the first page and clear the
 * list. onLoadMoreRequested fetches the next-page URL stored by the previous response. getData
 * appends each page's topics to the list that the adapter displays. A request counter drops
 * answers to superseded requests, so a page from before a refresh is not appended to the refreshed
 * list.
 */
package com.nb.booksharing.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseFragment;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.activity.ArticleDetailActivity;
import com.nb.booksharing.ui.adapter.ArticleListAdapter;
import com.nb.booksharing.ui.bean.TopicsBean;
import com.nb.booksharing.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Both swipe-to-refresh and load-more callbacks are handled here and end in getData.
 */
public class LearningComprehensionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout mSrFresh;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private ArticleListAdapter mAdapter;
    /**
     * Topic rows passed to ArticleListAdapter; appended by getData, cleared by initData and
     * onRefresh, followed by notifyDataSetChanged.
     */
    private List<TopicsBean.TopicBean.DataBean> list = new ArrayList<>();
    /**
     * Next page to request: the first-page endpoint after a reset, then the next-page URL from
     * each applied response.
     */
    private String url = "";
    // Numbers each page request; only the answer to the latest is shown, so an older page that
    // arrives after a refresh is dropped.
    private int mRequest;

    public static LearningComprehensionFragment newInstance() {
        Bundle args = new Bundle();
        LearningComprehensionFragment fragment = new LearningComprehensionFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int setFragmentLayoutID() {
        return R.layout.fragment_sw_rv;
    }

    @Override
    protected void initView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));   //创建默认的线性LayoutManager
        mAdapter = new ArticleListAdapter(list);
        mRecyclerview.setAdapter(mAdapter);

    }

    @Override
    protected void initData() {
        url = NetWorkUrl.getTopics;
        list.clear();
        getData(url);
    }

    @Override
    protected void initEvent() {
        mSrFresh.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerview.addOnItemTouchListener(new OnItemClickListener() {
            /**
             * 监听到点击事件时需要执行的逻辑
             *
             * @param adapter
             * @param view
             * @param position
             */
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked position indexes list directly, and that row's id is sent as a
                // string extra.
                startActivity(new Intent(getActivity(), ArticleDetailActivity.class).putExtra("id",list.get(position).getId() + ""));

            }
        });
    }

    @Override
    public void onRefresh() {
        url = NetWorkUrl.getTopics;
        list.clear();
        // Clears the visible rows before the first page is fetched again.
        mAdapter.notifyDataSetChanged();
        getData(url);
    }

    @Override
    public void onLoadMoreRequested() {
        getData(url);
    }
    private void getData(String url) {
        // Same staleness check as before: a refresh during a pending load-more raises mRequest, so
        // the older answer fails the comparison in onResponse.
        final int request = ++mRequest;
        if (null != mSrFresh && mSrFresh.isRefreshing()) {
            mSrFresh.setRefreshing(false);
        }
        // Every page request, including next-page URLs, adds the fixed category_id of 10 along
        // with the saved Authorization header.
        OkHttpUtils.get()
                .url(url)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("category_id","10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("getUser Exception:" + e);
                        showMsg( e.getMessage());
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("getUser success:" + response);
                        if (request != mRequest) {
                            return;
                        }
                        try {
                            TopicsBean topicsBean = new Gson().fromJson(response, TopicsBean.class);
                            // The whole data array of the page is appended as-is, with no
                            // filtering by topic type.
                            list.addAll(topicsBean.getTopic().getData());
                            mAdapter.notifyDataSetChanged();
                            // The empty view appears only when nothing has been loaded at all
                            // after this page.
                            if (list.size() == 0) {

                                View emptyView = View.inflate(getActivity(), R.layout.empty_layout, null);
                                TextView tvDescribe = emptyView.findViewById(R.id.tv_describe);
                                tvDescribe.setText(getResources().getString(R.string.no_data));
                                View vwHeight = emptyView.findViewById(R.id.vw_height);
                                vwHeight.setVisibility(View.VISIBLE);
                                mAdapter.setEmptyView(emptyView);
                            }
                            // An empty or null next-page URL ends paging; otherwise it is stored
                            // for the next load-more.
                            if (TextUtils.isEmpty(topicsBean.getTopic().getNext_page_url())) {
                                mAdapter.loadMoreEnd();
                            } else {
                                // The qualifier is needed because the method parameter url hides
                                // the field.
                                LearningComprehensionFragment.this.url = topicsBean.getTopic().getNext_page_url();
                                mAdapter.loadMoreComplete();
                            }
                        } catch (Exception e) {
                            Log.e("ZHL", "onResponse: " + e.getMessage());
                            showMsg( e.getMessage());
                            mAdapter.loadMoreFail();
                        }


                    }
                });
    }
}
