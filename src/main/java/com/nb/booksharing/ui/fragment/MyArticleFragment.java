/*
 * Lists, page by page, the articles of the user whose id was passed to newInstance, with swipe
 * refresh and a load-more footer. getData sends that uid and cateType article with the stored
 * Authorization header. It appends each page to the list the adapter shares and keeps
 * next_page_url in url for onLoadMoreRequested. A tap opens the article detail screen. A long
 * press on an item whose user_id matches the stored uid asks for confirmation, then doDelete
 * removes the item locally once the server answers.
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

import com.bigkoo.alertview.AlertView;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.google.gson.Gson;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseFragment;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.activity.ArticleDetailActivity;
import com.nb.booksharing.ui.adapter.MyArticleListAdapter;
import com.nb.booksharing.ui.bean.MyTopicsBean;
import com.nb.booksharing.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyArticleFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout mSrFresh;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private MyArticleListAdapter mAdapter;
    /**
     * Address of the next page. It is reset to the first page by initData and onRefresh and
     * advanced to next_page_url after each successful page.
     */
    private String url = "";
    // Numbers each page request; only the answer to the latest is shown, so an older page that
    // arrives after a refresh is dropped.
    private int mRequest;
    /**
     * The adapter shares this list, so each add, remove or clear is followed by
     * notifyDataSetChanged.
     */
    private List<MyTopicsBean.DataBean> list = new ArrayList<>();

    /**
     * The uid stored here is sent as user_id on every page request.
     */
    public static MyArticleFragment newInstance(String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("uid",uid);
        MyArticleFragment fragment = new MyArticleFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutID() {
        return R.layout.fragment_sw_rv;
    }
    private String getUid(){
        // Expects the arguments bundle built by newInstance.
        return getArguments().getString("uid");
    }

    @Override
    protected void initView() {
        //设置fresh
        mSrFresh = view.findViewById(R.id.sr_fresh);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));

        // Must run before initEvent, which attaches listeners to this adapter.
        mAdapter = new MyArticleListAdapter(list);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        url = NetWorkUrl.getTopicsList;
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
                // The article id is passed as a string extra "id".
                startActivity(new Intent(getActivity(), ArticleDetailActivity.class)
                        .putExtra("id", "" + list.get(position).getId()));
            }
        });
        mRecyclerview.addOnItemTouchListener(new OnItemLongClickListener() {
            @Override
            public void onSimpleItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Both sides are compared as strings, so an item with user_id 15 and a stored uid
                // "15" match and get the delete dialog. Other users' items ignore the long press.
                if(TextUtils.equals("" + list.get(position).getUser_id(), String.valueOf(SPUtils.get("uid", "")))){
                    // Captured now so the dialog deletes this object rather than whatever later
                    // sits at position.
                    final MyTopicsBean.DataBean item = list.get(position);
                    new AlertView("提示", "是否删除该文章", "取消", new String[]{"确定"}, null, getActivity(), AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int buttonPosition) {
                            // buttonPosition is CANCELPOSITION for the cancel button, so only the
                            // confirm button deletes.
                            if (buttonPosition != AlertView.CANCELPOSITION) {
                                // Deletes the item pressed, even if the list changed meanwhile.
                                doDelete(item);
                            }
                        }
                    }).setCancelable(true).show();
                }
            }
        });
    }

    /**
     * Sends DELETE for the item's id and, on success, removes that item locally without
     * reloading.
     */
    private void doDelete(MyTopicsBean.DataBean item) {
        OkHttpUtils
                .delete()
                .url(NetWorkUrl.getTopics + "/" + item.getId())
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("getUser Exception:" + e);
                        // On failure the item stays in the list and only the error text is shown.
                        showMsg(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("getUser success:" + response);
                        try {
                            // A no-op if the list was refreshed meanwhile.
                            list.remove(item);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.e("ZHL", "onResponse: " + e.getMessage());
                            showMsg(e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        url = NetWorkUrl.getTopicsList;
        list.clear();
        // Notifying right after clearing empties the screen before the first page returns.
        mAdapter.notifyDataSetChanged();
        getData(url);
    }

    @Override
    public void onLoadMoreRequested() {
        // Reuses url as set by the last successful page.
        getData(url);
    }

    private void getData(String url) {
        // For example, page 2 is pending as request 5 when a refresh takes 6. Page 2's answer then
        // fails the check below and is dropped. The spinner stops as soon as the request is sent.
        final int request = ++mRequest;
        if (null != mSrFresh && mSrFresh.isRefreshing()) {
            mSrFresh.setRefreshing(false);
        }
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("cateType", "article")
                .addParams("user_id", getUid())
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
                        // Runs after the log, so stale answers are still logged but never applied.
                        if (request != mRequest) {
                            return;
                        }
                        try {
                            MyTopicsBean bean = new Gson().fromJson(response, MyTopicsBean.class);
                            // Pages are appended, so load-more grows the list; refresh depends on
                            // its earlier clear.
                            list.addAll(bean.getData());
                            mAdapter.notifyDataSetChanged();
                            // The empty view with the no-data text is set only when the whole list
                            // is still empty after this page.
                            if (list.size() == 0) {
                                View noDataView = View.inflate(getActivity(), R.layout.empty_layout, null);
                                ((TextView) noDataView.findViewById(R.id.tv_describe)).setText(getResources().getString(R.string.no_data));
                                noDataView.findViewById(R.id.vw_height).setVisibility(View.VISIBLE);
                                mAdapter.setEmptyView(noDataView);
                            }

                            // An empty next_page_url ends paging. Otherwise it becomes url for the
                            // next load-more call.
                            if (TextUtils.isEmpty(bean.getNext_page_url())) {
                                mAdapter.loadMoreEnd();
                            } else {
                                MyArticleFragment.this.url = bean.getNext_page_url();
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
