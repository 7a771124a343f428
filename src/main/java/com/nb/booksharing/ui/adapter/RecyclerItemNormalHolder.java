/*
 * Binds one entry from MyTopicsBean to a video row with title, author with age, like and view
 * labels, set up the same way as the topic-list holder. The constructor binds views through
 * ButterKnife and creates a cover ImageView and a GSYVideoOptionBuilder that each onBind reuses.
 * onBind fills the labels, sets the first resource's path on the builder and builds it onto the
 * player. Here only entering fullscreen changes the manager's mute state, turning sound on;
 * preparing and leaving fullscreen just run the library defaults.
 */
package com.nb.booksharing.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nb.booksharing.R;
import com.nb.booksharing.ui.bean.MyTopicsBean;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.view.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.Map;

public class RecyclerItemNormalHolder extends RecyclerItemBaseHolder {

    /**
     * Same tag string as the topic-list holder. With the row position it identifies which row's
     * player is active, so recycled rows do not show the wrong video.
     */
    public static final String TAG = "RecyclerView2List";

    @BindView(R.id.video_item_player)
    SampleCoverVideo gsyVideoPlayer;

    @BindView(R.id.item_tittle)
    TextView mTvTittle;

    @BindView(R.id.tv_name)
    TextView mTvName;

    @BindView(R.id.tv_like)
    TextView mTvLike;

    @BindView(R.id.tv_look)
    TextView mTvLook;

    /**
     * Cover view shared across binds of this holder; each onBind loads the current entry's cover
     * into it before the builder uses it as the thumbnail.
     */
    ImageView imageView;

    GSYVideoOptionBuilder gsyVideoOptionBuilder;

    protected Context context = null;

    public RecyclerItemNormalHolder(Context context, View v) {
        super(v);
        this.context = context;

        //绑定butterknife
        ButterKnife.bind(this,v);
        //初始化封面图
        imageView = new ImageView(context);
        //初始化GSY内置的builder
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

    }

    public void onBind(final int position, MyTopicsBean.DataBean bean) {

        mTvTittle.setText(bean.getTitle());
        mTvName.setText(bean.getUser().getName()+"·"+bean.getAgo_time());
        mTvLike.setText(bean.getLike_count()+"");
        mTvLook.setText(bean.getView_count()+"");

        // The first resource supplies the video URL; an entry whose resource list is empty makes
        // get(0) throw.
        String url = bean.getResources().get(0).getPath();

        Map<String,String> header = new HashMap<>();
        // Passed to the player as request headers through setMapHeadData.
        header.put("ee","33");

        Common.glideVideo(imageView,url);
        gsyVideoOptionBuilder
                .setIsTouchWiget(false)//不响应触摸
                .setThumbImageView(imageView)//设置封面
                .setUrl(url)
                .setVideoTitle("")
                .setCacheWithPlay(false)
                .setRotateViewAuto(true) //自动旋转
                .setLockLand(true) //全屏时锁定横屏
                .setPlayTag(TAG)//防止错位设置
                .setMapHeadData(header)//设置header
                .setShowFullAnimation(true) //打开动画
                .setNeedLockFull(true) //是否需要全屏锁定屏幕功能
                .setPlayPosition(position)//传入位置信息
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        // Unlike the topic-list holder, nothing is muted here, so sound follows
                        // whatever state the shared manager already has.
                        super.onPrepared(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);

                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);//打开声音，非静音
                        // The hidden row title is replaced in fullscreen by the first callback
                        // argument, cast to String, set on the player that getCurrentPlayer
                        // returns.
                        gsyVideoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                    }
                }).build(gsyVideoPlayer);

        //隐藏title
        gsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);

        //隐藏返回键
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);

        //设置全屏按键功能
        gsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolveFullBtn(gsyVideoPlayer);
            }
        });


    }
    /**
     * 全屏幕按键处理
     */
    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        // Uses the context stored by the constructor; both flags are always true.
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true);
    }

}
