/*
 * Plays a splash video packaged with the app. When playback finishes, or the skip text is tapped,
 * it opens the main screen if the saved is_login flag is true and the login screen otherwise. It
 * finishes itself in either case, so going back does not return to the splash.
 */
package com.nb.booksharing.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import butterknife.OnClick;

import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseActivity;
import com.nb.booksharing.util.SPUtils;
import com.nb.booksharing.view.CustomVideoView;

public class SplashActivity extends BaseActivity {

    private CustomVideoView videoview;

    @Override
    protected int setActivityLayoutID() {
        return R.layout.activity_spalsh;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    Intent mIntent;
    @Override
    protected void initView() {
        videoview = findViewById(R.id.videoview);
        // The android.resource URI built from the package name and the raw resource id points the
        // player at the bundled video.
        videoview.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.splash_video));
        videoview.start();
        // Completion of the video is what moves on to the next screen when the user does not skip.
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                goNext();
            }
        });
    }

    @OnClick(R.id.tv_skip)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_skip:
                videoview.stopPlayback();
                goNext();
                break;
        }
    }

    private void goNext(){
        // The stored value is cast to Boolean and defaults to false when nothing is saved, so a
        // first launch goes to login.
        if ((Boolean) SPUtils.get("is_login", false)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else {
            startActivity(mIntent = new Intent(this, LoginActivity.class));
            finish();
        }
    }
}
