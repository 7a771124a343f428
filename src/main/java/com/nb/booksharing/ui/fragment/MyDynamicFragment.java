/*
 * Shows a paged, pull-to-refresh list of topics fetched over HTTP, where each row can play its
 * first audio resource, toggle a like, or open a user or detail screen. initView builds the
 * adapter over the shared list. initData loads the first page, and initEvent wires up refresh,
 * load-more and row clicks; initEvent uses mAdapter, so initView must have run first. getData
 * appends each page to list and stores the server's next page URL in url for the next load-more,
 * while onRefresh clears list and resets url to page one. All rows share one MediaPlayer, and
 * isPlay together with the per-resource play flags records which row is playing.
 */
package com.nb.booksharing.ui.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseFragment;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.activity.AudioDetailActivity;
import com.nb.booksharing.ui.activity.OtherInfoActivity;
import com.nb.booksharing.ui.adapter.VFListAdapter;
import com.nb.booksharing.ui.bean.TopicsBean;
import com.nb.booksharing.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyDynamicFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {


    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout mSrFresh;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    private VFListAdapter mAdapter;
    /**
     * Backing list handed to the adapter; getData appends to it and initData and onRefresh clear
     * it, and the adapter reflects each change only after notifyDataSetChanged.
     */
    private List<TopicsBean.TopicBean.DataBean> list = new ArrayList<>();
    /**
     * URL of the next page to fetch: empty until initData or onRefresh sets the first-page topics
     * URL, then advanced by getData to each answer's next_page_url.
     */
    private String url = "";
    // Numbers each page request; only the answer to the latest is shown, so an older page that
    // arrives after a refresh is dropped.
    private int mRequest;
    /**
     * Null until the first play; playVoice releases and replaces it on every play, and onDestroy
     * releases it.
     */
    MediaPlayer mMediaPlayer;
    /**
     * True from a play request until it ends or is stopped; onPrepared starts the player only if
     * this is still true, so clearing it before preparation finishes cancels the pending start.
     */
    private boolean isPlay = false;

    /**
     * Builds the fragment with an empty argument bundle.
     */
    public static MyDynamicFragment newInstance() {
        Bundle args = new Bundle();
        MyDynamicFragment fragment = new MyDynamicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new VFListAdapter(list);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Paging always restarts from the base topics URL; later pages follow next_page_url.
        url = NetWorkUrl.getTopics;
        list.clear();
        getData(url);
    }

    @Override
    protected void initEvent() {
        mSrFresh.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this);
        // Child clicks dispatch on the clicked view's id; position indexes list as well as the
        // adapter data.
        mRecyclerview.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Log.e(TAG, "onSimpleItemChildClick: 1" + view.getId());
                switch (view.getId()) {
                    case R.id.item_head:
                        // Opens the row author's profile, passing the user id as a string extra.
                        startActivity(new Intent(getActivity(), OtherInfoActivity.class)
                                .putExtra("id", "" + mAdapter.getData().get(position).getUser().getId()));
                        break;
                    // Always restarts this row from the beginning: stop any playback, clear all
                    // flags, then play.
                    case R.id.iv_refresh:
                        isPlay = false;
                        // Null when nothing has been played yet.
                        if (mMediaPlayer != null) {
                            if (mMediaPlayer.isPlaying()) {
                                mMediaPlayer.stop();
                            }
                        }
                        // Resets every play flag, the one of any other playing row included, before
                        // playVoice sets this row's again.
                        for (TopicsBean.TopicBean.DataBean mDataBean : list) {
                            if (mDataBean.getResources().size() != 0) {
                                mDataBean.getResources().get(0).setPlay(false);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        isPlay = true;
                        playVoice(position);
                        break;
                    // Toggles playback. Example: row 2 playing, tap row 5: row 5's flag is false,
                    // so all flags clear and row 5 plays. Tap row 5 again: its flag is true, so
                    // flags clear and nothing plays.
                    case R.id.tv_vftime:
                        // A row with no resources has nothing to play, so a message is shown and
                        // nothing changes.
                        if (list.get(position).getResources().size() == 0) {
                            showMsg("音频文件获取失败");
                            return;
                        }
                        if (isPlay) {
                            isPlay = false;
                            // Not null here, because isPlay is only set true right before
                            // playVoice creates a player.
                            if (mMediaPlayer.isPlaying()) {
                                mMediaPlayer.stop();
                            }
                            if (list.get(position).getResources().get(0).isPlay()) {
                                for (TopicsBean.TopicBean.DataBean mDataBean : list) {
                                    if (mDataBean.getResources().size() != 0) {
                                        mDataBean.getResources().get(0).setPlay(false);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                for (TopicsBean.TopicBean.DataBean mDataBean : list) {
                                    if (mDataBean.getResources().size() != 0) {
                                        mDataBean.getResources().get(0).setPlay(false);
                                    }
                                }
                                mAdapter.notifyDataSetChanged();
                                isPlay = true;
                                playVoice(position);
                            }
                        } else {
                            // Nothing is playing, so this row starts directly.
                            isPlay = true;
                            playVoice(position);

                        }

                        break;
                    case R.id.iv_like:
                        // Liking needs the stored login flag; otherwise the login flow is started
                        // instead.
                        if ((Boolean) SPUtils.get("is_login", false)) {
                            doRePliseLike(position);
                        } else {
                            doLogin(getActivity());
                        }
                        break;

                }
            }
        });
        // Tapping the row body opens the topic's detail screen with its id.
        mRecyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                Log.e(TAG, "onSimpleItemChildClick: 1" + view.getId());
                startActivity(
                        new Intent(getActivity(), AudioDetailActivity.class)
                                .putExtra("id", list.get(position).getId() + "")
                );
            }
        });
    }

    /**
     * POSTs to topics/{id}/likes with the stored Authorization header; on any successful answer
     * the local is_like is inverted, and the body is only logged.
     */
    private void doRePliseLike(int position) {
        // The item itself, as a refresh may have replaced the list by the time the answer comes.
        final TopicsBean.TopicBean.DataBean bean = list.get(position);
        OkHttpUtils
                .post()
                .url(NetWorkUrl.getTopics+"/"+bean.getId()+"/likes")
                .addHeader("X-Requested-With","XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures are logged and shown, and the like state stays as it was.
                        LogUtils.e("doLiske Exception:" + e);
                        showMsg(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("doLiske success:" + response);
                        bean.setIs_like(!bean.isIs_like());
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected int setFragmentLayoutID() {
        // Layout holding the swipe-refresh container and the recycler view bound by the
        // view-binding class.
        return R.layout.fragment_sw_rv;
    }

    @Override
    public void onRefresh() {
        // Clears and notifies first, so the old rows vanish while page one loads; the request
        // counter in getData drops any older page still in flight.
        url = NetWorkUrl.getTopics;
        list.clear();
        mAdapter.notifyDataSetChanged();
        getData(url);
    }

    @Override
    public void onLoadMoreRequested() {
        // Reuses url, which the last successful getData pointed at the next page.
        getData(url);
    }

    /**
     * Bumps the request number, turns off the refresh spinner as soon as the request is sent
     * rather than when it answers, then GETs path with category_id 13 and the stored Authorization
     * header.
     */
    private void getData(final String path) {
        final int request = ++mRequest;
        if (mSrFresh != null && mSrFresh.isRefreshing()) {
            mSrFresh.setRefreshing(false);
        }

        OkHttpUtils
                .get()
                .url(path)
                .addHeader("X-Requested-With","XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("category_id", "13")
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
                        // Example: page 2 goes out as request 3, a refresh sends request 4; page 2
                        // arriving afterwards sees 3 != 4 and is dropped.
                        if (request != mRequest) {
                            return;
                        }
                        try {
                            TopicsBean mBean = new Gson().fromJson(response, TopicsBean.class);
                            // Appends rather than replaces; a parse error or a missing topic or
                            // data throws into the catch below.
                            list.addAll(mBean.getTopic().getData());
                            mAdapter.notifyDataSetChanged();
                            // The empty view is set only when the list, all pages together, is
                            // still empty after this page.
                            if (list.size() == 0) {
                                View noDataView = View.inflate(getActivity(), R.layout.empty_layout, null);
                                ((TextView) noDataView.findViewById(R.id.tv_describe)).setText(getResources().getString(R.string.no_data));
                                noDataView.findViewById(R.id.vw_height).setVisibility(View.VISIBLE);
                                mAdapter.setEmptyView(noDataView);
                            }
                            // A null or empty next_page_url ends paging; otherwise url keeps it
                            // for the next onLoadMoreRequested.
                            if (TextUtils.isEmpty(mBean.getTopic().getNext_page_url())) {
                                mAdapter.loadMoreEnd();
                            } else {
                                url = mBean.getTopic().getNext_page_url();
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
     * Releases the previous player and builds a fresh one for the item's first resource, prepared
     * off the UI thread; it starts once prepared, unless playback was stopped meanwhile.
     */
    private void playVoice(final int position) {
        if (mMediaPlayer != null) {
            // Each play builds a new player, so the previous one is released to free its
            // resources.
            mMediaPlayer.release();
        }
        mMediaPlayer = new MediaPlayer();
        // The resource itself, as a refresh may have replaced the list by the time the track ends.
        final TopicsBean.TopicBean.DataBean.ResourcesBean resource = list.get(position).getResources().get(0);
        try {
            // Throws for a bad path or source; the catch then returns before the play flag is set,
            // so the row is not marked as playing.
            mMediaPlayer.setDataSource(resource.getPath());
            mMediaPlayer.setVolume(1.0f, 1.0f);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Clears only this resource's flag and the global isPlay, returning the rows
                    // to the stopped look.
                    isPlay = false;
                    resource.setPlay(false);
                    mAdapter.notifyDataSetChanged();
                }
            });
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback may have been stopped while preparing; starting then would play
                    // audio no row shows as playing.
                    if (isPlay) {
                        mp.start();
                    }
                }
            });
            // A source that fails to prepare is reported here; returning false then ends the
            // track through onCompletion.
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    showMsg("音频文件获取失败");
                    return false;
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            showMsg("音频文件获取失败");
            return;
        }
        // Marked as playing right away, so the row shows its playing state during preparation.
        resource.setPlay(true);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPlay = false;
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
        }
        if (list.size() != 0) {
            for (TopicsBean.TopicBean.DataBean mDataBean : list) {
                if (mDataBean.getResources().size() != 0) {
                    mDataBean.getResources().get(0).setPlay(false);
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }
}
