/*
 * Gives each activity the same start and end. onCreate registers the activity with AppManager
 * before inflating. onDestroy unbinds the ButterKnife views and then unregisters it, so the
 * activity is listed in AppManager from onCreate until onDestroy. Subclasses also get a toast
 * helper, a jump to the login screen and a loading-dialog show/close pair.
 */
package com.nb.booksharing.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.nb.booksharing.ui.activity.LoginActivity;
import com.nb.booksharing.util.GlideEngine;
import com.nb.booksharing.util.AppManager;
import com.nb.booksharing.util.LoadingDialog;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of every screen: sets the layout, binds the views, then runs initView, initData and
 * initEvent in that order. The content is drawn under a transparent status bar.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Handle returned by ButterKnife.bind. It is cleared after unbinding, so onDestroy never
     * unbinds twice.
     */
    private Unbinder mUnbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        AppManager.addActivity(this);
        setContentView(setActivityLayoutID());
        // Binding needs the content view set first, because the binder looks the ids up in the
        // window's decor view. The init hooks then run with every @BindView field already filled.
        mUnbinder = ButterKnife.bind(this);
        initView();
        initData();
        initEvent();
    }

    private void setTransparentStatusBar() {
        // The translucent flag has to be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, or the
        // setStatusBarColor call below has no effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Content is laid out under the status bar. That is why screens size a spacer view to
        // Common.getStatusBarHeight().
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    protected abstract int setActivityLayoutID();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 跳转到登录页
     */
    public void doLogin(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    /**
     * Callers close it with LoadingDialogDis on every result path, success or error, as
     * NewInfoActivity does.
     */
    public void LoadingDialogShow(String msg) {
        LoadingDialog.showLoadingDialog(this, msg, false);
    }

    public void LoadingDialogDis() {
        LoadingDialog.closeLoadingDialog();
    }

    /** The picture picker needs an image loader to open and clears it each time it closes. */
    @Override
    protected void onResume() {
        super.onResume();
        PictureSelectionConfig.imageEngine = new GlideEngine();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        AppManager.removeActivity(this);
    }
}
