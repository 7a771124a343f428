/*
 * Shows a paged list of topics fetched with category_id 11, with an image banner above it,
 * pull-to-refresh and load-more. initView builds the adapter and the banner header. initData and
 * onRefresh reset url to the first page and clear list, while onLoadMoreRequested reuses whatever
 * url the last good response left. Every fetch goes through getData, whose callback appends rows,
 * rebuilds the banner from the same response, and then either stores next_page_url or ends paging.
 * The shared mRequest counter lets a reply be ignored once a newer request has been sent.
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
import com.nb.booksharing.ui.activity.VideoDetailsActivity;
import com.nb.booksharing.ui.adapter.ArticleListAdapter;
import com.nb.booksharing.ui.bean.TopicsBean;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class BookSharingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout mSrFresh;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private ArticleListAdapter mAdapter;
    /**
     * Rows handed to mAdapter in initView; every change made here is followed by
     * notifyDataSetChanged so the list on screen matches.
     */
    private List<TopicsBean.TopicBean.DataBean> list = new ArrayList<>();
    private View mHeadView;
    private BGABanner mBannerGuideContent;
    /**
     * Banner titles, cleared and refilled on each successful response so they stay paired index
     * for index with that response's image paths.
     */
    private List<String> mTittlelist = new ArrayList<>();
    /**
     * Address for the next getData call: the first-page URL after initData or onRefresh, then each
     * response's non-empty next_page_url.
     */
    private String url = "";
    // Numbers each page request; only the answer to the latest is shown, so an older page that
    // arrives after a refresh is dropped.
    private int mRequest;

    public static BookSharingFragment newInstance() {
        Bundle bundle = new Bundle();
        BookSharingFragment fragment = new BookSharingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutID() {
        return R.layout.fragment_sw_rv;
    }


    @Override
    protected void initView() {
        mSrFresh = view.findViewById(R.id.sr_fresh);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ArticleListAdapter(list);
        mHeadView = getLayoutInflater().inflate(R.layout.layout_head_view, null);
        mBannerGuideContent = mHeadView.findViewById(R.id.banner_guide_content);
        // The banner sits in an adapter header view, so it scrolls with the list instead of
        // staying fixed.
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
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The topic id is turned into a string by appending it to an empty string.
                startActivity(new Intent(getActivity(), ArticleDetailActivity.class).putExtra("id", list.get(position).getId() + ""));

            }
        });

    }

    @Override
    public void onRefresh() {
        // Refresh starts over from the first page. Clearing and notifying before the fetch empties
        // the screen at once, and the new request number makes any page still in flight be dropped
        // when it arrives.
        url = NetWorkUrl.getTopics;
        list.clear();
        mAdapter.notifyDataSetChanged();
        getData(url);
    }

    @Override
    public void onLoadMoreRequested() {
        // Fetches whatever url holds; it moves past the first page only after a response carried a
        // non-empty next_page_url.
        getData(url);
    }

    private void getData(String requestUrl) {
        // Taking the number before sending means a later call, such as a refresh during a
        // load-more, raises mRequest and so outdates this one.
        final int request = ++mRequest;
        // The refresh spinner is hidden as soon as the request is sent, not when its answer
        // arrives.
        if (mSrFresh != null && mSrFresh.isRefreshing()) {
            mSrFresh.setRefreshing(false);
        }
        OkHttpUtils.get().url(requestUrl)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("category_id", "11")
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
                // Stale-answer check: load-more sends request 4, then the user refreshes and sends
                // 5. When 4 returns, 4 != 5, so it is discarded and its old rows are not added
                // after the clear.
                if (request != mRequest) {
                    return;
                }
                try {
                    final TopicsBean topicsBean = new Gson().fromJson(response, TopicsBean.class);
                    // Each page is appended to the rows already shown.
                    list.addAll(topicsBean.getTopic().getData());
                    mAdapter.notifyDataSetChanged();
                    // The banner is rebuilt from every page's response, not only from the first
                    // page.
                    mTittlelist.clear();
                    List<String> images = new ArrayList<>();

                    for (int j = 0; j < topicsBean.getBanner().size(); j++) {
                        images.add(topicsBean.getBanner().get(j).getPath());
                        mTittlelist.add(topicsBean.getBanner().get(j).getTitle());
                    }
                    // With one banner autoplay is turned off, with two or more it is turned on,
                    // and with zero the earlier setting is left unchanged.
                    if (topicsBean.getBanner().size() == 1) {
                        mBannerGuideContent.setAutoPlayAble(false);
                    } else if (topicsBean.getBanner().size() != 0) {
                        mBannerGuideContent.setAutoPlayAble(true);
                    }
                    mBannerGuideContent.setData(images, mTittlelist);
                    // The delegate captures this response's topicsBean, so a click at position p
                    // reads the p-th banner of the latest data. A "video" or "audio" type opens
                    // its own detail screen, and any other type opens the article screen, each
                    // passing tpic_id as a string.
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
                    // Because rows are appended, this is true only when no page has brought any
                    // rows. The empty view then shows the no-data text with its spacer view made
                    // visible.
                    if (list.size() == 0) {
                        View view = View.inflate(getActivity(), R.layout.empty_layout, null);
                        TextView tvDescribe = view.findViewById(R.id.tv_describe);
                        tvDescribe.setText(getResources().getString(R.string.no_data));
                        View vw = view.findViewById(R.id.vw_height);
                        vw.setVisibility(View.VISIBLE);
                        mAdapter.setEmptyView(view);
                    }
                    // A null or empty next_page_url ends paging; otherwise it becomes url for the
                    // next load-more.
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


}
