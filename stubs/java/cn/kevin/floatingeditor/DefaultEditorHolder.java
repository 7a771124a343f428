/*
 * Stand-in for floatingeditor (cn.kevin.floatingeditor): the ids of the default editor's views.
 */
package cn.kevin.floatingeditor;

import android.view.View;

public class DefaultEditorHolder {
    /** The title TextView. */
    public static final int DEFAULT_TITLE = View.generateViewId();
    /** The EditText. */
    public static final int DEFAULT_ID_WRITE = View.generateViewId();
}
