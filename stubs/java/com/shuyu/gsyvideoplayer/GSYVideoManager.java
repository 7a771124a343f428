/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the manager that tracks the one current
 * player. No media is decoded; it only drives the players' states.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {

    private static GSYVideoManager sInstance;

    private StandardGSYVideoPlayer mCurrentPlayer;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** No sound is played by this stand-in, so there is nothing to mute. */
    public void setNeedMute(boolean needMute) {
    }

    /** The player now playing or paused, or null. */
    public StandardGSYVideoPlayer getCurrentPlayer() {
        return mCurrentPlayer;
    }

    public void setCurrentPlayer(StandardGSYVideoPlayer player) {
        mCurrentPlayer = player;
    }

    public String getPlayTag() {
        return mCurrentPlayer == null ? "" : mCurrentPlayer.getPlayTag();
    }

    public int getPlayPosition() {
        return mCurrentPlayer == null ? -1 : mCurrentPlayer.getPlayPosition();
    }

    public static void onPause() {
        StandardGSYVideoPlayer player = instance().mCurrentPlayer;
        if (player != null) {
            player.onVideoPause();
        }
    }

    public static void onResume() {
        StandardGSYVideoPlayer player = instance().mCurrentPlayer;
        if (player != null) {
            player.onVideoResume();
        }
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = instance().mCurrentPlayer;
        if (player != null) {
            player.release();
        }
        instance().mCurrentPlayer = null;
    }
}
