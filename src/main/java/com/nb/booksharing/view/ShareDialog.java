/*
 * Shows a full-width share sheet pinned to the bottom of the screen and reports the user's choice
 * to a caller-supplied listener. The constructor stores a type. onCreate sizes the window and
 * inflates the layout, then initView binds the views and uses the type to decide which of the two
 * read-book entries is visible. Each click on a bound entry is passed to the listener, if one was
 * set, and then the dialog closes itself.
 */
package com.nb.booksharing.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nb.booksharing.R;

public class ShareDialog extends Dialog implements View.OnClickListener {

    TextView mDialogTvWechat;
    TextView mDialogTvMoment;
    TextView mDialogTvZone;
    TextView mDialogTvReadBook;
    TextView mDialogTvReadBookFalse;
    TextView mDialogTvCancel;
    private OnclickListener onclickListener;
    /**
     * Sets the read-book row state in initView: 0 shows the clickable row, 1 shows the alternate
     * row, and 2 hides both. Any other value leaves the visibility from the layout.
     */
    private int type=0;

    public ShareDialog(@NonNull Context context, int themeResId,int type) {
        super(context, themeResId);
        this.type=type;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.dialog_share);
        //计算出屏幕宽度，用于设置dialog宽度
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Stretches the window to the full display width instead of the width taken from the
        // dialog theme.
        lp.width = display.getWidth(); //宽度为屏幕宽度
        getWindow().setAttributes(lp);
        // Runs after setContentView because findViewById can only find views once the layout is
        // inflated.
        initView();
    }

    private void initView() {
        mDialogTvWechat = findViewById(R.id.dialog_tv_wechat);
        mDialogTvMoment = findViewById(R.id.dialog_tv_moment);
        mDialogTvReadBook = findViewById(R.id.dialog_tv_readbook);
        mDialogTvReadBookFalse=findViewById(R.id.dialog_tv_readbook_false);
        mDialogTvCancel = findViewById(R.id.dialog_tv_cancel);
        mDialogTvWechat.setOnClickListener(this);
        mDialogTvMoment.setOnClickListener(this);
        mDialogTvReadBook.setOnClickListener(this);
        mDialogTvCancel.setOnClickListener(this);

        switch (type){
            case 0:
                mDialogTvReadBook.setVisibility(View.VISIBLE);
                mDialogTvReadBookFalse.setVisibility(View.GONE);
                break;
            case 1:
                mDialogTvReadBook.setVisibility(View.GONE);
                mDialogTvReadBookFalse.setVisibility(View.VISIBLE);

                break;
            case 2:
                mDialogTvReadBook.setVisibility(View.GONE);
                mDialogTvReadBookFalse.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_tv_wechat:
                if (onclickListener != null)
                    onclickListener.onWechat();
                break;
            case R.id.dialog_tv_moment:
                if (onclickListener != null)
                    onclickListener.onMoment();
                break;
            case R.id.dialog_tv_readbook:
                if (onclickListener != null)
                    onclickListener.onReadBook();
                break;
        }
        // Every click handled here closes the dialog, including the cancel entry, which has no
        // case above.
        dismiss();
    }

    public void setOnclickListener(OnclickListener onclickListener) {
        this.onclickListener = onclickListener;
    }


    public interface OnclickListener {
        void onWechat();

        void onMoment();

        void onReadBook();
    }
}
