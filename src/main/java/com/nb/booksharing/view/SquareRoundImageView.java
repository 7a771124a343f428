/*
 * Draws an image in a square whose height follows its width, clipped to rounded corners with a
 * radius read from XML attributes. All constructors pass through initUI to read the radius.
 * onLayout records the laid-out size, and onDraw uses that size and the radius to clip the canvas
 * before the image is drawn.
 */
package com.nb.booksharing.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.nb.booksharing.R;

public class SquareRoundImageView extends AppCompatImageView {
    private float mWight;
    private float mHeight;
    private float mRadio;

    public SquareRoundImageView(Context context) {
        this(context, null);
    }

    public SquareRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions makes the measured height match the width;
        // for example, a 200px-wide slot gives a 200px-tall view.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWight = right - left;
        mHeight = bottom - top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The float overload of addRoundRect needs API 21, so older devices draw the image without
        // rounded corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Path path = new Path();
            path.addRoundRect(0, 0, mWight, mHeight, mRadio, mRadio, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }

    private void initUI(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SquareRoundImageView, 0, 0);
        try {
            // The radius defaults to 0, which gives square corners.
            mRadio = typedArray.getDimension(R.styleable.SquareRoundImageView_sriv_radius, 0);
        } finally {
            typedArray.recycle();
        }
    }
}
