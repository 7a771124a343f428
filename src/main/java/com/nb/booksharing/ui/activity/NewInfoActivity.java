/*
 * Saving is a chain of one or two requests. With no avatar chosen, upInfo posts the name with an
 * empty avatar. Otherwise upFile uploads the picked image and passes the id from its response into
 * upInfo. A loading dialog opens before the chain and is closed by whichever callback ends it, and
 * only a successful upInfo leaves the screen. The avatar path comes from PictureSelector through
 * onActivityResult.
 */
package com.nb.booksharing.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseActivity;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.bean.UploadPicBean;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.util.SPUtils;
import com.nb.booksharing.util.WidgetController;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * 完善信息：a nickname (required) and an optional avatar picked from the gallery. The avatar is
 * uploaded first (type avatar), then the name and the avatar id are saved, and the app goes on to
 * MainActivity.
 */
public class NewInfoActivity extends BaseActivity {

    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.et_name)
    EditText mEtName;

    //选中的头像路径，未选择时为null
    private String mAvatarPath;

    @Override
    protected int setActivityLayoutID() {
        return R.layout.activity_new_info;
    }

    @Override
    protected void initView() {
        // The spacer takes the status bar's height, because BaseActivity lays content out under
        // the status bar.
        WidgetController.setViewSize(mViewStatus, 0, Common.getStatusBarHeight());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }

    @OnClick({R.id.title_back, R.id.iv_head, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                // After a first login nothing is below this page, so the main page is opened.
                if (isTaskRoot()) {
                    startActivity(new Intent(this, MainActivity.class));
                }
                finish();
                break;
            case R.id.iv_head:
                // Opens an image gallery with a camera tile, a single pick, a 1:1 aspect ratio and
                // rotation off. The result comes back to onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(NewInfoActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .isCamera(true)
                        .rotateEnabled(false)
                        .maxSelectNum(1)
                        .withAspectRatio(1, 1)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.btn_save:
                // The name is trimmed, so a name made only of spaces is rejected like an empty
                // one.
                String name = mEtName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showMsg("昵称不能为空");
                    break;
                }
                // Shown once for the whole chain; upFile and upInfo close it on every exit.
                LoadingDialogShow("保存中...");
                if (mAvatarPath == null) {
                    // With nothing picked, the avatar param is sent empty and no upload happens.
                    upInfo(name, "");
                } else {
                    upFile(name, mAvatarPath);
                }
                break;
        }
    }

    /**
     * Uploads the avatar, then saves the name with the returned id.
     */
    private void upFile(final String name, String filePath) {
        // Multipart POST with type=avatar and the file as part "image", named after the file
        // itself. The token stored under "Authorization" is sent as text, falling back to the
        // default given to SPUtils.get.
        OkHttpUtils.post()
                .url(NetWorkUrl.file)
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("type", "avatar")
                .addFile("image", new File(filePath).getName(), new File(filePath))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("upFile Exception:" + e);
                        LoadingDialogDis();
                        showMsg(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("upFile success:" + response);
                        try {
                            // A body that fails to parse, or parses to null, throws here and ends
                            // in the catch below.
                            UploadPicBean bean = new Gson().fromJson(response, UploadPicBean.class);
                            // The id is turned into text by concatenation; for example, an id of
                            // 42 is sent as "42".
                            upInfo(name, bean.getId() + "");
                        } catch (Exception e) {
                            // The chain stops here, so the dialog is closed now rather than by
                            // upInfo.
                            LoadingDialogDis();
                            showMsg(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Saves the nickname, and the avatar id when one was uploaded.
     */
    private void upInfo(String name, String avatarId) {
        // Any non-error response counts as success; the body is only logged.
        OkHttpUtils.post()
                .url(NetWorkUrl.upUserInfo)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("name", name)
                .addParams("avatar", avatarId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("upInfo Exception:" + e);
                        LoadingDialogDis();
                        showMsg(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("upInfo success:" + response);
                        LoadingDialogDis();
                        // Goes back to a MainActivity already in the task, or starts one.
                        startActivity(new Intent(NewInfoActivity.this, MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data means the picker was closed without a result.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && data != null) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
            if (list != null && list.size() > 0) {
                // On Android Q+ getPath() is a content:// uri; the file itself is the real path.
                mAvatarPath = list.get(0).getRealPath();
                // The preview loads the local file before anything is uploaded.
                Glide.with(this).load(mAvatarPath).into(mIvHead);
            }
        }
    }
}
