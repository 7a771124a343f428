/*
 * Shows a paged list of video topics fetched with category_id 9, with an image banner header, and
 * auto-plays list videos as they scroll through the middle of the screen. initData and onRefresh
 * restart from the first page, load-more follows the stored next_page_url, and the mRequest
 * counter drops replies to outdated requests. Scroll positions are fed to ScrollCalculatorHelper
 * only on WiFi and only while mFull, which is set from screen orientation, is false. Lifecycle and
 * visibility callbacks pause, resume or release playback through GSYVideoManager.
 */
package com.nb.booksharing.ui.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseFragment;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.activity.ArticleDetailActivity;
import com.nb.booksharing.ui.activity.AudioDetailActivity;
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

public class ForumVideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout mSrFresh;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private VideoPlayListAdapter mAdapter;
    private List<TopicsBean.TopicBean.DataBean> list = new ArrayList<>();
    private View mHeadView;
    private BGABanner mBannerGuideContent;
    private List<String> mTittlelist = new ArrayList<>();
    private String url = "";
    // Numbers each page request; only the answer to the latest is shown, so an older page that
    // arrives after a refresh is dropped.
    private int mRequest;

    public static ForumVideoFragment newInstance() {
        Bundle bundle = new Bundle();
        ForumVideoFragment fragment = new ForumVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutID() {
        return R.layout.fragment_sw_rv;
    }


    @Override
    protected void initView() {
        //屏幕中间上下各180dp的区域作为自动播放的判定范围
        int centre = CommonUtil.getScreenHeight(getActivity()) / 2;
        // Example: a screen 1920 px tall at density 3 gives centre 960 and 180 dp = 540 px, so the
        // band runs from 420 to 1500 px.
        int rangeTop = centre - CommonUtil.dip2px(getActivity(), 180);
        int rangeBottom = centre + CommonUtil.dip2px(getActivity(), 180);
        // The helper looks for the player with this id inside the items that fall within the band
        // from rangeTop to rangeBottom.
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.video_item_player, rangeTop, rangeBottom);
        mAdapter = new VideoPlayListAdapter(list);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerview.setLayoutManager(linearLayoutManager);
        mRecyclerview.setAdapter(mAdapter);
        // Scroll state changes always reach the helper; scroll offsets reach it only under the
        // WiFi and non-fullscreen condition below.
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem;
            int firstVisibleItem;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollCalculatorHelper.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These are layout positions, so the banner header counts as an item.
                firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                //仅在WiFi且非全屏时处理滚动自动播放
                if (Common.isWifi(getActivity()) && !mFull) {
                    // The last argument is last minus first; for example, items 2 through 5
                    // visible gives 3.
                    scrollCalculatorHelper.onScroll(recyclerView, firstVisibleItem, lastVisibleItem, lastVisibleItem - firstVisibleItem);
                }
            }
        });
        // The banner is added as an adapter header, so it sits ahead of the video rows.
        mHeadView = getLayoutInflater().inflate(R.layout.layout_head_view, null);
        mBannerGuideContent = mHeadView.findViewById(R.id.banner_guide_content);
        mAdapter.addHeaderView(mHeadView);
        mRecyclerview.setAdapter(mAdapter);


        // Each banner model is an image path string, loaded into that page's ImageView by
        // Common.glide.
        mBannerGuideContent.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                Common.glide(itemView, model);

            }
        });
    }

    /**
     * Created in initView with the autoplay band. Both scroll callbacks use it, so initView must
     * run before any scrolling.
     */
    ScrollCalculatorHelper scrollCalculatorHelper;

    @Override
    protected void initData() {
        url = NetWorkUrl.getTopics;
        list.clear();
        getData(url);
    }

    /**
     * The same manager that is set on mRecyclerview; the scroll listener reads the visible
     * positions from it.
     */
    LinearLayoutManager linearLayoutManager;
    /**
     * True while the screen is landscape, as set by onConfigurationChanged. While it is true,
     * scrolling does not drive autoplay.
     */
    boolean mFull = false;

    @Override
    protected void initEvent() {
        mSrFresh.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this);
        // Taps on a row's title or its ll view open the video detail screen; taps on other child
        // views do nothing here.
        mRecyclerview.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.item_tittle:
                    case R.id.ll:
                        // The topic id is passed as a string.
                        startActivity(new Intent(getActivity(), VideoDetailsActivity.class).putExtra("id", list.get(position).getId() + ""));
                        break;
                }
            }
        });


    }

    @Override
    public void onRefresh() {
        // Goes back to the first page. The cleared list is shown at once, and any page still in
        // flight is dropped because getData raises mRequest.
        url = NetWorkUrl.getTopics;
        list.clear();
        mAdapter.notifyDataSetChanged();
        getData(url);
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses url as the last good response left it.
        getData(url);
    }

    private void getData(String requestUrl) {
        // Numbering before sending lets any newer call outdate this one.
        final int request = ++mRequest;
        // The spinner is hidden when the request goes out, not when the reply arrives.
        if (mSrFresh != null && mSrFresh.isRefreshing()) {
            mSrFresh.setRefreshing(false);
        }
        OkHttpUtils.get().url(requestUrl)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("category_id", "9")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("getUser Exception:" + e);
                showMsg(e.getMessage());
                mAdapter.loadMoreFail();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("getUser success:" + response);
                // For example, a load-more sends request 7 and a refresh sends 8; when 7 comes
                // back it no longer matches and is ignored.
                if (request != mRequest) {
                    return;
                }
                try {
                    final TopicsBean topicsBean = new Gson().fromJson(response, TopicsBean.class);
                    // Each page is appended to the rows already shown.
                    list.addAll(topicsBean.getTopic().getData());
                    mAdapter.notifyDataSetChanged();
                    // Titles and images are rebuilt together from each response, which keeps them
                    // paired by index.
                    mTittlelist.clear();
                    List<String> images = new ArrayList<>();
                    for (int j = 0; j < topicsBean.getBanner().size(); j++) {
                        images.add(topicsBean.getBanner().get(j).getPath());
                        mTittlelist.add(topicsBean.getBanner().get(j).getTitle());
                    }
                    // One banner turns autoplay off, two or more turn it on, and none leaves the
                    // earlier setting.
                    if (topicsBean.getBanner().size() == 1) {
                        mBannerGuideContent.setAutoPlayAble(false);
                    } else if (topicsBean.getBanner().size() != 0) {
                        mBannerGuideContent.setAutoPlayAble(true);
                    }
                    mBannerGuideContent.setData(images, mTittlelist);
                    // Captures this response's banners. The type picks the screen: "video" and
                    // "audio" open their own activities and anything else opens the article
                    // screen, each given tpic_id as a string.
                    mBannerGuideContent.setDelegate(new BGABanner.Delegate<ImageView, String>() {
                        @Override
                        public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                            switch (topicsBean.getBanner().get(position).getType()) {
                                case "video":
                                    startActivity(new Intent(getActivity(), VideoDetailsActivity.class).putExtra("id", topicsBean.getBanner().get(position).getTpic_id() + ""));
                                    break;
                                case "audio":
                                    startActivity(new Intent(getActivity(), AudioDetailActivity.class).putExtra("id", topicsBean.getBanner().get(position).getTpic_id() + ""));
                                    break;
                                default:
                                    startActivity(new Intent(getActivity(), ArticleDetailActivity.class).putExtra("id", topicsBean.getBanner().get(position).getTpic_id() + ""));
                                    break;
                            }
                        }

                    });
                    // Rows are appended, so the list is empty only when no page has brought any
                    // rows. In that case the empty view is shown with the no-data text and its
                    // spacer visible.
                    if (list.size() == 0) {
                        View view = View.inflate(getActivity(), R.layout.empty_layout, null);
                        TextView tvDescribe = view.findViewById(R.id.tv_describe);

                        tvDescribe.setText(getResources().getString(R.string.no_data));
                        View vw = view.findViewById(R.id.vw_height);
                        vw.setVisibility(View.VISIBLE);
                        mAdapter.setEmptyView(view);
                    }
                    // A null or empty next_page_url stops load-more; otherwise it becomes the url
                    // for the next load-more.
                    if (TextUtils.isEmpty(topicsBean.getTopic().getNext_page_url())) {
                        mAdapter.loadMoreEnd();
                    } else {
                        url = topicsBean.getTopic().getNext_page_url();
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


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //横屏时记为全屏状态
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mFull = false;
        } else {
            mFull = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the shared video manager whenever the fragment pauses.
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        // Playback is not resumed here; only setUserVisibleHint(true) calls
        // GSYVideoManager.onResume.
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases every player held by the video manager when the fragment is destroyed.
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("zhl", "setUserVisibleHint: " + isVisibleToUser);
        // Becoming visible resumes playback and being hidden pauses it, regardless of the
        // lifecycle state.
        if (isVisibleToUser) {
            GSYVideoManager.onResume();
        } else {
            GSYVideoManager.onPause();
        }
    }
}
