/*
 * Shows a paged list of messages fetched by GET with the stored Authorization header, with swipe
 * refresh and a load-more footer. initData and onRefresh reset url to the first page, clear the
 * list and call getData. Each answer appends its items to the list the adapter shares and stores
 * next_page_url back in url, which onLoadMoreRequested reuses. Tapping a message can open a video,
 * article or audio detail screen, picked by the message's category.
 */
package com.nb.booksharing.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.nb.booksharing.ui.activity.AudioDetailActivity;
import com.nb.booksharing.ui.activity.VideoDetailsActivity;
import com.nb.booksharing.ui.adapter.MsgAdapter;
import com.nb.booksharing.ui.bean.MsgBean;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.util.SPUtils;
import com.nb.booksharing.util.WidgetController;
import com.tencent.mm.opensdk.utils.Log;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MsgFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout mSrFresh;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    /**
     * Address of the next page to fetch. It is reset to the first page by initData and onRefresh,
     * and each successful page replaces it with its next_page_url.
     */
    private String url = "";
    // Numbers each page request; only the answer to the latest is shown, so an older page that
    // arrives after a refresh is dropped.
    private int mRequest;
    /**
     * The adapter reads this same list, so every change here is followed by a notify call.
     */
    private List<MsgBean.DataBeanX> list = new ArrayList<>();

    MsgAdapter mAdapter;

    public static MsgFragment newInstance() {
        Bundle bundle = new Bundle();
        MsgFragment fragment = new MsgFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutID() {
        return R.layout.fragment_msg;
    }

    @Override
    protected void initView() {
        WidgetController.setViewSize(mViewStatus, 0, Common.getStatusBarHeight());
        //设置fresh
        mSrFresh = view.findViewById(R.id.sr_fresh);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));

        // The adapter must exist before initEvent runs, since that method attaches the load-more
        // listener to it.
        mAdapter = new MsgAdapter(list);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        url = NetWorkUrl.getMsgList;
        // Clearing first keeps a repeated initData from appending the first page twice.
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
                // && binds tighter than ||, so this passes for a TopicAudit message whose audit is
                // not 2, or for any TopicReplied message. For example, TopicAudit with audit 2
                // does nothing on tap, while audit 1 goes on to the checks below.
                if (list.get(position).getType().equals("TopicAudit") && list.get(position).getData().getAudit() != 2
                        || (list.get(position).getType().equals("TopicReplied"))) {
                    // With is_topic false the tap stops here with a toast, and no detail screen
                    // opens.
                    if (!list.get(position).isIs_topic()) {
                        showMsg("您的发布已被删除");
                        return;
                    }
                    // The category picks the detail screen, and the active id goes in as the
                    // string extra "id". Any other category leaves the tap without effect.
                    switch (list.get(position).getData().getCategory_type()) {
                        case "video":
                            startActivity(new Intent(getActivity(), VideoDetailsActivity.class).putExtra("id", "" + list.get(position).getData().getActive_id()));
                            break;
                        case "article":
                            startActivity(new Intent(getActivity(), ArticleDetailActivity.class).putExtra("id", "" + list.get(position).getData().getActive_id()));
                            break;
                        case "audio":
                            startActivity(new Intent(getActivity(), AudioDetailActivity.class).putExtra("id", "" + list.get(position).getData().getActive_id()));
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        url = NetWorkUrl.getMsgList;
        list.clear();
        // Notifying right after clearing empties the screen at once, before the first page
        // returns.
        mAdapter.notifyDataSetChanged();
        getData(url);
    }

    @Override
    public void onLoadMoreRequested() {
        // Reuses url, which the last successful page set to its next_page_url.
        getData(url);
    }

    /**
     * The parameter shadows the url field, which is why the callback writes MsgFragment.this.url.
     * The spinner stops as soon as the request is sent, not when it answers.
     */
    private void getData(String url) {
        // For example, page 2 is in flight as request 3 when the user pulls to refresh, and the
        // refresh takes 4. When page 2 arrives, 3 no longer equals mRequest, so it is not appended
        // to the cleared list.
        final int request = ++mRequest;
        if (null != mSrFresh && mSrFresh.isRefreshing()) {
            mSrFresh.setRefreshing(false);
        }
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("getData Exception:" + e.getMessage() + "id：" + id);
                        // A 401 is detected by matching the exception message text (which may be
                        // null); any failure lets the footer ask for the page again.
                        if("reponse's code is : 401".equals(e.getMessage())){
                            doLogin(getActivity());
                        }
                        mAdapter.loadMoreFail();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (request != mRequest) {
                            return;
                        }
                        try {
                            LogUtils.e("getData success:" + response);
                            MsgBean bean = new Gson().fromJson(response, MsgBean.class);
                            // Items are appended, not replaced, so a load-more page extends what
                            // is shown. A refresh relies on the clear done before it.
                            list.addAll(bean.getData());
                            mAdapter.notifyDataSetChanged();
                            // Only when nothing has been loaded at all does the adapter get the
                            // empty view, filled with the no-data text.
                            if (list.size() == 0) {
                                View noDataView = View.inflate(getActivity(), R.layout.empty_layout, null);
                                ((TextView) noDataView.findViewById(R.id.tv_describe)).setText(getResources().getString(R.string.no_data));
                                noDataView.findViewById(R.id.vw_height).setVisibility(View.VISIBLE);
                                mAdapter.setEmptyView(noDataView);
                            }
                            // An empty or missing next_page_url makes the footer stop asking.
                            // Otherwise that address becomes url for the next load-more call.
                            if (TextUtils.isEmpty(bean.getNext_page_url())) {
                                mAdapter.loadMoreEnd();
                            } else {
                                MsgFragment.this.url = bean.getNext_page_url();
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
