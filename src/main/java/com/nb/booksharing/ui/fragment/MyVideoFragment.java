/*
 * Shows one user's video topics as a paged list with pull-to-refresh and load-more, and lets the
 * signed-in owner delete an entry with a long press. The uid given to newInstance is read back
 * from the arguments on every request and sent as user_id, together with cateType video. initView
 * builds the adapter that initEvent attaches its listeners to, so it must run first; initData then
 * loads the first page. Every page appends to the one list the adapter was built on, so any change
 * to that list needs a notify on mAdapter before it shows. The url field carries the next page's
 * address from one response to the next load-more call.
 */
package com.nb.booksharing.ui.fragment;

import android.content.Intent;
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

import com.bigkoo.alertview.AlertView;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.google.gson.Gson;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseFragment;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.activity.VideoDetailsActivity;
import com.nb.booksharing.ui.adapter.MyVideoListAdapter;
import com.nb.booksharing.ui.bean.MyTopicsBean;
import com.nb.booksharing.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyVideoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout mSrFresh;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private MyVideoListAdapter mAdapter;

    /**
     * Stores uid in the arguments Bundle, and getUid reads it back from there; an instance made
     * without this factory has no uid for its requests.
     */
    public static MyVideoFragment newInstance(String uid) {
        Bundle args = new Bundle();
        args.putString("uid", uid);
        MyVideoFragment fragment = new MyVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String getUid() {
        return getArguments().getString("uid");
    }

    /**
     * Backing list shared with the adapter, which gets it in initView. Any add, clear or remove
     * here appears on screen only after a notify on mAdapter.
     */
    private List<MyTopicsBean.DataBean> list = new ArrayList<>();

    @Override
    protected void initView() {
        mSrFresh = view.findViewById(R.id.sr_fresh);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MyVideoListAdapter(list);
        mRecyclerview.setAdapter(mAdapter);
    }

    /**
     * Address the next load-more fetches. initData and onRefresh reset it to the first-page
     * address, and each accepted page replaces it with its next_page_url.
     */
    private String url = "";
    // Numbers each page request; only the answer to the latest is shown, so an older page that
    // arrives after a refresh is dropped.
    private int mRequest;

    @Override
    protected void initData() {
        url = NetWorkUrl.getTopicsList;
        // Clearing first keeps a repeated initData on the same instance from appending page one a
        // second time.
        list.clear();
        getData(url);
    }


    @Override
    protected void initEvent() {
        mSrFresh.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this);
        // A short tap opens the details screen and passes the tapped item's id as a string extra.
        mRecyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                startActivity(new Intent(getActivity(), VideoDetailsActivity.class).putExtra("id", list.get(position).getId() + ""));

            }
        });
        mRecyclerview.addOnItemTouchListener(new OnItemLongClickListener() {
            @Override
            public void onSimpleItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Delete is offered only when the item's user_id, as text, equals the uid stored
                // in preferences. For any other item a long press does nothing.
                if (TextUtils.equals(list.get(position).getUser_id() + "", String.valueOf(SPUtils.get("uid", "")))) {
                    final MyTopicsBean.DataBean item = list.get(position);
                    new AlertView("提示", "是否删除该视频", "取消", new String[]{"确定"}, null, getActivity(), AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int buttonPosition) {
                            // Only the single button in the buttons array leads to doDelete. The
                            // cancel position closes the dialog without sending a request.
                            if (buttonPosition != AlertView.CANCELPOSITION) {
                                doDelete(item);
                            }
                        }
                    }).setCancelable(true).show();
                }
            }
        });
    }

    /**
     * Deletes on the server first and removes the row only after a successful response. item is
     * captured at long-press time, so a refresh that lands before the response leaves nothing to
     * remove.
     */
    private void doDelete(MyTopicsBean.DataBean item) {
        // The delete goes to the getTopics address plus "/" and the item id, with the stored
        // Authorization header.
        OkHttpUtils.delete()
                .url(NetWorkUrl.getTopics+"/"+item.getId())
                .addHeader("X-Requested-With","XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization","")))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the row stays in the list and only the error text is shown.
                        LogUtils.e("getUser Exception:" + e);
                        showMsg(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("getUser success:" + response);
                        try {
                            list.remove(item);
                            // notifyDataSetChanged redraws the whole list, so rows after the
                            // removed one move up in the same pass.
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.e("ZHL", "onResponse: " + e.getMessage());
                            showMsg(e.getMessage());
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
        url = NetWorkUrl.getTopicsList;
        list.clear();
        mAdapter.notifyDataSetChanged();
        getData(url);
    }

    @Override
    public void onLoadMoreRequested() {
        getData(url);
    }

    private void getData(String url) {
        // The counter goes up before sending, so the callback can tell later whether a newer
        // request has replaced this one. For example, a load-more takes 3, a refresh then takes 4,
        // and the late answer for 3 returns early.
        final int request = ++mRequest;
        // The spinner stops as soon as a request starts, not when it finishes. The null check
        // covers a call made before the view is bound.
        if (mSrFresh != null && mSrFresh.isRefreshing()) {
            mSrFresh.setRefreshing(false);
        }
        OkHttpUtils.get()
                .url(url)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("cateType", "video")
                .addParams("user_id", getUid())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("getUser Exception:" + e);
                        showMsg(e.getMessage());
                        // Marks the load-more as failed in the adapter so its footer leaves the
                        // loading state.
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("getUser success:" + response);
                        if (request != mRequest) {
                            return;
                        }
                        try {

                            // A malformed body, or a bean whose data is null, throws inside this
                            // try and ends the same way as a network error.
                            MyTopicsBean bean = new Gson().fromJson(response, MyTopicsBean.class);
                            list.addAll(bean.getData());
                            mAdapter.notifyDataSetChanged();
                            // The empty view is set only when the list is still empty after
                            // appending, which happens when the first page comes back with no
                            // items.
                            if (list.size() == 0) {
                                View noDataView = View.inflate(getActivity(), R.layout.empty_layout, null);
                                TextView tv_describe = noDataView.findViewById(R.id.tv_describe);
                                tv_describe.setText(getResources().getString(R.string.no_data));
                                View vw_height = noDataView.findViewById(R.id.vw_height);
                                vw_height.setVisibility(View.VISIBLE);
                                mAdapter.setEmptyView(noDataView);
                            }
                            // An empty or missing next_page_url ends paging. Otherwise that
                            // address becomes url, so a page that names page 2 makes the next
                            // scroll to the end request page 2.
                            if (TextUtils.isEmpty(bean.getNext_page_url())) {
                                mAdapter.loadMoreEnd();
                            } else {
                                MyVideoFragment.this.url = bean.getNext_page_url();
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
