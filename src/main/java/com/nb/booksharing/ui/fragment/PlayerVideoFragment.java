/*
 * Shows the video topics as a list of inline players and loads every page in a chain of requests
 * rather than on scroll. initView sets up a scroll helper, the adapter and a scroll listener that
 * feeds the helper while on Wi-Fi in portrait. initData and onRefresh start getData at the first
 * page, and each response appends its items and at once requests the next page. mFull, set from
 * the orientation, gates the scroll feed. onPause and onDestroy release every player through
 * GSYVideoManager.
 */
package com.nb.booksharing.ui.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseFragment;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.activity.VideoDetailsActivity;
import com.nb.booksharing.ui.adapter.VideoPlayerAdapter;
import com.nb.booksharing.ui.bean.MyTopicsBean;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.util.SPUtils;
import com.nb.booksharing.util.ScrollCalculatorHelper;
import com.nb.booksharing.util.WidgetController;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Function : 视频
 */
public class PlayerVideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout mSrFresh;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private String url = "";
    // Numbers each page request; only the answer to the latest is shown, so an older page that
    // arrives after a refresh is dropped, and the chain of pages it would go on to ask ends.
    private int mRequest;
    private VideoPlayerAdapter mAdapter;
    private List<MyTopicsBean.DataBean> list = new ArrayList<>();
    /**
     * Receives the player view id and a vertical band in initView, then scroll state changes and
     * visible ranges from the listener.
     */
    ScrollCalculatorHelper scrollCalculatorHelper;
    LinearLayoutManager linearLayoutManager;
    /**
     * True while the screen is in landscape; while it is set, scroll positions are not passed to
     * the helper.
     */
    boolean mFull = false;

    public static PlayerVideoFragment newInstance() {
        Bundle bundle = new Bundle();
        PlayerVideoFragment fragment = new PlayerVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutID() {
        return R.layout.fragment_sw_rv;
    }

    @Override
    protected void initView() {
        WidgetController.setViewSize(mViewStatus, 0, Common.getStatusBarHeight());
        // The band spans 180dp above and below the middle of the screen; for example, a 1920px
        // screen at density 3 gives 960 - 540 = 420 up to 960 + 540 = 1500.
        int rangeTop = CommonUtil.getScreenHeight(getActivity()) / 2 - CommonUtil.dip2px(getActivity(), 180);
        int rangeBottom = CommonUtil.getScreenHeight(getActivity()) / 2 + CommonUtil.dip2px(getActivity(), 180);

        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.video_item_player, rangeTop, rangeBottom);

        mAdapter = new VideoPlayerAdapter(getActivity(), list);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.setAdapter(mAdapter);
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int firstVisibleItem, lastVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State changes reach the helper whatever the network or orientation.
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Positions are read on every move but passed on only on Wi-Fi and outside
                // landscape; the last argument is the span, e.g. items 2 to 5 give 3.
                if (Common.isWifi(getActivity())) {
                    if (!mFull)
                        scrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
                }
            }
        });
        mAdapter.setOnItemClickListener(new VideoPlayerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter was built on this same list, so its positions index into it
                // directly.
                startActivity(new Intent(getActivity(), VideoDetailsActivity.class).putExtra("id",""+list.get(position).getId()));
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than landscape counts as not full.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mFull = false;
        } else {
            mFull = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses and then releases every player whenever the fragment leaves the foreground;
        // onDestroy releases them again.
        GSYVideoManager.onPause();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    protected void initData() {
        url = NetWorkUrl.getTopicsVideo;
        list.clear();
        getData(url);
    }

    @Override
    protected void initEvent() {
        // Only refresh is wired, because getData fetches the following pages itself.
        mSrFresh.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        url = NetWorkUrl.getTopicsVideo;
        list.clear();
        // Empties the visible list before the first page is requested again.
        mAdapter.notifyDataSetChanged();
        getData(url);
    }


    private void getData(String url) {
        final int request = ++mRequest;
        if (mSrFresh != null && mSrFresh.isRefreshing()) {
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
                        // Errors only show a message; the list stays as it is and the chain of
                        // pages stops.
                        showMsg(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("getUser success:" + response);
                        if (request != mRequest) {
                            return;
                        }
                        try {
                            MyTopicsBean mTBean = new Gson().fromJson(response, MyTopicsBean.class);
                            list.addAll(mTBean.getData());
                            mAdapter.notifyDataSetChanged();
                            if (list.size() == 0) {
                                // An empty list after this append shows a no-more-data message
                                // instead of an empty view.
                                showMsg("暂无更多数据");
                            }
                            // keep loading until every page has been fetched
                            String next = mTBean.getNext_page_url();
                            // Here url is the parameter, the address just fetched, so a next link
                            // equal to it ends the chain instead of looping on one page; a missing
                            // link or one to another host ends it too.
                            if (!TextUtils.isEmpty(next) && !next.equals(url)
                                    && isSameHost(next, NetWorkUrl.getTopicsVideo)) {
                                // The field is written through the outer instance because the
                                // parameter shadows it.
                                PlayerVideoFragment.this.url = next;
                                getData(PlayerVideoFragment.this.url);
                            }
                        } catch (Exception e) {
                            Log.e("ZHL", "onResponse: " + e.getMessage());
                            showMsg(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Matches hosts case-insensitively; a link with no host gives null and counts as foreign.
     */
    private static boolean isSameHost(String link, String base) {
        String host = Uri.parse(link).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(base).getHost());
    }

    /**
     * 视频
     *
     * @param isVisibleToUser 播放、停止
     */
    public void setPlay(boolean isVisibleToUser) {
        // Maps visibility directly to resuming or pausing the shared video manager.
        if (isVisibleToUser)
            GSYVideoManager.onResume();
        else
            GSYVideoManager.onPause();
    }
}
