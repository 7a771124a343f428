/*
 * Binds one topic entry from a TopicsBean list to a row that holds a SampleCoverVideo player and
 * labels for title, author with age, likes and views. The constructor binds the annotated views
 * through ButterKnife and creates one cover ImageView and one GSYVideoOptionBuilder, and each
 * later onBind reuses both. onBind fills the labels, points the builder at the first resource's
 * path and builds it onto the player. Its callbacks keep the row muted while it plays in the list
 * and turn sound on in fullscreen. The fullscreen button goes through resolveFullBtn, which needs
 * the stored context.
 */
package com.nb.booksharing.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nb.booksharing.R;
import com.nb.booksharing.ui.bean.TopicsBean;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.view.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.HashMap;
import java.util.Map;

/**
 * list
 */

public class PairVideoHolder extends RecyclerItemBaseHolder {

    /**
     * Play tag used by every row of this holder. Together with the position passed to
     * setPlayPosition, it lets the player library tell which row owns the current playback, so a
     * recycled row does not show another row's video.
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
     * Cover view made once per holder and handed to the builder as the thumbnail; each onBind
     * loads the new entry's cover into it.
     */
    ImageView imageView;

    GSYVideoOptionBuilder gsyVideoOptionBuilder;

    protected Context context = null;

    /**
     * The context is kept for resolveFullBtn, because opening window fullscreen needs it.
     */
    public PairVideoHolder(Context context, View v) {
        super(v);
        this.context = context;

        //绑定butterknife
        ButterKnife.bind(this,v);
        //初始化封面图
        imageView = new ImageView(context);
        //初始化GSY内置的builder
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();

    }

    public void onBind(final int position, TopicsBean.TopicBean.DataBean bean) {

        mTvTittle.setText(bean.getTitle());
        mTvName.setText(bean.getUser().getName()+"·"+bean.getAgo_time());
        mTvLike.setText(bean.getLike_count()+"");
        mTvLook.setText(bean.getView_count()+"");

        // Only the first resource is played. An entry with an empty resource list makes get(0)
        // throw, so only entries with at least one resource can be bound here.
        String url = bean.getResources().get(0).getPath();

        Map<String,String> header = new HashMap<>();
        // Extra request headers, handed to the player through setMapHeadData.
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
                        super.onPrepared(url, objects);
                        // When playback is prepared inside the list row, the shared manager is
                        // muted. In fullscreen, the sound state set by onEnterFullscreen is left
                        // as it is.
                        if (!gsyVideoPlayer.isIfCurrentIsFullscreen()) //静音
                            GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        //静音
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);//打开声音，非静音
                        // The row's own title view is hidden below, so the fullscreen player
                        // returned by getCurrentPlayer shows the first callback argument, cast to
                        // String, as its title.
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
        // Both flags are passed as true every time; the player handles the switch to fullscreen
        // itself.
        standardGSYVideoPlayer.startWindowFullscreen(context, true, true);
    }

}
