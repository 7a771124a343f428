/*
 * Shows a pull-to-refresh, paged list of topics for a fixed category_id and opens
 * ArticleDetailActivity when an item is tapped. initView builds the adapter over the shared list.
 * initEvent wires refresh, load-more and item clicks, and initData loads the first page. Every
 * load goes through getData, which appends the parsed page to the list and stores the next-page
 * address in the url field, so the adapter's load-more callback just fetches whatever url holds. A
 * refresh resets url and empties the list before starting over.
 */
package com.nb.booksharing.ui.fragment;

import android.content.Intent;
import android.net.Uri;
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

public class PersonalPairingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout mSrFresh;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    /**
     * Address of the next page to fetch; initData and onRefresh reset it to the first page, and a
     * successful response advances it.
     */
    private String url = "";
    // Numbers each page request; only the answer to the latest is shown, so an older page that
    // arrives after a refresh is dropped.
    private int mRequest;
    /**
     * Created in initView, and used by initEvent and every response handler, so those must run
     * after initView.
     */
    private ArticleListAdapter mAdapter;
    /**
     * The adapter and the click handler share this list, so an adapter position is also an index
     * into it.
     */
    private List<TopicsBean.TopicBean.DataBean> list = new ArrayList<>();

    public static PersonalPairingFragment newInstance() {
        Bundle bundle = new Bundle();
        PersonalPairingFragment fragment = new PersonalPairingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutID() {
        return R.layout.fragment_sw_rv;
    }

    @Override
    protected void initView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter gets this same list instance, so later addAll and clear calls change what it
        // shows once it is notified.
        mAdapter = new ArticleListAdapter(list);
        mRecyclerview.setAdapter(mAdapter);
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
                // The id is passed as a string, built by appending it to an empty string.
                startActivity(new Intent(getActivity(), ArticleDetailActivity.class).putExtra("id",""+list.get(position).getId()));
            }
        });
    }

    @Override
    public void onRefresh() {
        url = NetWorkUrl.getTopics;
        list.clear();
        // Notifies before fetching so the old rows disappear at once instead of staying until the
        // first page arrives.
        mAdapter.notifyDataSetChanged();
        getData(url);
    }

    @Override
    public void onLoadMoreRequested() {
        // Fetches the url stored by the last successful response, which is the next page.
        getData(url);
    }


    /**
     * Compares only the hosts, ignoring case; a link with no host, such as a relative "?page=2",
     * yields null and counts as a different host.
     */
    private static boolean isSameHost(String link, String base) {
        String host = Uri.parse(link).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(base).getHost());
    }

    private void getData(String url) {
        // The number is taken before the request is sent, so the callback can tell whether a newer
        // call has started since then.
        final int request = ++mRequest;
        // The spinner stops as soon as a request starts, not when its answer arrives.
        if (mSrFresh!=null&&mSrFresh.isRefreshing()){
            mSrFresh.setRefreshing(false);
        }
        OkHttpUtils
                .get()
                .url(url)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("category_id", "8")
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
                        // A stale answer returns before it touches the list, so old pages never
                        // mix into a refreshed one.
                        if (request != mRequest) {
                            return;
                        }
                        try {
                            TopicsBean mTBean = new Gson().fromJson(response, TopicsBean.class);
                            // A body with no topic object throws here and goes to the catch below,
                            // which reports it like a network error.
                            list.addAll(mTBean.getTopic().getData());
                            mAdapter.notifyDataSetChanged();
                            // The empty view is set only when the list is still empty after this
                            // append; for example, a first page with zero items shows the no-data
                            // text.
                            if (list.size() == 0) {
                                View mView = View.inflate(getActivity(), R.layout.empty_layout, null);
                                TextView tv_describe = mView.findViewById(R.id.tv_describe);
                                tv_describe.setText(getResources().getString(R.string.no_data));
                                mView.findViewById(R.id.vw_height).setVisibility(View.VISIBLE);
                                mAdapter.setEmptyView(mView);
                            }
                            // Paging ends when there is no next link or when it points to a host
                            // other than the topics endpoint's; otherwise the link is kept and
                            // load-more stays armed.
                            if (TextUtils.isEmpty(mTBean.getTopic().getNext_page_url())
                                    || !isSameHost(mTBean.getTopic().getNext_page_url(), NetWorkUrl.getTopics)) {
                                mAdapter.loadMoreEnd();
                            } else {
                                // The parameter named url shadows the field, so the field is
                                // written through the outer instance.
                                PersonalPairingFragment.this.url = mTBean.getTopic().getNext_page_url();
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
