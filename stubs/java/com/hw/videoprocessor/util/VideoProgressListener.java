/*
 * Stand-in for VideoProcessor (com.hw.videoprocessor): progress in [0, 1].
 */
package com.hw.videoprocessor.util;

public interface VideoProgressListener {

    void onProgress(float progress);
}
