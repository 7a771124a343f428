/*
 * Shows a home feed: a header holding an image banner and four shortcut links, above a paged list
 * of video and article topics from one endpoint. initView builds the adapter over the list field
 * and attaches the header. initData and onRefresh reset url to the first page and clear the list;
 * onLoadMoreRequested reuses whatever next-page URL the last response stored. getData sends the
 * request and applies the response: it rebuilds the banner, appends that page's topics and tells
 * the adapter whether more pages remain. A request counter makes sure only the newest request's
 * response is applied.
 */
package com.nb.booksharing.ui.fragment;

import android.content.Intent;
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
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseFragment;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.activity.ArticleDetailActivity;
import com.nb.booksharing.ui.activity.AudioDetailActivity;
import com.nb.booksharing.ui.activity.CulturalExchangeActivity;
import com.nb.booksharing.ui.activity.DreamActivity;
import com.nb.booksharing.ui.activity.SearchListActivity;
import com.nb.booksharing.ui.activity.VideoDetailsActivity;
import com.nb.booksharing.ui.activity.VoluntaryRemittanceActivity;
import com.nb.booksharing.ui.activity.YouthTheoryActivity;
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

/**
 * Acts as its own refresh and load-more listener, so both gestures end in getData.
 */
public class HomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout mSrFresh;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    HomeAdapter mAdapter;
    private BGABanner mBannerGuideContent;
    private View mHeadView;


    private TextView mTvHome1;
    private TextView mTvHome2;
    private TextView mTvHome3;
    private TextView mTvHome4;
    /**
     * Page to fetch next: the first-page endpoint after initData or onRefresh, then each
     * response's next-page URL, which load-more requests reuse.
     */
    private String url = "";
    // Numbers each page request; only the answer to the latest is shown, so an older page that
    // arrives after a refresh is dropped.
    private int mRequest;
    /**
     * Feed items passed to HomeAdapter; getData appends to it, initData and onRefresh clear it,
     * and notifyDataSetChanged is called after changes so the list redraws.
     */
    private List<HomeItemBean> list = new ArrayList<>();
    /**
     * Refilled on every applied response, index-aligned with that response's banner image paths.
     */
    private List<String> bannerTitles = new ArrayList<>();

    public static HomeFragment newInstance() {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int setFragmentLayoutID() {

        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {

        // Sizes the mViewStatus placeholder using the status bar height from Common.
        WidgetController.setViewSize(mViewStatus, 0, Common.getStatusBarHeight());
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new HomeAdapter(list);
        // The header is inflated without a parent and added to the adapter, so it scrolls with the
        // feed rows.
        mHeadView = getLayoutInflater().inflate(R.layout.layout_head_home_list, null);
        mBannerGuideContent = mHeadView.findViewById(R.id.banner_guide_content);
        mAdapter.addHeaderView(mHeadView);
        mRecyclerview.setAdapter(mAdapter);

        // Each banner page receives one image path string, which Common.glide loads into the
        // page's ImageView.
        mBannerGuideContent.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String path, int position) {
                Common.glide(itemView, path);
            }
        });
        mTvHome1 = mHeadView.findViewById(R.id.tv_home_1);
        mTvHome2 = mHeadView.findViewById(R.id.tv_home_2);
        mTvHome3 = mHeadView.findViewById(R.id.tv_home_3);
        mTvHome4 = mHeadView.findViewById(R.id.tv_home_4);
        // Each of the four header shortcuts opens a fixed activity and passes no extras.
        mTvHome1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DreamActivity.class));
            }
        });
        mTvHome2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CulturalExchangeActivity.class));
            }
        });
        mTvHome3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), YouthTheoryActivity.class));
            }
        });
        mTvHome4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VoluntaryRemittanceActivity.class));
            }
        });
        mBannerGuideContent.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String path, int position) {
                Common.glide(itemView, path);
            }
        });
    }

    @Override
    protected void initData() {
        // Starts from the first page with an empty list.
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
                // The item type is set in getData: 0 opens the video screen and 1 opens the
                // article screen, passing the topic id as a string extra; any other type does
                // nothing on click.
                switch (mAdapter.getData().get(position).getItemType()) {
                    case 0:
                        //视频
                        startActivity(new Intent(getActivity(), VideoDetailsActivity.class)
                                .putExtra("id", mAdapter.getData().get(position).getTemplateBean().getId() + ""));
                        break;
                    case 1:
                        //文章
                        startActivity(new Intent(getActivity(), ArticleDetailActivity.class)
                                .putExtra("id", mAdapter.getData().get(position).getTemplateBean().getId() + ""));
                        break;

                }

            }
        });

    }

    @Override
    public void onRefresh() {
        url = NetWorkUrl.getTopics;
        list.clear();
        // Notifying right after clearing empties the list on screen while the first page is still
        // loading.
        mAdapter.notifyDataSetChanged();
        getData(url);
    }

    @Override
    public void onLoadMoreRequested() {
        // Fetches the page URL stored by the previous response, not the first page.
        getData(url);
    }

    private void getData(String url) {
        // Each call takes a new number, and the callback compares its captured number with
        // mRequest. If page 2 is loading (request 2) and the user refreshes (request 3), page 2's
        // answer arrives with 2 != 3 and is dropped, so it is not appended to the refreshed list.
        final int request = ++mRequest;
        // The refresh spinner is stopped as soon as a request starts, not when its answer arrives.
        if (null != mSrFresh && mSrFresh.isRefreshing()) {
            mSrFresh.setRefreshing(false);
        }
        // GET with an X-Requested-With header and the saved Authorization value, or an empty
        // string if none is saved.
        OkHttpUtils.get()
                .url(url)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("getUser Exception:" + e);
                        showMsg( e.getMessage());
                        // Marks load-more as failed so the adapter's footer shows the failure
                        // state.
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("getUser success:" + response);
                        // Stale answer from a superseded request; nothing is changed.
                        if (request != mRequest) {
                            return;
                        }
                        try {
                            // A parse failure or a missing banner or topic object throws into the
                            // catch below, which reports it like a network error.
                            TopicsBean topicsBean = new Gson().fromJson(response, TopicsBean.class);
                            List<String> images = new ArrayList<>();
                            bannerTitles.clear();
                            // Builds two parallel lists from the same banner entries: entry i
                            // supplies images[i] and bannerTitles[i].
                            for (int i = 0; i < topicsBean.getBanner().size(); i++) {
                                images.add(topicsBean.getBanner().get(i).getPath());
                                bannerTitles.add(topicsBean.getBanner().get(i).getTitle());
                            }
                            // One banner turns autoplay off, two or more turn it on, and zero
                            // leaves the previous setting unchanged.
                            if (topicsBean.getBanner().size() == 1) {
                                mBannerGuideContent.setAutoPlayAble(false);
                            } else if (topicsBean.getBanner().size() == 0) {

                            } else {
                                mBannerGuideContent.setAutoPlayAble(true);

                            }
                            mBannerGuideContent.setData(images, bannerTitles);
                            // The delegate captures this response's topicsBean, so a click at a
                            // position looks up that banner entry. Type "video" opens the video
                            // screen, "audio" the audio screen, and any other type the article
                            // screen, each with tpic_id as the id extra.
                            mBannerGuideContent.setDelegate(new BGABanner.Delegate<ImageView, String>() {

                                @Override
                                public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                                    switch (topicsBean.getBanner().get(position).getType()) {
                                        case "video":
                                            //视频
                                            startActivity(new Intent(getActivity(), VideoDetailsActivity.class)
                                                    .putExtra("id", topicsBean.getBanner().get(position).getTpic_id() + ""));
                                            break;
                                        case "audio":
                                            //音频
                                            startActivity(new Intent(getActivity(), AudioDetailActivity.class)
                                                    .putExtra("id", topicsBean.getBanner().get(position).getTpic_id() + ""));
                                            break;
                                        default:
                                            //文章
                                            startActivity(new Intent(getActivity(), ArticleDetailActivity.class)
                                                    .putExtra("id", topicsBean.getBanner().get(position).getTpic_id() + ""));
                                            break;

                                    }
                                }
                            });
                            // Topics are appended rather than replacing earlier ones, so pages
                            // build up until the next refresh. "article" becomes type 1 and
                            // "video" type 0; any other topic_type keeps the item type
                            // HomeItemBean starts with.
                            for (int i = 0; i < topicsBean.getTopic().getData().size(); i++) {

                                HomeItemBean bean = new HomeItemBean();

                                switch (topicsBean.getTopic().getData().get(i).getTopic_type()) {
                                    case "article":
                                        bean.setItemType(1);
                                        break;
                                    case "video":
                                        bean.setItemType(0);
                                        break;
                                }
                                bean.setTemplateBean(topicsBean.getTopic().getData().get(i));
                                list.add(bean);
                            }
                            mAdapter.notifyDataSetChanged();
                            // The empty view is set only when the whole list is still empty after
                            // appending, for example when the first page has no topics.
                            if (list.size() == 0) {

                                View emptyView = View.inflate(getActivity(), R.layout.empty_layout, null);
                                TextView tvDescribe = emptyView.findViewById(R.id.tv_describe);
                                tvDescribe.setText(getResources().getString(R.string.no_data));
                                View vwHeight = emptyView.findViewById(R.id.vw_height);
                                vwHeight.setVisibility(View.VISIBLE);
                                mAdapter.setEmptyView(emptyView);
                            }
                            // An empty or null next-page URL ends paging; otherwise that URL is
                            // stored for the next load-more.
                            if (TextUtils.isEmpty(topicsBean.getTopic().getNext_page_url())) {
                                mAdapter.loadMoreEnd();
                            } else {
                                // The qualifier is needed because the method parameter url hides
                                // the field.
                                HomeFragment.this.url = topicsBean.getTopic().getNext_page_url();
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

    /**
     * Bound to the search field; it opens SearchListActivity with type "0".
     */
    @OnClick(R.id.et_search)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_search:
                startActivity(new Intent(getActivity(), SearchListActivity.class).putExtra("type", "0"));
                break;


        }
    }
}
