/*
 * Binds each topic of a section list to an item_pair_work row: its text fields, two child-click
 * targets and an inline GSY video player set up from the topic's first resource. The player is
 * tagged with PairVideoHolder.TAG and given a position that leaves out header rows, so the shared
 * GSYVideoManager can tell which row is playing. Its callbacks keep playback in the list muted and
 * turn sound on only while the player is full screen.
 */
package com.nb.booksharing.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nb.booksharing.R;
import com.nb.booksharing.ui.bean.TopicsBean;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.view.SampleCoverVideo;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Video list of a section (item_pair_work), with the same player setup as PairVideoHolder.
 * The title and the ll container are child-click targets.
 */
public class VideoPlayListAdapter extends BaseQuickAdapter<TopicsBean.TopicBean.DataBean, BaseViewHolder> {

    public VideoPlayListAdapter(List<TopicsBean.TopicBean.DataBean> data) {
        super(R.layout.item_pair_work, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicsBean.TopicBean.DataBean item) {
        ((TextView) helper.getView(R.id.item_tittle)).setText(item.getTitle());
        ((TextView) helper.getView(R.id.tv_name)).setText(item.getUser().getName() + "·" + item.getAgo_time());
        ((TextView) helper.getView(R.id.tv_like)).setText(item.getLike_count() + "");
        ((TextView) helper.getView(R.id.tv_look)).setText(item.getView_count() + "");
        // Clicks on these two views reach the adapter's item-child click listener rather than its
        // item click listener.
        helper.addOnClickListener(R.id.item_tittle, R.id.ll);

        final SampleCoverVideo player = helper.getView(R.id.video_item_player);
        // The first resource is the video, so a topic with an empty resources list throws
        // IndexOutOfBoundsException here.
        String url = item.getResources().get(0).getPath();
        Map<String, String> header = new HashMap<>();
        header.put("ee", "33");
        // A new ImageView on each bind serves as the thumbnail, filled by Common.glideVideo from
        // the same url as the stream.
        ImageView cover = new ImageView(mContext);
        Common.glideVideo(cover, url);
        // The options are rebuilt on every bind because a recycled row gets a new topic;
        // setPlayPosition subtracts header rows, e.g. layout position 3 with one header gives play
        // position 2.
        new GSYVideoOptionBuilder()
                .setIsTouchWiget(false)
                .setThumbImageView(cover)
                .setUrl(url)
                .setVideoTitle("")
                .setCacheWithPlay(false)
                .setRotateViewAuto(true)
                .setLockLand(true)
                .setPlayTag(PairVideoHolder.TAG)
                .setMapHeadData(header)
                .setShowFullAnimation(true)
                .setNeedLockFull(true)
                .setPlayPosition(helper.getLayoutPosition() - getHeaderLayoutCount())
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // 列表里静音播放，全屏时除外
                        if (!player.isIfCurrentIsFullscreen())
                            GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        // On returning to the list from full screen the player is muted again.
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        GSYVideoManager.instance().setNeedMute(false);
                        // The row's own title view is hidden, so the first callback argument, cast
                        // to String, is written into the full-screen player's title instead.
                        player.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                    }
                }).build(player);

        // Only the row player hides its title and back button; the full-screen player is given its
        // title in onEnterFullscreen.
        player.getTitleTextView().setVisibility(View.GONE);
        player.getBackButton().setVisibility(View.GONE);
        // Replaces the player's default full-screen action so the row's player opens full screen
        // through startWindowFullscreen with both flags set.
        player.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                player.startWindowFullscreen(mContext, true, true);
            }
        });
    }
}
