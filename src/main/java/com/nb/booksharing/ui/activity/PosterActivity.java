/*
 * Lets the user pick a poster image, preview it together with the image from getCode, and save or
 * share the composed layout as a bitmap. initData issues two independent GETs: one fills
 * mImageList with poster URLs and checks the first, the other decodes a Base64 body into iv. Save
 * and share both snapshot mLLImage through createViewBitmap. Saving needs both storage
 * permissions, writes a PNG on a worker thread and hands the path to handler on the main thread.
 * The handler inserts the file into the media store, asks for a media scan and closes the loading
 * dialog.
 */
package com.nb.booksharing.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseActivity;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.adapter.FlowAdapter;
import com.nb.booksharing.ui.bean.ImageBean;
import com.nb.booksharing.ui.bean.PosterBean;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.util.DensityUtil;
import com.nb.booksharing.util.LoadingDialog;
import com.nb.booksharing.util.SPUtils;
import com.nb.booksharing.util.ShareUtils;
import com.nb.booksharing.util.WidgetController;
import com.nb.booksharing.view.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PosterActivity extends BaseActivity {

    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.tv_tittle)
    TextView mTvTittle;
    /**
     * Shows the bitmap decoded from the getCode response.
     */
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.iv_image)
    ImageView mIvIamge;
    /**
     * The layout captured for saving and sharing; whatever it shows at that moment becomes the
     * bitmap.
     */
    @BindView(R.id.ll_image)
    LinearLayout mLLImage;
    /**
     * Created on the first share and reused afterwards.
     */
    ShareDialog mShareDialog;
    private FlowAdapter mFlowAdapter;
    /**
     * Shared by reference with mFlowAdapter, so every change here is followed by
     * notifyDataSetChanged.
     */
    private List<ImageBean> mImageList = new ArrayList<>();
    /**
     * This keeps exactly one image checked. It clears every flag, marks the clicked position and
     * redraws the list.
     */
    FlowAdapter.ClickListener mClickListener = new FlowAdapter.ClickListener() {
        @Override
        public void clickListener(View view, int position) {
            Common.glide5(mIvIamge, mImageList.get(position).getUrl());
            for (ImageBean bean : mImageList) {
                bean.setCheck(false);
            }
            mImageList.get(position).setCheck(true);
            mFlowAdapter.notifyDataSetChanged();
        }
    };
    /**
     * Created on the main thread, so messages sent from saveMyBitmap's worker run the media calls,
     * toast and dialog close there. msg.obj is the saved path; its last segment is the title, e.g.
     * ".../DCIM/Camera/AuthCode.png" gives "AuthCode.png".
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String filePath = (String) msg.obj;
            String[] urlsplit = filePath.split("/");
            String fileName = urlsplit[urlsplit.length - 1];
            try {
                // A FileNotFoundException from the insert is only printed; the scan broadcast and
                // success message still follow.
                MediaStore.Images.Media.insertImage(
                        getApplicationContext().getContentResolver(), filePath, fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // Asks the media scanner to index the file at this path so galleries pick it up.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
            showMsg("图片保存图库成功");
            LoadingDialog.closeLoadingDialog();
        }
    };

    /**
     * Supplies the header text and the title passed along when sharing.
     */
    private String getTittle() {
        return getIntent().getStringExtra("tittle");
    }


    @Override
    protected int setActivityLayoutID() {
        return R.layout.activity_poster;
    }

    @Override
    protected void initView() {
        mTvTittle.setText(getTittle());
        WidgetController.setViewSize(mViewStatus, 0, Common.getStatusBarHeight());
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        // Items are spaced 10dp apart and laid out in one horizontal row by the
        // LinearLayoutManager set below.
        mRecyclerview.addItemDecoration(new SpaceItemDecoration(DensityUtil.dp2px(10)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRecyclerview.setLayoutManager(layoutManager);
        mFlowAdapter = new FlowAdapter(this, mImageList, mClickListener);
        mRecyclerview.setAdapter(mFlowAdapter);
    }

    @Override
    protected void initData() {
        getImage();
        // The two requests are independent; either may finish first.
        getCode();
    }

    @Override
    protected void initEvent() {
        WidgetController.setViewSize(mViewStatus, 0, Common.getStatusBarHeight());
    }


    @OnClick({R.id.title_back, R.id.tv_bc, R.id.tv_fx})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_fx:
                showShare();
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.tv_bc:
                try {
                    // Both read and write must be granted; otherwise request code 1 is raised and
                    // the save resumes in onRequestPermissionsResult.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        LoadingDialog.showLoadingDialog(this, "正在保存图片...", false);
                        // The dialog shown here is closed by handler on success or by the runnable
                        // posted on IOException; the name is always "AuthCode", so every save
                        // targets the same file.
                        saveMyBitmap("AuthCode", createViewBitmap(mLLImage));
                    } else {
                        // 申请权限。
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void showShare() {
        if (mShareDialog == null) {
            mShareDialog = new ShareDialog(this, R.style.dialog_bottom_to_center, 2);
            mShareDialog.setOnclickListener(new ShareDialog.OnclickListener() {
                @Override
                public void onWechat() {
                    // The snapshot is taken at tap time, so the share reflects the current
                    // selection; the two callbacks differ only in the SHARE_MEDIA target.
                    ShareUtils.WxBitmapShare(PosterActivity.this, createViewBitmap(mLLImage), getTittle(), SHARE_MEDIA.WEIXIN);
                }

                @Override
                public void onMoment() {
                    ShareUtils.WxBitmapShare(PosterActivity.this, createViewBitmap(mLLImage), getTittle(), SHARE_MEDIA.WEIXIN_CIRCLE);
                }

                @Override
                public void onReadBook() {

                }
            });
        }
        mShareDialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only grantResults[0], the read permission in request order, decides whether the
                // save goes ahead.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LoadingDialog.showLoadingDialog(this, "正在保存图片...", false);
                    try {
                        saveMyBitmap("AuthCode", createViewBitmap(mLLImage));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showMsg("请先开启读写权限");
                }
                break;
        }
    }


    /**
     * Writes the bitmap to external storage at DCIM/Camera/<bitName>.png off the main thread.
     * createNewFile returns false for an existing file, and FileOutputStream then truncates it, so
     * an earlier save is overwritten.
     */
    public void saveMyBitmap(final String bitName, final Bitmap bitmap) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path = Environment.getExternalStorageDirectory().getPath();
                File file = new File(path + "/DCIM/Camera/" + bitName + ".png");
                try {
                    file.createNewFile();
                    FileOutputStream fOutputStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
                    fOutputStream.flush();
                    fOutputStream.close();
                    // Message.obtain reuses a pooled message instead of allocating one.
                    Message message = Message.obtain();
                    message.obj = file.getPath();
                    handler.sendMessage(message);
                } catch (IOException e) {
                    e.printStackTrace();
                    // The failure path also goes through handler so the toast and dialog close run
                    // on the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showMsg("图片保存失败");
                            LoadingDialog.closeLoadingDialog();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Draws the view and its children into a bitmap of its current pixel size; a 1080x1920 view
     * needs 1080*1920*4 = 8,294,400 bytes in ARGB_8888. createBitmap throws if either size is 0,
     * as before layout.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap snapshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        v.draw(canvas);
        return snapshot;
    }

    /**
     * The body is a JSON array of PosterBean; each path becomes one ImageBean URL, and errors are
     * only logged.
     */
    private void getImage() {
        OkHttpUtils.get().url(NetWorkUrl.getPoster)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("getImage Exception:" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("getImage success:" + response);
                        try {
                            List<PosterBean> posterList = new Gson().fromJson(response, new TypeToken<List<PosterBean>>() {
                            }.getType());
                            // Cleared only after parsing succeeds, so a bad response leaves the
                            // previous list in place.
                            mImageList.clear();
                            for (PosterBean bean : posterList) {
                                ImageBean imageBean = new ImageBean();
                                imageBean.setUrl(bean.getPath());
                                mImageList.add(imageBean);
                            }
                            mFlowAdapter.notifyDataSetChanged();
                            // When the list is non-empty the first item is checked and previewed;
                            // an empty list leaves the preview unchanged.
                            if (mImageList.size() != 0) {
                                mImageList.get(0).setCheck(true);
                                mFlowAdapter.notifyDataSetChanged();
                                Common.glide5(mIvIamge, mImageList.get(0).getUrl());
                            }
                        } catch (Exception e) {
                            LogUtils.e("getImage Exception:" + e);
                        }
                    }
                });
    }

    /**
     * The body is treated as Base64 image bytes; invalid Base64 throws into the catch, and bytes
     * BitmapFactory cannot decode yield null, leaving iv without an image.
     */
    private void getCode() {
        OkHttpUtils.get().url(NetWorkUrl.getCode)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("getCode Exception:" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("getCode success:" + response);
                        try {
                            byte[] input = Base64.decode(response, Base64.DEFAULT);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(input, 0, input.length);
                            iv.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            LogUtils.e("getImage Exception:" + e);
                        }
                    }
                });
    }

}
