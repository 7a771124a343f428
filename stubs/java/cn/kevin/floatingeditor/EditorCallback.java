/*
 * Stand-in for floatingeditor (cn.kevin.floatingeditor): hears from a FloatEditorActivity.
 */
package cn.kevin.floatingeditor;

import android.view.ViewGroup;

public interface EditorCallback {
    void onCancel();

    void onSubmit(String content);

    /** The editor's views are in place; find them by the DefaultEditorHolder ids. */
    void onAttached(ViewGroup rootView);
}
