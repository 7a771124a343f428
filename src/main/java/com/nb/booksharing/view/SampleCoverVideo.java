package com.nb.booksharing.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * List player with a cover image (item_pair_work's video_item_player).
 * The (Context, Boolean) constructor is used to make the fullscreen copy.
 */
public class SampleCoverVideo extends StandardGSYVideoPlayer {

    public SampleCoverVideo(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML.
     */
    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The fullscreen copy is made through this signature, so the parameter stays the boxed
     * Boolean.
     */
    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }
}
