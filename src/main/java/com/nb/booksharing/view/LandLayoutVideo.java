package com.nb.booksharing.view;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Player of the video detail screen (detail_player).
 * The (Context, Boolean) constructor is used to make the fullscreen copy.
 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {

    public LandLayoutVideo(Context context) {
        super(context);
    }

    /**
     * Used when the view is inflated from XML.
     */
    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The fullscreen copy is made through this signature, so the parameter stays the boxed
     * Boolean.
     */
    public LandLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }
}
