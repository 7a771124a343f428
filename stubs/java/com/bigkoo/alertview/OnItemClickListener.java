/*
 * Stand-in for AlertView (com.bigkoo.alertview): told which button of an AlertView was pressed.
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {
    /** position: AlertView.CANCELPOSITION for cancel, else 0.. over destructive then other buttons. */
    void onItemClick(Object o, int position);
}
