/*
 * Shows one user's audio posts in a pull-to-refresh list that loads more pages as the user
 * scrolls, and plays the first audio resource of a row. getData fetches a page and appends it to
 * list, which the adapter shows. It then stores the next page link in url for onLoadMoreRequested.
 * Playback state is split between isPlay, one MediaPlayer, and a play flag on each row's first
 * resource that the adapter draws. Every change to these is followed by notifyDataSetChanged.
 * Likes need a login, and delete is offered only on the viewer's own posts; each changes the local
 * list only after the server succeeds.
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

import com.bigkoo.alertview.AlertView;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemLongClickListener;
import com.google.gson.Gson;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseFragment;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.activity.AudioDetailActivity;
import com.nb.booksharing.ui.adapter.MyVFListAdapter;
import com.nb.booksharing.ui.bean.MyTopicsBean;
import com.nb.booksharing.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MyVFFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.sr_fresh)
    SwipeRefreshLayout mSrFresh;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    private MyVFListAdapter mAdapter;

    /**
     * Holds the link for the next page. initData and onRefresh reset it to the first page, and
     * each successful page moves it to that page's next_page_url.
     */
    private String url = "";
    // Numbers each page request; only the answer to the latest is shown, so an older page that
    // arrives after a refresh is dropped.
    private int mRequest;
    /**
     * This list is handed to the adapter in initView, so rows are added, removed or changed here
     * and then redrawn with notifyDataSetChanged.
     */
    private List<MyTopicsBean.DataBean> list = new ArrayList<>();
    /**
     * onPrepared checks this flag, so clearing it before preparation finishes keeps a clip from
     * starting.
     */
    private boolean isPlay = false;    //用来标识是否在播放
    /**
     * Null until the first play. playVoice releases the old player before it creates a new one, so
     * at most one exists at a time.
     */
    MediaPlayer mMediaPlayer;

    /**
     * getData sends this uid as user_id, so the list holds only that user's audio.
     */
    public static MyVFFragment newInstance(String uid) {
        Bundle args = new Bundle();
        args.putString("uid", uid);
        MyVFFragment fragment = new MyVFFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private String getUid() {
        return getArguments().getString("uid");
    }

    @Override
    protected void initView() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new MyVFListAdapter(list);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // The first load starts from the first page with an empty list.
        url = NetWorkUrl.getTopicsList;
        list.clear();
        getData(url);
    }

    @Override
    protected void initEvent() {
        mSrFresh.setOnRefreshListener(this);
        mAdapter.setOnLoadMoreListener(this);
        mRecyclerview.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Always restarts. It stops the current clip, clears every row's flag, and
                    // plays this row from the beginning.
                    case R.id.iv_refresh:
                        isPlay = false;
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                        // Only the first resource carries the flag, and rows without resources are
                        // skipped.
                        for (MyTopicsBean.DataBean bean : list) {
                            if (bean.getResources().size() != 0)
                                bean.getResources().get(0).setPlay(false);
                        }
                        mAdapter.notifyDataSetChanged();
                        // This is set before playVoice so that onPrepared starts the new clip.
                        isPlay = true;
                        playVoice(position);
                        break;
                    // Works as a toggle. For example, if row 2 is playing, tapping row 2 stops it
                    // and clears all flags, while tapping row 5 clears row 2's flag and plays row
                    // 5.
                    case R.id.tv_vftime:
                        if (isPlay) {
                            isPlay = false;
                            if (mMediaPlayer.isPlaying()) {
                                mMediaPlayer.stop();
                            }
                            // The tapped row's flag is read before the loops below clear it.
                            if (list.get(position).getResources().get(0).isPlay()) {
                                for (MyTopicsBean.DataBean bean : list) {
                                    if (bean.getResources().size() != 0)
                                        bean.getResources().get(0).setPlay(false);
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                for (MyTopicsBean.DataBean bean : list) {
                                    if (bean.getResources().size() != 0)
                                        bean.getResources().get(0).setPlay(false);
                                }
                                mAdapter.notifyDataSetChanged();
                                isPlay = true;
                                playVoice(position);

                            }
                        } else {
                            // Nothing is playing, so this row is simply started.
                            isPlay = true;
                            playVoice(position);
                        }
                        break;
                    case R.id.iv_like:
                        // Liking needs a logged-in user; otherwise the login flow is opened.
                        if ((Boolean) SPUtils.get("is_login", false)) {
                            doRePliseLike(position);
                        } else {
                            doLogin(getActivity());
                        }
                        break;
                    default:
                        Log.e("zhl", "onSimpleItemClick: 3");
                        break;
                }
            }

        });

        mRecyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen, passing the row's id as a string.
                startActivity(new Intent(getActivity(), AudioDetailActivity.class).putExtra("id", "" + list.get(position).getId()));
            }
        });
        mRecyclerview.addOnItemTouchListener(new OnItemLongClickListener() {
            @Override
            public void onSimpleItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's user_id and the stored uid are compared as text, so only the owner's
                // long press opens the dialog; others do nothing.
                if (TextUtils.equals("" + list.get(position).getUser_id(), String.valueOf(SPUtils.get("uid", "")))) {
                    final MyTopicsBean.DataBean item = list.get(position);
                    new AlertView("提示", "是否删除该音频", "取消", new String[]{"确定"}, null, getActivity(), AlertView.Style.Alert, new com.bigkoo.alertview.OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int buttonPosition) {
                            // buttonPosition is CANCELPOSITION for the cancel button, so only "确定"
                            // triggers the delete.
                            if (buttonPosition != AlertView.CANCELPOSITION)
                                doDelete(item);
                        }
                    }).setCancelable(true).show();
                }
            }
        });
    }

    /**
     * The row is removed only after the server answers with success. The item is captured when
     * the dialog opens, so a refresh in between removes no other row.
     */
    private void doDelete(MyTopicsBean.DataBean item) {
        // Sends a DELETE for this topic with the stored Authorization header. On error the list is
        // left unchanged.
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
                        showMsg(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("getUser success:" + response);
                        try {
                            // remove matches by equals, so if the item has already left the list,
                            // nothing is removed.
                            list.remove(item);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Log.e("ZHL", "onResponse: " + e.getMessage());
                            showMsg(e.getMessage());
                        }
                    }
                });
    }


    /**
     * Sends a like request for the row. On success the local is_like is flipped rather than read
     * from the response; for example, false becomes true after one success.
     */
    private void doRePliseLike(int position) {
        // The item itself, as a refresh may have replaced the list by the time the answer comes.
        final MyTopicsBean.DataBean bean = list.get(position);
        OkHttpUtils
                .post()
                .url(NetWorkUrl.getTopics + "/" + bean.getId() + "/likes")
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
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

    private void getData(String link) {
        final int request = ++mRequest;
        // The refresh spinner is stopped as soon as a request starts, not when its answer comes.
        if (mSrFresh != null && mSrFresh.isRefreshing()) {
            mSrFresh.setRefreshing(false);
        }
        // Every page, including next_page_url links, is sent with cateType=audio and this
        // fragment's user_id.
        OkHttpUtils
                .get()
                .url(link)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("cateType", "audio")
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
                        if (request != mRequest) {
                            return;
                        }
                        try {
                            MyTopicsBean bean = new Gson().fromJson(response, MyTopicsBean.class);
                            // Pages are appended. The list was emptied before the first page by
                            // initData or onRefresh.
                            list.addAll(bean.getData());
                            mAdapter.notifyDataSetChanged();
                            // The empty view is set only when nothing at all has loaded, which
                            // means the first page came back empty.
                            if (list.size() == 0) {
                                View noDataView = View.inflate(getActivity(), R.layout.empty_layout, null);
                                ((TextView) noDataView.findViewById(R.id.tv_describe)).setText(getResources().getString(R.string.no_data));
                                noDataView.findViewById(R.id.vw_height).setVisibility(View.VISIBLE);
                                mAdapter.setEmptyView(noDataView);
                            }
                            // An empty or null next_page_url marks the last page, and loadMoreEnd
                            // stops further loading. Otherwise, for example, page 1 stores page
                            // 2's link for the next onLoadMoreRequested.
                            if (TextUtils.isEmpty(bean.getNext_page_url())) {
                                mAdapter.loadMoreEnd();
                            } else {
                                url = bean.getNext_page_url();
                                mAdapter.loadMoreComplete();
                            }
                        } catch (Exception e) {
                            Log.e("ZHL", "onResponse: " + e.getMessage());
                            showMsg(e.getMessage());
                            // A response that cannot be parsed is reported as a failed load, so
                            // the adapter can offer a retry.
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * The row is marked as playing as soon as setup succeeds, before preparation finishes. If
     * setup throws, the flag is not set.
     */
    private void playVoice(int position) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }

        mMediaPlayer = new MediaPlayer();
        // The resource itself, as a refresh may have replaced the list by the time the clip ends.
        final MyTopicsBean.DataBean.ResourcesBean resource = list.get(position).getResources().get(0);
        try {
            mMediaPlayer.setDataSource(resource.getPath());
            mMediaPlayer.setVolume(1f, 1f);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Only this clip's resource is cleared, so the row stops showing as playing.
                    isPlay = false;
                    resource.setPlay(false);
                    mAdapter.notifyDataSetChanged();
                }
            });
            // Prepared off the UI thread; the clip starts then, unless playback was stopped
            // meanwhile.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (isPlay) {
                        mp.start();
                    }
                }
            });
            // A source that fails to prepare is reported here; returning false then ends the clip
            // through onCompletion.
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    showMsg("音频文件获取失败");
                    return false;
                }
            });
            // Returns at once; playback begins later in onPrepared.
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            showMsg("音频文件获取失败");
            return;
        }
        resource.setPlay(true);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPlay = false;
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
        }
        if (list.size() != 0) {
            for (MyTopicsBean.DataBean bean : list) {
                if (bean.getResources().size() != 0)
                    bean.getResources().get(0).setPlay(false);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the last player. playVoice has already released the earlier ones.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    @Override
    protected int setFragmentLayoutID() {
        return R.layout.fragment_sw_rv;
    }
}
