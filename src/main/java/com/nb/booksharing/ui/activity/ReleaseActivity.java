/*
 * Screen for publishing a post: the user picks a top-level section and then a sub-section from
 * lists loaded from the server, and the sub-section id picks one of three forms. The forms are
 * title and description with one video, title and body with up to five photos, or a voice
 * recording. On submit, a video is first re-encoded at half bitrate on a worker thread and sent
 * through upFile, while photos or the recording go through upLoad. Both collect the returned
 * resource ids in upLoadList, then call UpTopics, which posts the text fields, the ids and mType
 * as category_id. Recording and playback share one countdown runnable on the main handler, steered
 * by the isSH and isPlay flags and the times counter.
 */
package com.nb.booksharing.ui.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.VideoProgressListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseActivity;
import com.nb.booksharing.base.MyApplication;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.perssion.PermissionHelper;
import com.nb.booksharing.perssion.PermissionInterface;
import com.nb.booksharing.ui.adapter.PhotoAdapter;
import com.nb.booksharing.ui.bean.RealeaseBean;
import com.nb.booksharing.ui.bean.UploadPicBean;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.util.SPUtils;
import com.nb.booksharing.util.WidgetController;
import com.nb.booksharing.view.ClearEditText;
import com.nb.booksharing.view.SquareRoundImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zlw.main.recorderlib.RecordManager;
import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements PermissionInterface so that PermissionHelper can read the permission list and request
 * code from this activity, and can report a denial back through requestPermissionsFail.
 */
public class ReleaseActivity extends BaseActivity implements PermissionInterface {

    /**
     * Category id of the chosen sub-section, set only by setView. It stays 0 until a sub-section
     * is chosen, which makes the release button only prompt for a section. The same value picks
     * the form, decides how onClick validates and uploads, and is sent as category_id.
     */
    private int mType = 0;

    @BindView(R.id.view_status)
    View mViewStatus;

    @BindView(R.id.ll_spinner)
    LinearLayout mLLSpiner;
    @BindView(R.id.spinner_1)
    Spinner mSpinner1;
    @BindView(R.id.spinner_2)
    Spinner mSpinner2;
    /**
     * Label lists for the two spinners. Index 0 is always the placeholder prompt, so spinner
     * position p maps to bean p - 1 in the matching bean list.
     */
    private List<String> list1 = new ArrayList<>();
    private List<String> list2 = new ArrayList<>();
    private ArrayAdapter<String> adapter1;
    private ArrayAdapter<String> adapter2;
    /**
     * Section beans parsed from getRelease responses. They stay null until the first response
     * arrives, and the spinner listeners check for that before indexing into them.
     */
    private List<RealeaseBean> mBeanList1;
    private List<RealeaseBean> mBeanList2;

    /**
     * Shown while no sub-section is chosen. Tapping it only repeats the choose-section prompt
     * through onClick.
     */
    @BindView(R.id.view)
    View mView;
    @BindView(R.id.et_tittle)
    ClearEditText mEtTittle;
    @BindView(R.id.tv_tittel_num)
    TextView mTvTittelNum;
    @BindView(R.id.et_context)
    ClearEditText mEtContext;
    @BindView(R.id.tv_context_num)
    TextView mTvContextNum;

    @BindView(R.id.fl_video)
    FrameLayout mFlVideo;
    @BindView(R.id.tv_tip_sp)
    TextView mTvTipSP;
    @BindView(R.id.iv_image)
    SquareRoundImageView mImage;
    @BindView(R.id.btn_play)
    ImageView mIvPlay;
    @BindView(R.id.iv_delete)
    ImageView mIvDel;
    @BindView(R.id.fl_photo)
    FrameLayout mFlPhoto;
    @BindView(R.id.photo_recyclerview)
    RecyclerView mRecyclerviewPhoto;
    @BindView(R.id.ll_type_1)
    LinearLayout mLLType1;
    @BindView(R.id.ll_type_2)
    LinearLayout mLLType2;

    @BindView(R.id.iv_sh_ry)
    ImageView mIVSHRY;
    @BindView(R.id.iv_sh_play)
    ImageView mIVSHPlay;
    @BindView(R.id.tv_sh_again)
    TextView mTvShAgain;
    @BindView(R.id.tv_sh_ok)
    TextView mTvShOk;
    @BindView(R.id.tv_sh_time)
    TextView mTvShTime;

    /**
     * Set in onClick before any upload starts and read later by UpTopics when the last upload
     * finishes. They must therefore be filled before upLoad, compressVideo or UpTopics is called.
     */
    private String mTitle, mDescribe, mBody;

    @Override
    protected int setActivityLayoutID() {
        return R.layout.activity_release;
    }

    /**
     * Wires the views: it sizes the status-bar spacer, asks for permissions at once so a denial is
     * known before recording, and gives both spinners a placeholder-only adapter until server data
     * arrives. It also binds the photo grid to mAllSelectPhotoList.
     */
    @Override
    protected void initView() {
        WidgetController.setViewSize(mViewStatus, 0, Common.getStatusBarHeight());
        mPermissionHelper = new PermissionHelper(this, this);
        mPermissionHelper.requestPermissions();

        mEtTittle.setDrawVisible(false);
        mEtContext.setDrawVisible(false);

        list1 = new ArrayList<>();
        list1.add("请选择分区");
        adapter1 = new ArrayAdapter<>(this, R.layout.item_spinner, list1);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner1.setAdapter(adapter1);
        mSpinner1.setVisibility(View.VISIBLE);
        mSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and triggers nothing. For example, position 2
                // loads the children of mBeanList1.get(1), passing that bean's id as pid.
                if (position != 0 && mBeanList1 != null) {
                    getRelease("" + mBeanList1.get(position - 1).getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        list2 = new ArrayList<>();
        list2.add("请选择分区");
        adapter2 = new ArrayAdapter<>(this, R.layout.item_spinner, list2);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner2.setAdapter(adapter2);
        mSpinner2.setVisibility(View.VISIBLE);
        mSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.e("ZHL", "onItemSelected: " + position);
                // With the placeholder selected, or before sub-sections have loaded, the overlay
                // comes back and mType keeps its last value. Otherwise the overlay is hidden and
                // setView switches the form to the chosen sub-section's id.
                if (position == 0 || mBeanList2 == null) {
                    mView.setVisibility(View.VISIBLE);
                } else {
                    mView.setVisibility(View.GONE);
                    setView(mBeanList2.get(position - 1).getId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The adapter is given the live mAllSelectPhotoList. Removing, clearing or adding items in
        // that list and then calling notifyDataSetChanged is how the grid gets updated.
        mAdapter = new PhotoAdapter(ReleaseActivity.this, mAllSelectPhotoList, onAddPicClickListener, onDelPicClickListener, mOnTouchPicClickListener);
        // The limit of 5 matches maxSelectNum in the photo picker. The grid shows three thumbnails
        // per row.
        mAdapter.setMaxSize(5);
        mRecyclerviewPhoto.setLayoutManager(new GridLayoutManager(ReleaseActivity.this, 3));
        mRecyclerviewPhoto.setAdapter(mAdapter);
    }

    /**
     * An "id" extra of 13 skips section choice and opens the recording form directly. Any other
     * value, including the -1 default from getId, loads the top-level sections.
     */
    @Override
    protected void initData() {

        if (getId() == 13) {  //音频
            mLLSpiner.setVisibility(View.GONE);
            mView.setVisibility(View.GONE);
            setView(13);
        } else {
            getRelease("");
        }
    }

    /**
     * Fetches a section list. An empty pid asks for the top level and fills spinner 1; any other
     * pid asks for that section's children and fills spinner 2. The same call serves both levels,
     * and only the emptiness of pid decides which bean list and spinner receive the result.
     */
    private void getRelease(String pid) {
        OkHttpUtils.get()//
                .url(NetWorkUrl.getRelease)//
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("pid", pid)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure is only logged, so the spinner keeps its
                        // placeholder-only list.
                        LogUtils.e("getRelease Exception:" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("getRelease success:" + response);
                        try {
                            if (TextUtils.isEmpty(pid)) {
                                // A body that cannot be parsed, or one that parses to null, ends
                                // in the catch below, which only logs.
                                mBeanList1 = new Gson().fromJson(response, new TypeToken<List<RealeaseBean>>() {
                                }.getType());
                                list1.clear();
                                list1.add("请选择分区");
                                for (RealeaseBean bean : mBeanList1) {
                                    list1.add(bean.getName());
                                }
                                // A fresh adapter is set so the spinner redraws with the rebuilt
                                // labels, placeholder first.
                                adapter1 = new ArrayAdapter<>(ReleaseActivity.this, R.layout.item_spinner, list1);
                                adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mSpinner1.setAdapter(adapter1);
                            } else {
                                mBeanList2 = new Gson().fromJson(response, new TypeToken<List<RealeaseBean>>() {
                                }.getType());
                                list2.clear();
                                list2.add("请选择分区");
                                for (RealeaseBean bean : mBeanList2) {
                                    list2.add(bean.getName());
                                }
                                adapter2 = new ArrayAdapter<>(ReleaseActivity.this, R.layout.item_spinner, list2);
                                adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mSpinner2.setAdapter(adapter2);
                            }
                        } catch (Exception e) {
                            Log.e("zhl", "onResponse: " + e);
                        }
                    }
                });
    }

    @Override
    protected void initEvent() {
        // Starts the text counters with the default limits. setView later rebinds the content
        // counter to 300 for video posts or 1800 for photo posts.
        Common.setRecordsLength(mEtTittle, mTvTittelNum, "30字");
        Common.setRecordsLength(mEtContext, mTvContextNum, "1800字");
    }

    /**
     * One handler serves every button on the screen and branches on the view id.
     */
    @OnClick({R.id.iv_delete, R.id.tv_tip_sp, R.id.tv_release, R.id.title_back, R.id.iv_sh_ry, R.id.iv_sh_play, R.id.view, R.id.tv_sh_ok, R.id.tv_sh_again})
    public void onClick(View view) {
        switch (view.getId()) {
            // Record button. While recording it stops and shows the play/confirm/retry state.
            // Otherwise it starts a new recording through setVoiceView(0), which resets times to
            // 300 and starts the countdown.
            case R.id.iv_sh_ry:
                if (isPermission) {
                    if (isSH) {
                        // times counts down from 300, one tick per second, and the first tick runs
                        // at once. A stop is refused while times is still above 290, so after 5
                        // seconds (times 295) the button only shows the minimum-length message.
                        if (times > 290) {
                            showMsg("录音时间不能小于10秒");
                            return;
                        }
                        isSH = false;
                        // The path of the finished recording reaches voicePath through the result
                        // listener registered in initAudio, not through this call.
                        mRecordManager.stop();
                        setVoiceView(1);
                    } else {
                        isSH = true;
                        setVoiceView(0);
                    }
                } else {
                    mPermissionHelper.requestPermissions();
                }
                break;
            case R.id.iv_sh_play:
                // Toggles playback. Stopping resets the label to the full length from seconds and
                // cancels the countdown before returning to the idle state. Starting goes through
                // setVoiceView(2).
                if (isPlay) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mTvShTime.setText(seconds + "S\n点击播放");
                    handler.removeCallbacks(runnable);
                    isPlay = false;
                    setVoiceView(1);
                } else {
                    isPlay = true;
                    setVoiceView(2);
                }
                break;
            // Retry cancels any countdown and playback, forgets the old recording, and starts
            // recording again when permission is held.
            case R.id.tv_sh_again:
                handler.removeCallbacks(runnable);
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                // Nulling the field makes initAudio fetch the manager again and re-register its
                // listeners before the next start.
                mRecordManager = null;
                voicePath = null;
                if (isPermission) {
                    isSH = true;
                    setVoiceView(0);
                } else {
                    mPermissionHelper.requestPermissions();
                }
                break;
            // Confirm only works in the recording form. The text fields are emptied because a
            // voice post sends just the uploaded recording id.
            case R.id.tv_sh_ok:
                if (mType == 13) {
                    if (TextUtils.isEmpty(voicePath)) {
                        showMsg("请录制语音才能上传");
                        return;
                    }
                    mTitle = "";
                    mBody = "";
                    mDescribe = "";
                    upLoadList.clear();
                    // upLoad receives this same list object. It then points upLoadList at a new
                    // list for the ids, so the path list it loops over stays untouched.
                    upLoadList.add(voicePath);
                    upLoad(upLoadList);

                } else {
                    showMsg("发生错误，请退出重新录制");
                }
                break;
            // Dropping the chosen video lets the user pick another; the release check below then
            // fails until a new one is chosen.
            case R.id.iv_delete:
                mAllSelectVideoList.clear();
                showVideo(false);
                break;
            case R.id.view:
                showMsg("请选择分区");
                break;
            // Release: validates the fields required by the current form, shows the loading
            // dialog, and starts the upload chain that ends in UpTopics.
            case R.id.tv_release:
                switch (mType) {
                    case 0:
                        showMsg("请选择分区");
                        break;
                    // Video forms need a title, a description and a chosen video; the description
                    // goes out as describe and body is empty.
                    case 7:
                    case 9:
                        mTitle = mEtTittle.getText().toString().trim();
                        mDescribe = mEtContext.getText().toString().trim();
                        mBody = "";
                        if (TextUtils.isEmpty(mTitle)) {
                            showMsg("请填写标题");
                            return;
                        }
                        if (TextUtils.isEmpty(mDescribe)) {
                            showMsg("请填写描述");
                            return;
                        }
                        if (mAllSelectVideoList.size() == 0) {
                            showMsg("请选择视频");
                            return;
                        }
                        upLoadList.clear();
                        LoadingDialogShow("上传中...");
                        // Only the first selected video is sent. Its real path is compressed
                        // first, and the result is uploaded by upFile through mHandler.
                        upLoadList.add(mAllSelectVideoList.get(0).getRealPath());
                        //压缩视频
                        compressVideo(upLoadList.get(0));
                        break;
                    case 8:
                    case 10:
                    case 11:
                    case 12:
                    case 14:
                    case 15:
                        // Photo forms send the content field as body and leave describe empty.
                        // Photos are optional here.
                        mTitle = mEtTittle.getText().toString().trim();
                        mBody = mEtContext.getText().toString().trim();
                        mDescribe = "";
                        if (TextUtils.isEmpty(mTitle)) {
                            showMsg("请填写标题");
                            return;
                        }
                        if (TextUtils.isEmpty(mBody)) {
                            showMsg("请填写正文");
                            return;
                        }
                        LoadingDialogShow("上传中...");
                        // The ids of an earlier try are dropped first. With no photos, the topic
                        // is posted straight away without any upload request.
                        upLoadList.clear();
                        if (mAllSelectPhotoList.size() == 0) {
                            UpTopics();
                        } else {
                            for (LocalMedia media : mAllSelectPhotoList) {
                                upLoadList.add(media.getRealPath());
                            }
                            upLoad(upLoadList);
                        }
                        break;
                    // The recording form hides this form's fields, so release is not a valid route
                    // for it; uploads in that form go through the confirm button.
                    case 13:
                        showMsg("发生错误，请退出重新录制");
                        break;
                }
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_tip_sp:
                // The result comes back to onActivityResult under request code 916.
                PictureSelector.create(ReleaseActivity.this)
                        .openGallery(PictureMimeType.ofVideo())
                        .isCamera(true)
                        .rotateEnabled(false) // 裁剪页面是否可旋转角度
                        .videoQuality(1)// 视频录制质量 0 or 1
                        .withAspectRatio(1, 1)
                        .forResult(916);
                break;
        }
    }

    /**
     * isSH is true while recording and isPlay while playing back. MyRunnable checks isSH first, so
     * only one countdown is in effect.
     */
    private boolean isSH = false;
    private boolean isPlay = false;

    /**
     * Holds local file paths just before upload, then the server ids that UpTopics joins into
     * resources.
     */
    private List<String> upLoadList = new ArrayList<>();

    /**
     * Uploads each path as a separate request. The ids gather in upLoadList in whatever order the
     * responses arrive, and UpTopics runs once there is one id per path.
     */
    private void upLoad(List<String> pathList) {
        // The field is replaced rather than cleared, because callers pass the old upLoadList in as
        // pathList. Clearing it would empty the list this loop reads.
        upLoadList = new ArrayList<>();
        for (int i = 0; i < pathList.size(); i++) {
            OkHttpUtils.post()//
                    .url(NetWorkUrl.upLoad)//
                    .addHeader("Content-Type", "application/x-www-form-urlencoded")
                    .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                    .addParams("type", "topic")
                    .addFile("image", new File(pathList.get(i)).getName(),
                            new File(pathList.get(i)))
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.e("upLoad Exception:" + e);
                            LoadingDialogDis();
                            showMsg(e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.e("upLoad success:" + response);
                            try {
                                UploadPicBean bean = new Gson().fromJson(response, UploadPicBean.class);
                                upLoadList.add(bean.getId() + "");
                                // For example, with three photos the third successful response
                                // brings the count to 3 and posts the topic. A failed upload only
                                // shows its error, so the count never reaches 3 and nothing is
                                // posted.
                                if (upLoadList.size() == pathList.size()) {
                                    UpTopics();
                                }
                            } catch (Exception e) {
                                Log.e("ZHL", "onResponse: " + e.getMessage());
                                LoadingDialogDis();
                                showMsg(e.getMessage());
                            }
                        }
                    });
        }
    }

    /**
     * Uploads the single compressed video to the file endpoint, then posts the topic with that one
     * id.
     */
    private void upFile(String filePath) {
        upLoadList = new ArrayList<>();
        OkHttpUtils.post()//
                .url(NetWorkUrl.file)//
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("type", "avatar")
                .addFile("image", new File(filePath).getName(), new File(filePath))
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("upLoad Exception:" + e);
                        LoadingDialogDis();
                        showMsg(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("upLoad success:" + response);
                        try {
                            UploadPicBean bean = new Gson().fromJson(response, UploadPicBean.class);
                            upLoadList.add(bean.getId() + "");
                            // The compressed file is written to this same fixed path by
                            // compressVideo, so it is removed once the server has it.
                            String path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/booksharing.mp4";
                            new File(path).delete();
                            UpTopics();
                        } catch (Exception e) {
                            Log.e("ZHL", "onResponse: " + e.getMessage());
                            LoadingDialogDis();
                            showMsg(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Created on the main thread, so upFile and its UI calls run there rather than on the
     * compression thread. what 1 carries the compressed file path in obj, what 2 the message of a
     * failed compression.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Messages come only from compressVideo: what 1 on completion and what 2 on failure.
            switch (message.what) {
                case 1:
                    String filePath = (String) message.obj;
                    upFile(filePath);
                    break;
                case 2:
                    LoadingDialogDis();
                    showMsg((String) message.obj);
                    break;
            }
            return false;
        }
    });

    /**
     * 压缩视频
     *
     * @param videoPath
     */
    private void compressVideo(String videoPath) {
        //需要耗时的任务，开启新线程操作
        new Thread(new Runnable() {
            // Runs off the main thread, so all results go back through mHandler rather than
            // touching views here.
            @Override
            public void run() {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // If the source has no readable bitrate, extractMetadata returns null and
                    // parseInt throws. The catch below then reports the failure as a what-2
                    // message.
                    retriever.setDataSource(videoPath);
                    //获取视频宽度
                    int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    //获取视频高度
                    int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    //获取视频原始比特率
                    int bitrate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                    // Released before re-encoding, since only the source bitrate is needed from
                    // it.
                    retriever.release();

                    //新生成的视频的输出路径
                    final String videoOutCompressPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/booksharing.mp4";
                    // The output bitrate is half the source's, so an 8,000,000 bps video is
                    // re-encoded at 4,000,000 bps. The fixed output path is overwritten on each
                    // release.
                    VideoProcessor.processor(ReleaseActivity.this)
                            .input(videoPath)
                            .bitrate(bitrate / 2)
                            .output(videoOutCompressPath)
                            .progressListener(new VideoProgressListener() {
                                @Override
                                public void onProgress(float progress) {
                                    int percent = (int) (progress * 100);
                                    // Only the 100% report schedules the upload. The one-second
                                    // delay comes before upFile reads the output file.
                                    if (percent == 100) {
                                        Message message = mHandler.obtainMessage();
                                        message.what = 1;
                                        message.obj = videoOutCompressPath;
                                        mHandler.sendMessageDelayed(message, 1000);
                                    }
                                }
                            })
                            .process();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Sends the failure text to the main thread, where it closes the loading
                    // dialog and is shown.
                    mHandler.obtainMessage(2, e.getMessage()).sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Posts the topic with the current text fields, mType as category_id, and the collected ids
     * joined by Common.listToString as resources. A photo post without photos sends an empty list.
     */
    private void UpTopics() {
        OkHttpUtils.post()//
                .url(NetWorkUrl.getTopics)//
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addHeader("X-Requested-With", "X-Requested-With")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("title", mTitle)
                .addParams("describe", mDescribe)
                .addParams("category_id", mType + "")
                .addParams("resources", Common.listToString(upLoadList))
                .addParams("body", mBody)
                .build()//
                .execute(new StringCallback() {
                    // A failed post only closes the dialog and logs, so the user can press release
                    // again with the same fields.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        LogUtils.e("UpTopics Exception:" + e);
                        LoadingDialogDis();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("UpTopics success:" + response);
                        LoadingDialogDis();
                        // The response body is only logged. Any response closes the dialog and
                        // shows an alert whose button finishes the activity; the message text
                        // differs between the recording form and the others.
                        if (mType == 13) {
                            new AlertView("提示", "发布成功", null, new String[]{"确定"},
                                    null, ReleaseActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    finish();
                                }
                            }).setCancelable(true).show();
                        } else {
                            new AlertView("提示", "已提交审核", null, new String[]{"确定"},
                                    null, ReleaseActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    finish();
                                }
                            }).setCancelable(true).show();
                        }
                    }
                });
    }


    private PhotoAdapter mAdapter;
    /**
     * The current photo selection. The grid adapter displays it, the picker is seeded with it, and
     * release reads real paths from it.
     */
    private List<LocalMedia> mAllSelectPhotoList = new ArrayList<>();
    /**
     * The last result from the photo picker, copied into mAllSelectPhotoList.
     */
    private List<LocalMedia> mPhotoList = new ArrayList<>();

    /**
     * Opens the image picker seeded with the current selection, so the picker returns the full new
     * selection rather than only additions.
     */
    private PhotoAdapter.onAddPicClickListener onAddPicClickListener = new PhotoAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(ReleaseActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .isCamera(true)    //是否能相机拍照
                    .rotateEnabled(false) // 裁剪页面是否可旋转角度
                    .selectionMedia(mAllSelectPhotoList)  //选中的图片
                    .maxSelectNum(5)
                    .withAspectRatio(1, 1)
                    .forResult(PictureConfig.CHOOSE_REQUEST);//申请图片选择
        }
    };
    private PhotoAdapter.onDelPicClickListener onDelPicClickListener = new PhotoAdapter.onDelPicClickListener() {
        @Override
        public void onDelPicClick(int position) {
            // position is the index in mAllSelectPhotoList, which the adapter shows directly.
            mAllSelectPhotoList.remove(position);
            mAdapter.notifyDataSetChanged();
        }
    };


    private PhotoAdapter.onTouchPicClickListener mOnTouchPicClickListener = new PhotoAdapter.onTouchPicClickListener() {

        @Override
        public void onTouchPicClick(int position) {
            // Opens a full-screen viewer for the tapped photo's path.
            startActivity(new Intent(ReleaseActivity.this, IamgeShowActivity.class).putExtra("url", mAllSelectPhotoList.get(position).getPath()));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // CHOOSE_REQUEST and 916 match the forResult codes used for photos and video. A null
            // data means the picker was closed without a result.
            case PictureConfig.CHOOSE_REQUEST:
                if (data == null) {
                    return;
                }
                // The picker returns the whole selection, which already includes the seeded items,
                // so the list is replaced instead of appended to.
                mAllSelectPhotoList.clear();
                mPhotoList = PictureSelector.obtainMultipleResult(data);
                mAllSelectPhotoList.addAll(mPhotoList);
                mAdapter.notifyDataSetChanged();
                break;
            case 916:
                if (data == null) {
                    return;
                }
                // Replaces the video list with the picker result. The thumbnail and controls are
                // shown only when it holds at least one item.
                mAllSelectVideoList = PictureSelector.obtainMultipleResult(data);
                if (mAllSelectVideoList != null && mAllSelectVideoList.size() > 0) {
                    Glide.with(this).load(mAllSelectVideoList.get(0).getPath()).into(mImage);
                    showVideo(true);
                }
                break;
        }
    }

    /**
     * Video chosen by the picker. Release and the thumbnail use only the item at index 0.
     */
    private List<LocalMedia> mAllSelectVideoList = new ArrayList<>();

    /**
     * Shows either the chosen video's thumbnail with play and delete controls, or the prompt to
     * pick a video.
     */
    private void showVideo(boolean isShow) {
        if (isShow) {
            mImage.setVisibility(View.VISIBLE);
            mIvPlay.setVisibility(View.VISIBLE);
            mIvDel.setVisibility(View.VISIBLE);
            mTvTipSP.setVisibility(View.GONE);
        } else {
            mImage.setVisibility(View.GONE);
            mIvPlay.setVisibility(View.GONE);
            mIvDel.setVisibility(View.GONE);
            mTvTipSP.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Stores the category id and shows the matching form. Ids outside the three groups change
     * mType but no views, and release then does nothing for them.
     */
    private void setView(int type) {
        mType = type;
        switch (type) {
            case 7:
            case 9:
                mEtContext.setHint("请输入描述");
                mLLType1.setVisibility(View.VISIBLE);
                mLLType2.setVisibility(View.GONE);
                mFlVideo.setVisibility(View.VISIBLE);
                mFlPhoto.setVisibility(View.GONE);
                // The description limit here is 300, against 1800 for a photo-post body.
                Common.setRecordsLength(mEtContext, mTvContextNum, "300字");
                break;
            case 8:
            case 10:
            case 11:
            case 12:
            case 14:
            case 15:
                mEtContext.setHint("请输入正文");
                mLLType1.setVisibility(View.VISIBLE);
                mLLType2.setVisibility(View.GONE);
                mFlVideo.setVisibility(View.GONE);
                mFlPhoto.setVisibility(View.VISIBLE);
                Common.setRecordsLength(mEtContext, mTvContextNum, "1800字");
                break;
            // The recording form replaces the title and content block with the voice controls.
            case 13:
                mLLType1.setVisibility(View.GONE);
                mLLType2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * One-second countdown shared by recording and playback. Each run decrements times, shows it,
     * and reposts itself until times reaches 0, which ends whichever activity is running.
     */
    class MyRunnable implements Runnable {

        @Override
        public void run() {
            if (isSH) {
                // Recording starts from 300, so an unstopped recording ends by itself after 300
                // ticks, about five minutes.
                times--;
                Log.e("zhl", "runnable: " + times);
                mTvShTime.setText(times + "s");
                if (times == 0) {
                    isSH = false;
                    mRecordManager.stop();
                    setVoiceView(1);
                } else {
                    handler.postDelayed(runnable, 1000);
                }
            } else if (isPlay) {
                times--;
                mTvShTime.setText(times + "s");
                if (times == 0) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mTvShTime.setText(seconds + "S\n点击播放");
                    handler.removeCallbacks(runnable);
                    isPlay = false;
                    setVoiceView(1);
                } else {
                    handler.postDelayed(runnable, 1000);
                }
            }

        }
    }

    /**
     * Gets the manager if needed, sets it up for MP3 output, registers listeners and starts
     * recording. It is called for each new recording through init.
     */
    private void initAudio() {
        if (mRecordManager == null)
            mRecordManager = RecordManager.getInstance();
        mRecordManager.init(MyApplication.getInstance(), false);
        mRecordManager.changeFormat(RecordConfig.RecordFormat.MP3);
        mRecordManager.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {

            }

            @Override
            public void onError(String error) {

            }
        });
        mRecordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
                // The finished file's path becomes voicePath. initMediaPlayer then reads its
                // length for the label and for the playback countdown.
                voicePath = result.getPath();
                initMediaPlayer();  //初始化播放器
            }
        });
        mRecordManager.start();
    }

    /**
     * Loads voicePath only to learn its length. Integer division drops the remainder, so 12,500 ms
     * gives seconds = 12. A failure is only printed and leaves seconds as it was.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null)
            mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();//把各项参数恢复到初始状态
            mediaPlayer.setDataSource(voicePath);
            mediaPlayer.prepare(); //缓冲
            mediaPlayer.setVolume(1.0f, 1.0f);
            int duration = mediaPlayer.getDuration();
            seconds = duration / 1000;
            mTvShTime.setText(seconds + "S\n点击播放");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Remaining ticks of the active countdown: 300 at the start of a recording, seconds at the
     * start of playback.
     */
    private int times = 300;

    /**
     * 0 starts a recording, 1 shows the recorded state with play, confirm and retry, and 2 starts
     * playback with the pause icon.
     */
    private void setVoiceView(int index) {
        switch (index) {
            case 0:
                init();
                mIVSHRY.setImageResource(R.mipmap.shuohua_fang);
                mTvShAgain.setVisibility(View.INVISIBLE);
                mTvShOk.setVisibility(View.INVISIBLE);
                mIVSHRY.setVisibility(View.VISIBLE);
                mIVSHPlay.setVisibility(View.GONE);
                break;
            case 1:
                mIVSHPlay.setImageResource(R.mipmap.shuohua_bf);
                mTvShOk.setVisibility(View.VISIBLE);
                mTvShAgain.setVisibility(View.VISIBLE);
                mIVSHRY.setVisibility(View.GONE);
                mIVSHPlay.setVisibility(View.VISIBLE);
                break;
            case 2:
                // The player starts first, then times is set to the clip length and the countdown
                // posted. The first tick runs right away and shows seconds - 1.
                playVoice();
                times = seconds;
                handler.post(runnable);
                mIVSHPlay.setImageResource(R.mipmap.shuohua_zt);
                mTvShAgain.setVisibility(View.INVISIBLE);
                mTvShOk.setVisibility(View.INVISIBLE);
                mIVSHRY.setVisibility(View.GONE);
                mIVSHPlay.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Starts recording before the countdown, so the 300-tick limit runs alongside the recorder.
     */
    private void init() {
        initAudio();
        times = 300;
        Log.e("zhl", "setVoiceView: " + times);
        handler.post(runnable);
    }

    /**
     * voicePath is empty until a recording finishes, which the confirm button checks. seconds
     * holds the recording's length in whole seconds.
     */
    private String voicePath;
    MediaPlayer mediaPlayer;
    RecordManager mRecordManager;
    private int seconds; //录音时长

    /**
     * Each play creates a fresh player for voicePath, replacing the field that onClick later
     * stops; the one it replaces is released.
     */
    private void playVoice() {
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(voicePath);
            mediaPlayer.prepare(); //缓冲
            mediaPlayer.setVolume(1f, 1f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    private int getId() {
        // The "id" extra from the starting intent, or -1 if absent.
        return getIntent().getIntExtra("id", -1);
    }

    /**
     * Starts true; a denial clears it. The record and retry buttons then ask for permissions again
     * instead of recording.
     */
    private boolean isPermission = true;

    /**
     * Created on the main thread, so MyRunnable updates views directly. The single runnable
     * instance lets removeCallbacks cancel whichever countdown is pending.
     */
    private Handler handler = new Handler();
    private MyRunnable runnable = new MyRunnable();

    /*****************
     * 权限申请
     ********************/
    private PermissionHelper mPermissionHelper;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper consumes results for its own request code; any other result goes to the
        // superclass.
        if (mPermissionHelper.requestPermissionsResult(requestCode, permissions, grantResults)) {
            //权限请求结果，并已经处理了该回调
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public String[] getPermissions() {
        // Camera and storage serve the pickers and the compressed video file; audio serves the
        // recorder.
        return new String[]{
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO",
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE"};
    }

    @Override
    public void requestPermissionsSuccess() {

    }

    @Override
    public void requestPermissionsFail() {
        isPermission = false;
    }

    @Override
    public int getPermissionsRequestCode() {
        return 1000;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This stops a recording that is still running when the screen closes, and its countdown
        // or a playback.
        if (mRecordManager != null)
            mRecordManager.stop();
        handler.removeCallbacks(runnable);
        if (mediaPlayer != null)
            mediaPlayer.release();
    }
}
