/*
 * Shows one audio topic whose id comes from the intent, plays the audio of its first resource with
 * a seek bar, and handles like, share, reply, restart and profile taps. initData fetches the
 * detail; on success it fills the header and like state and calls playVoice, which prepares a
 * MediaPlayer in the background. The prepared and error listeners set isPrepared, and that flag
 * gates play, restart, dragging and the progress tick. UIhandle's tick keeps the seek bar and
 * elapsed time in step while playing, and each pause, restart, completion, error or destroy path
 * removes it. Like state is kept locally and flipped after each successful like request.
 */
package com.nb.booksharing.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseActivity;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.bean.DetailBean;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.util.SPUtils;
import com.nb.booksharing.util.ShareUtils;
import com.nb.booksharing.util.WidgetController;
import com.nb.booksharing.view.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import okhttp3.Call;

/**
 * 音频话题详情
 */

public class AudioDetailActivity extends BaseActivity {

    /**
     * First resource's path from the detail response; stays null until parsing reaches it, so
     * tv_speak uses it to tell whether loading finished.
     */
    private String voicePath;

    @BindView(R.id.music_seekbar)
    SeekBar seekBar;
    @BindView(R.id.tv_all_time)
    TextView mTvAllTime;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.iv_play)
    ImageView mIvPlay;
    @BindView(R.id.iv_head)
    RoundedImageView mIvHead;
    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.iv_like)
    ImageView mIvLike;
    @BindView(R.id.tv_like)
    TextView mTvLike;

    MediaPlayer mMediaPlayer;//音频
    boolean isPlay = false;
    boolean isPrepared = false;//缓冲完成前或出错后不能播放、重播和拖动
    /**
     * Message code of the progress tick; removeMessages with this code is how every path stops the
     * loop.
     */
    private static final int updateUI = 1;
    /**
     * Null until a response has been parsed, so the profile and share paths check it before
     * reading user or category.
     */
    private DetailBean mDetailBean;
    /**
     * Drives the progress display. Each updateUI message re-posts itself after 500 ms, so the loop
     * runs until removeMessages(updateUI) is called. It reads mMediaPlayer, so it must only be
     * started once the player is prepared.
     */
    private Handler UIhandle = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == updateUI) {
                int playPos = mMediaPlayer.getCurrentPosition();//获取当前歌曲播放的位置
                seekBar.setProgress(playPos);//设置进度条的位置
                mTvStartTime.setText(formatTime(playPos));
                UIhandle.sendEmptyMessageDelayed(updateUI, 500);//每隔0.5s更新一下
            }
            // Returning false lets the Handler also call its own handleMessage, which does nothing
            // here.
            return false;
        }
    });
    /**
     * Topic id from the "id" extra; the detail, like and share URLs are all built from it.
     */
    private String getId() {
        return getIntent().getStringExtra("id");
    }

    @Override
    protected int setActivityLayoutID() {
        return R.layout.activity_details_audio;
    }

    @Override
    protected void initView() {
        // Sizes the placeholder view to the status bar height so content starts below it.
        WidgetController.setViewSize(mViewStatus, 0,
                Common.getStatusBarHeight());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            //拖动进度条的逻辑
            //监听播放时回调函数
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used as milliseconds, the unit the tick writes from
                // getCurrentPosition; fromUser keeps the tick's own setProgress calls from seeking
                // the player back onto itself.
                if (fromUser && isPrepared) {
                    mMediaPlayer.seekTo(progress);
                }
            }

            //开始拖动时停止刷新进度
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

                // Without this the tick would keep moving the thumb back under the user's finger
                // during a drag.
                UIhandle.removeMessages(updateUI);

            }

            //拖动结束后恢复刷新进度
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The tick restarts even if the player is paused; it then keeps showing the paused
                // position until a pause or restart path removes it.
                if (isPrepared) {
                    UIhandle.sendEmptyMessage(updateUI);
                }
            }

        });
    }

    @Override
    protected void initData() {

        // GET on the topic URL; the stored Authorization value is sent as is, or an empty string
        // if none is stored.
        OkHttpUtils.get()
                .url(NetWorkUrl.getTopics + "/" + getId())
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("getUser Exception:" + e);
                        // The alert's only button closes the activity, so a failed load never
                        // leaves a half-filled screen open.
                        new AlertView("提示", "获取详情失败", null, new
                                String[]{"确定"}, null, AudioDetailActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                finish();
                            }
                        })
                                .setCancelable(true).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("getUser success:" + response);
                        try {
                            // Any failure from here on, such as a missing user or an empty
                            // resource list, is caught below and only logged; mDetailBean may then
                            // be set while voicePath is still null.
                            mDetailBean = new Gson().fromJson(response, DetailBean.class);
                            Common.glide5(mIvHead, mDetailBean.getUser().getAvatar());
                            // Shown as name, a middle dot, then created_at, e.g. "Ann·2 days".
                            mTvName.setText(mDetailBean.getUser().getName() + "·" + mDetailBean.getCreated_at());
                            isLike = mDetailBean.isIs_like();
                            likeCount = mDetailBean.getLike_count();
                            mTvLike.setText(likeCount + "");
                            mIvLike.setImageResource(mDetailBean.isIs_like() ? R.mipmap.icon_detail_dz_true : R.mipmap.icon_detia_dz);
                            // Only the first resource is played; the share callbacks also read
                            // this first entry.
                            voicePath = mDetailBean.getResources().get(0).getPath();
                            Common.getVF(mTvAllTime, voicePath, seekBar);

                            // This prepares the player in the background but does not start it.
                            // Playback begins only when the play button is pressed.
                            playVoice();

                        } catch (Exception e) {
                            LogUtils.e("getUser Exception:" + e);
                        }
                    }
                });
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Seeded from the detail response, then flipped locally by doLiske without reloading the
     * detail.
     */
    private boolean isLike;
    private int likeCount;

    @OnClick({R.id.iv_play, R.id.tv_speak, R.id.iv_refresh, R.id.title_back, R.id.iv_fx, R.id.iv_like, R.id.iv_head})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_play:
                // The player is prepared only once the detail has loaded and its audio has
                // buffered. This guard covers both the still-loading case and the failed case.
                if (!isPrepared) {
                    showMsg("获取音频中或获取失败");
                    return;
                }
                // Toggles between pause and play; the icon shows the action the next tap will
                // take.
                if (mMediaPlayer.isPlaying()) {
                    UIhandle.removeMessages(updateUI);
                    mMediaPlayer.pause();
                    mIvPlay.setImageResource(R.mipmap.icon_detial_bf);
                } else {
                    // The tick is queued before start, so the display follows from the current
                    // position.
                    UIhandle.sendEmptyMessage(updateUI);
                    mMediaPlayer.start();
                    mIvPlay.setImageResource(R.mipmap.icon_detial_zt);
                }
                break;
            case R.id.iv_refresh:
                if (!isPrepared) {
                    showMsg("加载中");
                    return;
                }
                // Restart rewinds to 0 and leaves the player paused, so the next play tap starts
                // from the beginning.
                isPlay = false;
                mMediaPlayer.seekTo(0);
                mMediaPlayer.pause();
                UIhandle.removeMessages(updateUI);
                mIvPlay.setImageResource(R.mipmap.icon_detial_bf);
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.tv_speak:
                // voicePath only shows that the detail was parsed; the player may still be
                // buffering, which is why only isPlaying is checked before pausing.
                if (TextUtils.isEmpty(voicePath)) {
                    showMsg("获取音频中或获取失败");
                    return;
                }
                if (mMediaPlayer.isPlaying()) {
                    UIhandle.removeMessages(updateUI);
                    mMediaPlayer.pause();
                    mIvPlay.setImageResource(R.mipmap.icon_detial_bf);
                }

                // An unset flag counts as logged out; doLogin comes from the base activity.
                if ((boolean) SPUtils.get("is_login", false)) {
                    // Opens ReleaseActivity with a fixed int id extra, not the topic id.
                    startActivity(new Intent(this, ReleaseActivity.class).putExtra("id", 13));
                } else {
                    doLogin(this);
                }
                break;
            case R.id.iv_fx:
                if ((boolean) SPUtils.get("is_login", false)) {
                    showShare();
                } else {
                    doLogin(this);
                }
                break;

            case R.id.iv_like:
                if ((boolean) SPUtils.get("is_login", false)) {
                    doLiske();
                } else {
                    doLogin(this);
                }
                break;
            case R.id.iv_head:
                if (mDetailBean == null) {
                    showMsg("获取详情中或获取失败");
                    return;
                }
                startActivity(new Intent(this, OtherInfoActivity.class)
                        .putExtra("id", mDetailBean.getUser().getId() + ""));
                break;
        }
    }

    /**
     * POSTs to the topic's likes URL and flips the local state on any successful response without
     * reading its body, e.g. isLike false with likeCount 4 becomes true with 5; on error nothing
     * changes.
     */
    private void doLiske() {
        OkHttpUtils.post()
                .url(NetWorkUrl.getTopics + "/" + getId() + "/likes")
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("doLiske Exception:" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("doLiske success:" + response);
                        if (isLike) {
                            isLike = false;
                            likeCount--;
                            mTvLike.setText(likeCount + "");
                            mIvLike.setImageResource(R.mipmap.icon_detia_dz);
                        } else {
                            isLike = true;
                            likeCount++;
                            mTvLike.setText(likeCount + "");
                            mIvLike.setImageResource(R.mipmap.icon_detail_dz_true);
                        }
                    }
                });
    }

    /**
     * Creates the player once and resets it to idle so setDataSource is legal on every call.
     * prepareAsync returns at once and onPrepared later sets isPrepared. If setDataSource throws,
     * the exception is printed and isPrepared stays false.
     */
    private void playVoice() {
        if (mMediaPlayer == null)
            mMediaPlayer = new MediaPlayer();
        try {

            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(voicePath);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPrepared = true;
                }
            });
            // A source that fails to load leaves the player unprepared, so the buttons only toast.
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Returning true marks the error as handled, so MediaPlayer does not call the
                    // completion listener afterwards.
                    isPrepared = false;
                    UIhandle.removeMessages(updateUI);
                    return true;
                }
            });
            // 异步进行缓冲
            mMediaPlayer.prepareAsync();
            // 注册一个监听器
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlay = false;
                    // Rewinds and pauses so the player stays prepared and the next play starts at
                    // 0, with the icon back to play.
                    mMediaPlayer.seekTo(0);
                    mMediaPlayer.pause();
                    UIhandle.removeMessages(updateUI);
                    mIvPlay.setImageResource(R.mipmap.icon_detial_bf);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //格式化时间函数
    private String formatTime(int length) {
        // Milliseconds to mm:ss in GMT so no zone offset is added, e.g. 125000 gives 02:05;
        // minutes wrap after 59, so 3600000 gives 00:00.
        Date date = new Date(length);
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(date);
    }

    /**
     * Built on first share and reused; its callbacks read mDetailBean when each button is tapped.
     */
    ShareDialog mShareDialog;

    private void showShare() {
        if (mDetailBean == null) {
            showMsg("获取详情中或获取失败");
            return;
        }
        if (mShareDialog == null) {
            //按分类决定分享方式
            if (mDetailBean.getCategory_id() == 11 || mDetailBean.getCategory_id() == 12) {

                mShareDialog = new ShareDialog(this, R.style.dialog_bottom_to_center, 0);
            } else if (mDetailBean.getCategory_id() == 13) {
                startActivity(new Intent(this, PosterActivity.class)
                        .putExtra("tittle", mDetailBean.getUser().getName() + "的说说"));
                return;
            } else {
                mShareDialog = new ShareDialog(this, R.style.dialog_bottom_to_center, 1);
            }
            mShareDialog.setOnclickListener(new ShareDialog.OnclickListener() {
                @Override
                public void onWechat() {
                    // Shares the topic URL with its title, body, first resource path and launcher
                    // icon to WeChat; onMoment differs only in the target platform.
                    ShareUtils.shareWeb(AudioDetailActivity.this, NetWorkUrl.getTopics + "/" + getId(), mDetailBean.getTitle(), mDetailBean.getBody(), mDetailBean.getResources().get(0).getPath(), R.mipmap.ic_launcher, SHARE_MEDIA.WEIXIN);
                }

                @Override
                public void onMoment() {
                    ShareUtils.shareWeb(AudioDetailActivity.this, NetWorkUrl.getTopics + "/" + getId(), mDetailBean.getTitle(), mDetailBean.getBody(), mDetailBean.getResources().get(0).getPath(), R.mipmap.ic_launcher, SHARE_MEDIA.WEIXIN_CIRCLE);
                }

                @Override
                public void onReadBook() {
                    startActivity(new Intent(AudioDetailActivity.this, PosterActivity.class)
                            .putExtra("tittle", mDetailBean.getUser().getName() + "的说说"));

                }
            });
        }

        mShareDialog.show();

    }

    @Override
    protected void onDestroy() {
        // Stopped and released before the base unbinds the views the tick writes to.
        UIhandle.removeMessages(updateUI);
        // Null when the detail never loaded, because playVoice is the only place the player is
        // created.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        super.onDestroy();
    }
}
