/*
 * An edit text that adds a clear icon as its right compound drawable. Focus and text changes both
 * call updateDraw, which shows the icon only while the field is focused and not empty; a tap
 * released over the icon area clears the text, which in turn hides the icon.
 */
package com.nb.booksharing.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * EditText with a clear icon on the right, shown while it has focus and text; tapping the icon
 * empties the field.
 */
public class ClearEditText extends AppCompatEditText {

    private Drawable mClearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Uses the platform's own clear icon.
        mClearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        // The icon scales with the font: 40 px text gives a 48 px square.
        int size = (int) (getTextSize() * 1.2f);
        mClearDrawable.setBounds(0, 0, size, size);
        setDrawVisible(false);
    }

    /**
     * 显示或隐藏清除图标
     */
    public void setDrawVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes; left, top and bottom drawables are kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    private void updateDraw() {
        // onTextChanged also runs from the super constructor, before the icon exists
        if (mClearDrawable != null) {
            setDrawVisible(hasFocus() && length() > 0);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateDraw();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateDraw();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps count only while the icon is shown, so a hidden icon's area behaves as text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // The icon lies between the start of the right total padding (which includes the
            // drawable) and the plain right padding.
            if (x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight()) {
                setText("");
            }
        }
        // The event still goes to the superclass so focus and cursor handling keep working.
        return super.onTouchEvent(event);
    }
}
