/*
 * Shows a pull-to-refresh, paged list of video topics, requested with cateType "video", and opens
 * VideoDetailsActivity when an item is tapped. initView sizes the status-bar spacer and builds the
 * adapter over the shared list. initEvent wires refresh, load-more and clicks, and initData loads
 * the first page. getData appends each parsed page and saves the next-page address in url, and the
 * adapter's load-more callback fetches that address. A refresh resets url to the video endpoint
 * and empties the list first.
 */
package com.nb.booksharing.ui.fragment;

import android.content.Intent;
import android.net.Uri;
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
import com.nb.booksharing.ui.activity.VideoDetailsActivity;
import com.nb.booksharing.ui.adapter.MyVideoListAdapter;
import com.nb.booksharing.ui.bean.MyTopicsBean;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.util.SPUtils;
import com.nb.booksharing.util.WidgetController;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PlayerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout mSrFresh;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    /**
     * Next page to fetch; reset to the video endpoint by initData and onRefresh, and advanced by
     * each successful response.
     */
    private String url = "";
    // Numbers each page request; only the answer to the latest is shown, so an older page that
    // arrives after a refresh is dropped.
    private int mRequest;
    /**
     * Built in initView and used by initEvent and the response handlers, so initView has to come
     * first.
     */
    private MyVideoListAdapter mAdapter;
    /**
     * Backs the adapter and the click handler alike, so click positions index straight into it.
     */
    private List<MyTopicsBean.DataBean> list = new ArrayList<>();

    public static PlayerFragment newInstance() {
        Bundle bundle = new Bundle();
        PlayerFragment fragment = new PlayerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutID() {
        return R.layout.fragment_sw_rv;
    }

    @Override
    protected void initView() {
        // Passes 0 and the status bar height to size the top spacer view.
        WidgetController.setViewSize(mViewStatus, 0, Common.getStatusBarHeight());
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MyVideoListAdapter(list);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        url = NetWorkUrl.getTopicsVideo;
        list.clear();
        getData(url);
    }

    @Override
    protected void initEvent() {
        mSrFresh.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item's id goes to the details screen as a string.
                startActivity(new Intent(getActivity(), VideoDetailsActivity.class).putExtra("id",""+list.get(position).getId()));

            }
        });
    }

    @Override
    public void onRefresh() {
        url = NetWorkUrl.getTopicsVideo;
        list.clear();
        // Clears the visible rows right away instead of waiting for the new first page.
        mAdapter.notifyDataSetChanged();
        getData(url);
    }

    @Override
    public void onLoadMoreRequested() {
        // Loads the address the last successful response stored.
        getData(url);
    }


    /**
     * A link with no host, such as a relative path, gives null and so does not match.
     */
    private static boolean isSameHost(String link, String base) {
        String host = Uri.parse(link).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(base).getHost());
    }

    private void getData(String url) {
        // A refresh moves this counter on, so a page requested earlier is ignored when it arrives.
        final int request = ++mRequest;
        // The spinner is dismissed when the request starts.
        if (mSrFresh!=null&&mSrFresh.isRefreshing()){
            mSrFresh.setRefreshing(false);
        }
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("cateType", "video")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("getUser Exception:" + e);
                        showMsg(e.getMessage());
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("getUser success:" + response);
                        // Stale responses leave before changing the list or the paging state.
                        if (request != mRequest) {
                            return;
                        }
                        try {
                            MyTopicsBean mTBean = new Gson().fromJson(response, MyTopicsBean.class);
                            // If the body has no data array, addAll throws and the catch shows the
                            // message and marks load-more as failed.
                            list.addAll(mTBean.getData());
                            mAdapter.notifyDataSetChanged();
                            // The empty view appears only when nothing at all has been loaded,
                            // e.g. a first page with zero items.
                            if (list.size() == 0) {
                                View mView = View.inflate(getActivity(), R.layout.empty_layout, null);
                                TextView tv_describe = mView.findViewById(R.id.tv_describe);
                                tv_describe.setText(getResources().getString(R.string.no_data));
                                mView.findViewById(R.id.vw_height).setVisibility(View.VISIBLE);
                                mAdapter.setEmptyView(mView);
                            }
                            // No next link, or one on a host other than the video endpoint's, ends
                            // paging; otherwise load-more stays armed for that link.
                            if (TextUtils.isEmpty(mTBean.getNext_page_url())
                                    || !isSameHost(mTBean.getNext_page_url(), NetWorkUrl.getTopicsVideo)) {
                                mAdapter.loadMoreEnd();
                            } else {
                                // Written through the outer instance because the url parameter
                                // shadows the field.
                                PlayerFragment.this.url = mTBean.getNext_page_url();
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
}
