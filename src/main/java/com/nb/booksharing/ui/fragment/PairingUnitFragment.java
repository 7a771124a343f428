/*
 * Shows a paged list of category 6 topics with pull-to-refresh and load-more, using
 * fragment_pairing_unit as its layout and handling no item clicks. initView builds the adapter
 * that initEvent attaches the refresh and load-more listeners to, so it must run first; initData
 * loads the first page. Each accepted page appends to the list the adapter was built on. The url
 * field carries the next page's address, and mRequest drops answers to requests that a newer one
 * has replaced.
 */
package com.nb.booksharing.ui.fragment;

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
import com.google.gson.Gson;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseFragment;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.adapter.PairingUnitAdapter;
import com.nb.booksharing.ui.bean.TopicsBean;
import com.nb.booksharing.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PairingUnitFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout mSrFresh;
    private PairingUnitAdapter mAdapter;

    public static PairingUnitFragment newInstance() {
        Bundle args = new Bundle();
        PairingUnitFragment fragment = new PairingUnitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Backing list shared with PairingUnitAdapter. Changes show only after a notify on mAdapter.
     */
    private List<TopicsBean.TopicBean.DataBean> list = new ArrayList<>();

    @Override
    protected void initView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new PairingUnitAdapter(list);
        mRecyclerview.setAdapter(mAdapter);
    }

    /**
     * Next page address for load-more. initData and onRefresh reset it to the first page, and each
     * accepted page replaces it.
     */
    private String url = "";
    // Numbers each page request; only the answer to the latest is shown, so an older page that
    // arrives after a refresh is dropped.
    private int mRequest;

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
    }

    @Override
    protected int setFragmentLayoutID() {
        return R.layout.fragment_pairing_unit;
    }


    @Override
    public void onRefresh() {
        url = NetWorkUrl.getTopics;
        list.clear();
        // Cleared rows are redrawn before the request so they vanish at once, and the first page
        // then appends to an empty list.
        mAdapter.notifyDataSetChanged();
        getData(url);
    }

    @Override
    public void onLoadMoreRequested() {
        getData(url);
    }

    private void getData(String url) {
        // For example, a load-more takes 5, a refresh takes 6, and the answer for 5 is discarded
        // when it arrives.
        final int request = ++mRequest;
        // The spinner stops when the request starts, not when the answer comes.
        if (mSrFresh != null && mSrFresh.isRefreshing()) {
            mSrFresh.setRefreshing(false);
        }
        OkHttpUtils.get()
                .url(url)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("category_id", "6")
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
                        if (request != mRequest) {
                            return;
                        }
                        try {

                            TopicsBean data = new Gson().fromJson(response, TopicsBean.class);
                            // A body without topic or data throws here and takes the same path as
                            // a network error.
                            list.addAll(data.getTopic().getData());
                            mAdapter.notifyDataSetChanged();
                            // The empty view appears only when the list is still empty after
                            // appending, that is, when the first page has no items.
                            if (list.size() == 0) {
                                View view = View.inflate(getActivity(), R.layout.empty_layout, null);
                                TextView tv_describe = view.findViewById(R.id.tv_describe);
                                tv_describe.setText(getResources().getString(R.string.no_data));
                                View vw_height = view.findViewById(R.id.vw_height);
                                vw_height.setVisibility(View.VISIBLE);
                                mAdapter.setEmptyView(view);
                            }
                            // An empty next_page_url ends paging. Otherwise it is stored in url,
                            // so the next scroll to the end fetches that page.
                            if (TextUtils.isEmpty(data.getTopic().getNext_page_url())) {
                                mAdapter.loadMoreEnd();
                            } else {
                                PairingUnitFragment.this.url = data.getTopic().getNext_page_url();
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
