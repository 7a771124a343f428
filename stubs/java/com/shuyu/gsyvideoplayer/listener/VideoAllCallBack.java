/*
 * Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): player events. objects are
 * (title, player).
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    void onPrepared(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
