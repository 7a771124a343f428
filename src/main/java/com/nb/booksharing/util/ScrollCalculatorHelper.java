/*
 * Decides which list video plays as a list scrolls: onScroll records the visible range, picks the
 * first player whose centre is inside the band, pauses every other player and the global current
 * one, then resumes or starts the chosen player. onScrollStateChanged stores the scroll state and,
 * when scrolling stops, replays the last recorded range for the same list.
 */
package com.nb.booksharing.util;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Auto-play for video lists: the first visible player (view id playId) whose centre lies between
 * rangeTop and rangeBottom (screen y) plays; any other playing player is paused. Nothing starts
 * while a fling settles; the last onScroll is run again when scrolling stops. Callers decide
 * whether to call onScroll at all (Wi-Fi, not landscape).
 */
public class ScrollCalculatorHelper {

    private final int playId;
    private final int rangeTop;
    private final int rangeBottom;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    private RecyclerView lastView;
    private int lastFirst;
    private int lastLast;

    public ScrollCalculatorHelper(int playId, int rangeTop, int rangeBottom) {
        this.playId = playId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
    }

    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        this.scrollState = scrollState;
        // Replays only for the list last passed to onScroll, so a stop on another list does
        // nothing.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE && lastView == view) {
            // lastLast - lastFirst makes the loop in onScroll run exactly from first to last.
            onScroll(view, lastFirst, lastLast, lastLast - lastFirst);
        }
    }

    public void onScroll(RecyclerView view, int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
        lastView = view;
        lastFirst = firstVisibleItem;
        lastLast = lastVisibleItem;
        StandardGSYVideoPlayer current = GSYVideoManager.instance().getCurrentPlayer();
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        // While the current player is fullscreen nothing is paused or started.
        if (layoutManager == null || (current != null && current.isIfCurrentIsFullscreen())) {
            return;
        }
        StandardGSYVideoPlayer target = null;
        int[] location = new int[2];
        // The bound is inclusive; positions with no view or no player of id playId are skipped.
        for (int i = firstVisibleItem; i <= firstVisibleItem + visibleItemCount; i++) {
            View item = layoutManager.findViewByPosition(i);
            View v = item == null ? null : item.findViewById(playId);
            if (!(v instanceof StandardGSYVideoPlayer)) {
                continue;
            }
            StandardGSYVideoPlayer player = (StandardGSYVideoPlayer) v;
            player.getLocationOnScreen(location);
            int centre = location[1] + player.getHeight() / 2;
            // Example: band 200–800, a player at y 100 with height 400 has centre 300 and is
            // chosen; any later player in the band is paused.
            if (target == null && centre >= rangeTop && centre <= rangeBottom) {
                target = player;
            } else {
                player.onVideoPause();
            }
        }
        if (current != null && current != target) {
            current.onVideoPause();
        }
        if (target == null || scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            return;
        }
        if (target.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PAUSE) {
            target.onVideoResume();
        } else if (target.getCurrentState() != StandardGSYVideoPlayer.CURRENT_STATE_PLAYING) {
            // Any state other than paused or playing, such as not yet started, starts playback
            // from the beginning.
            target.startPlayLogic();
        }
    }
}
