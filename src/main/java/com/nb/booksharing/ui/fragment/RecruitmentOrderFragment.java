/*
 * Shows a paged, pull-to-refresh list of topics requested with category_id 14, and opens the
 * detail screen for a tapped row. initView builds the adapter over list, and initEvent hooks
 * refresh, load-more and item clicks to this fragment. Every fetch goes through getData. It
 * appends the page to list, saves the page's next URL in url for the next load-more, and ignores
 * replies overtaken by a newer request.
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
 * 招募令
 */
public class RecruitmentOrderFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout mSrFresh;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private ArticleListAdapter mAdapter;
    private List<TopicsBean.TopicBean.DataBean> list = new ArrayList<>();
    /**
     * Next page to request. It is reset to the first-page address on init and refresh, then
     * replaced by each reply's next_page_url.
     */
    private String url="";
    // Numbers each page request; only the answer to the latest is shown, so an older page that
    // arrives after a refresh is dropped.
    private int mRequest;


    public static RecruitmentOrderFragment newInstance() {
        Bundle args = new Bundle();

        RecruitmentOrderFragment fragment = new RecruitmentOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int setFragmentLayoutID() {
        return R.layout.fragment_sw_rv;
    }

    @Override
    protected void initView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ArticleListAdapter(list);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        url= NetWorkUrl.getTopics;
        list.clear();
        getData(url);
    }

    /**
     * Uses mAdapter, so initView must have run first.
     */
    @Override
    protected void initEvent() {
        mSrFresh.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used as an index into list, and that row's id goes to
                // ArticleDetailActivity as a string extra.
                startActivity(new Intent(getActivity(), ArticleDetailActivity.class).putExtra("id",list.get(position).getId()+""));
            }
        });
    }

    @Override
    public void onRefresh() {
        url= NetWorkUrl.getTopics;
        list.clear();
        // Clears the old rows at once; the getData call that follows also makes any pending reply
        // stale.
        mAdapter.notifyDataSetChanged();
        getData(url);
    }

    @Override
    public void onLoadMoreRequested() {
        getData(url);
    }

    /**
     * Example: a load-more takes number 3, then a refresh takes 4. When page 3's reply arrives it
     * finds 3 != 4 and is dropped, so it cannot land after the refreshed first page.
     */
    private void getData(String requestUrl) {
        final int request = ++mRequest;
        if (mSrFresh != null) {
            if (mSrFresh.isRefreshing()) {
                mSrFresh.setRefreshing(false);
            }
        }


        // Sends category_id 14 and the Authorization value stored in SPUtils on every request,
        // next-page URLs included.
        OkHttpUtils.get()
                .url(requestUrl)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization",String.valueOf(SPUtils.get("Authorization","")))
                .addParams("category_id","14")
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
                        // The check comes before parsing, so a stale reply changes neither list
                        // nor url.
                        if (request != mRequest) {
                            return;
                        }
                        //解析数据放入list
                        try {

                            // A reply missing topic or its data throws here and ends in the catch
                            // below.
                            TopicsBean bean = new Gson().fromJson(response, TopicsBean.class);
                            list.addAll(bean.getTopic().getData());
                            //更新adapter
                            mAdapter.notifyDataSetChanged();
                            // Only the first page can leave list empty, since later pages append
                            // to it; the no-data view is then set as the adapter's empty view.
                            if (list.size() == 0) {
                                View inflate = View.inflate(getActivity(), R.layout.empty_layout, null);
                                TextView tv_describe = inflate.findViewById(R.id.tv_describe);
                                tv_describe.setText(getResources().getString(R.string.no_data));
                                inflate.findViewById(R.id.vw_height).setVisibility(View.VISIBLE);
                                mAdapter.setEmptyView(inflate);
                            }
                            // An empty or missing next_page_url signals the end of paging.
                            // Otherwise it becomes url for the next onLoadMoreRequested.
                            if (TextUtils.isEmpty(bean.getTopic().getNext_page_url())) {
                                mAdapter.loadMoreEnd();
                            } else {
                                url = bean.getTopic().getNext_page_url();
                                mAdapter.loadMoreComplete();
                            }


                        } catch (Exception e) {
                            // Parse errors are shown and reported as a failed load-more, as
                            // network errors are.
                            Log.e("ZHL", "onResponse: " + e.getMessage());
                            showMsg(e.getMessage());
                            mAdapter.loadMoreFail();
                        }

                    }
                });

    }
}
