/*
 * Plays a paged feed of category 7 video topics in a list, starting the video in whichever item
 * lies in a band around the middle of the screen as the user scrolls. initView builds that band,
 * the adapter and a scroll listener that feeds ScrollCalculatorHelper. Auto-play checks run only
 * on Wi-Fi and only while mFull, which follows the orientation, is false. Paging works as in the
 * other list screens: url carries the next page's address and mRequest drops answers to requests
 * that a newer one has replaced. Playback lives in the shared GSYVideoManager, which this fragment
 * pauses, resumes and releases from its lifecycle and visibility callbacks.
 */
package com.nb.booksharing.ui.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseFragment;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.activity.VideoDetailsActivity;
import com.nb.booksharing.ui.adapter.VideoPlayListAdapter;
import com.nb.booksharing.ui.bean.TopicsBean;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.util.SPUtils;
import com.nb.booksharing.util.ScrollCalculatorHelper;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PairWorkFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout mSrFresh;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private VideoPlayListAdapter mAdapter;
    ScrollCalculatorHelper scrollCalculatorHelper;
    LinearLayoutManager linearLayoutManager;

    public static PairWorkFragment newInstance() {
        Bundle args = new Bundle();
        PairWorkFragment fragment = new PairWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private List<TopicsBean.TopicBean.DataBean> list = new ArrayList<>();

    @Override
    protected void initView() {
        // The play band reaches 180dp above and below the screen's vertical middle. For example, a
        // 1920px screen at 3x density gives 960 − 540 = 420 to 960 + 540 = 1500 pixels.
        int rangeTop = (CommonUtil.getScreenHeight(getActivity()) / 2) - CommonUtil.dip2px(getActivity(), 180);
        int rangeBottom = (CommonUtil.getScreenHeight(getActivity()) / 2) + CommonUtil.dip2px(getActivity(), 180);
        // The helper receives the id of the player view inside each item and the two band limits
        // in pixels.
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.video_item_player, rangeTop, rangeBottom);
        mAdapter = new VideoPlayListAdapter(list);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Scroll state changes reach the helper whatever the network or orientation. Only
                // the per-frame onScroll call below is gated.
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Per-frame auto-play checks are skipped off Wi-Fi and in landscape. The count
                // passed is last minus first, so a single visible item gives 0.
                if (Common.isWifi(getActivity()) && !mFull) {
                    scrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
                }
            }
        });
    }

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
        mRecyclerview.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                int viewId = view.getId();
                // Only taps on the child views item_tittle or ll open the details screen. Other
                // child clicks are ignored here.
                if (viewId == R.id.item_tittle || viewId == R.id.ll) {
                    startActivity(new Intent(getActivity(), VideoDetailsActivity.class).putExtra("id", list.get(position).getId() + ""));
                }
            }
        });

    }

    @Override
    protected int setFragmentLayoutID() {
        return R.layout.fragment_sw_rv;
    }


    @Override
    public void onRefresh() {
        url = NetWorkUrl.getTopics;
        list.clear();
        mAdapter.notifyDataSetChanged();
        getData(url);
    }

    @Override
    public void onLoadMoreRequested() {
        getData(url);
    }

    private void getData(String url) {
        // Bumped before sending so the callback can drop the answer once a refresh or a later
        // load-more has taken a newer number.
        final int request = ++mRequest;
        if (mSrFresh != null && mSrFresh.isRefreshing()) {
            mSrFresh.setRefreshing(false);
        }
        OkHttpUtils.get()
                .url(url)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("category_id", "7")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("getUser Exception:" + e);
                        showMsg(e.getMessage());
                        // Marks the load-more as failed in the adapter.
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("getUser success:" + response);
                        if (request != mRequest) {
                            return;
                        }
                        try {

                            // The page sits one level down under topic. A null topic or null data
                            // throws inside this try and is handled like a failed load.
                            TopicsBean data = new Gson().fromJson(response, TopicsBean.class);
                            list.addAll(data.getTopic().getData());
                            mAdapter.notifyDataSetChanged();
                            // The empty view is set only when no rows exist after appending, which
                            // happens when the first page is empty.
                            if (list.size() == 0) {
                                View view = View.inflate(getActivity(), R.layout.empty_layout, null);
                                TextView tv_describe = view.findViewById(R.id.tv_describe);
                                tv_describe.setText(getResources().getString(R.string.no_data));
                                View vw_height = view.findViewById(R.id.vw_height);
                                vw_height.setVisibility(View.VISIBLE);
                                mAdapter.setEmptyView(view);
                            }
                            // An empty next_page_url ends paging. Otherwise it becomes url for the
                            // next load-more.
                            if (TextUtils.isEmpty(data.getTopic().getNext_page_url())) {
                                mAdapter.loadMoreEnd();
                            } else {
                                PairWorkFragment.this.url = data.getTopic().getNext_page_url();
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

    /**
     * True while the device is in landscape. The scroll listener reads it to stop auto-play
     * checks.
     */
    boolean mFull = false;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape sets mFull. Portrait and any other orientation value clear it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mFull = true;
        } else {
            mFull = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared player whenever this fragment pauses.
        GSYVideoManager.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every video held by the shared manager when the fragment is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    /**
     * Lets a caller pause or resume the shared player directly, without waiting for a visibility
     * change.
     */
    public void setPlay(boolean play) {
        if (play) {
            GSYVideoManager.onResume();
        } else {

            GSYVideoManager.onPause();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("zhl", "setUserVisibleHint: " + isVisibleToUser);
        // Hiding the fragment pauses the shared player and showing it resumes it. This runs on
        // each visibility change the host reports.
        if (!isVisibleToUser) {
            GSYVideoManager.onPause();
        } else {
            GSYVideoManager.onResume();
        }

    }
}
