/*
 * initView builds the reply list and adjusts the player controls. initData fetches the topic named
 * by the id extra and fills the title, author, body, like state, video source and replies.
 * initEvent wires clicks inside reply rows. Topic likes, replies and reply likes are posted
 * through one shared callback that calls initData again, so the page shows the server's state
 * after each successful action. isVideoSet keeps that reload from resetting playback. The is_login
 * preference is checked before every write or share, and the player follows the activity's pause,
 * resume and destroy.
 */
package com.nb.booksharing.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.kevin.floatingeditor.DefaultEditorHolder;
import cn.kevin.floatingeditor.EditorCallback;
import cn.kevin.floatingeditor.FloatEditorActivity;
import cn.kevin.floatingeditor.InputCheckRule;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseActivity;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.adapter.RepliesAdapter;
import com.nb.booksharing.ui.bean.DetailBean;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.util.SPUtils;
import com.nb.booksharing.util.ShareUtils;
import com.nb.booksharing.util.WidgetController;
import com.nb.booksharing.view.LandLayoutVideo;
import com.nb.booksharing.view.ShareDialog;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 视频详情：shows one video topic by the "id" extra, its video in detailPlayer, likes, replies and
 * sharing, the same way ArticleDetailActivity shows an article.
 */
public class VideoDetailsActivity extends BaseActivity {

    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.post_detail_nested_scroll)
    NestedScrollView svscrollouter;
    @BindView(R.id.tv_pl)
    TextView mTvPl;
    @BindView(R.id.tv_pl_3)
    TextView mTvPl3;
    @BindView(R.id.tv_title)
    TextView mTvTittle;
    @BindView(R.id.tv_writer)
    TextView mTvWriter;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.iv_like)
    ImageView mIvLike;
    @BindView(R.id.iv_zan)
    ImageView mIvZan;
    @BindView(R.id.tv_like)
    TextView mTvLike;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerview;
    @BindView(R.id.ll_no_data)
    LinearLayout mLLNoData;
    @BindView(R.id.detail_player)
    LandLayoutVideo detailPlayer;
    @BindView(R.id.activity_detail_player)
    RelativeLayout activityDetailPlayer;

    /**
     * Wraps the same list field that initData refills, so the adapter's data and list are one
     * object.
     */
    private RepliesAdapter mAdapter;
    private List<DetailBean.RepliesBean> list = new ArrayList<>();
    /**
     * Null until the first successful fetch; the share and author clicks check it before reading.
     */
    private DetailBean mDetailBean;
    //视频只设置一次，点赞或评论后重新加载详情时不再重置播放器
    private boolean isVideoSet = false;

    /**
     * Read from the intent on each use. The same id builds the detail, like, reply and share URLs.
     */
    private String getId() {
        return getIntent().getStringExtra("id");
    }

    @Override
    protected int setActivityLayoutID() {
        return R.layout.activity_details_video;
    }

    @Override
    protected void initView() {
        WidgetController.setViewSize(mViewStatus, 0, Common.getStatusBarHeight());
        //进入页面时始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mAdapter = new RepliesAdapter(list);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setAdapter(mAdapter);

        //页面有自己的返回键，播放器的返回键隐藏
        detailPlayer.getBackButton().setVisibility(View.GONE);
        // The player's own full-screen button is rewired to open full screen from this activity's
        // context.
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailPlayer.startWindowFullscreen(VideoDetailsActivity.this, true, true);
            }
        });
    }

    @Override
    protected void initData() {
        // This is also the reload path: reloadCallback calls it again after each successful post,
        // and the views are rewritten in place.
        OkHttpUtils.get().url(NetWorkUrl.getTopics + "/" + getId())
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("getUser Exception:" + e);
                // Only choosing 确定 finishes the page. The alert is cancelable, so it can also be
                // dismissed and the page stays open.
                new AlertView("提示", "获取详情失败", null, new String[]{"确定"}, null, VideoDetailsActivity.this, AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                finish();
                            }
                        })
                        .setCancelable(true)
                        .show();
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("getUser success:" + response);
                try {
                    mDetailBean = new Gson().fromJson(response, DetailBean.class);
                    mTvTittle.setText(mDetailBean.getTitle());
                    mTvWriter.setText(mDetailBean.getUser().getName());
                    mTvContent.setText(mDetailBean.getBody());
                    mTvLike.setText(mDetailBean.getLike_count() + "");
                    // Both heart icons follow is_like: red when liked, grey when not.
                    mIvLike.setImageResource(mDetailBean.isIs_like() ? R.mipmap.icon_xin_red : R.mipmap.icon_xin_hui);
                    mIvZan.setImageResource(mDetailBean.isIs_like() ? R.mipmap.icon_xin_red : R.mipmap.icon_xin_hui);

                    //第一个资源是视频地址
                    if (!isVideoSet && mDetailBean.getResources() != null && mDetailBean.getResources().size() > 0) {
                        detailPlayer.setUp(mDetailBean.getResources().get(0).getPath(), true, mDetailBean.getTitle());
                        isVideoSet = true;
                    }

                    // With no replies, the placeholder replaces the list; the reply count decides
                    // which of the two is visible.
                    if (mDetailBean.getReplies().size() == 0) {
                        mLLNoData.setVisibility(View.VISIBLE);
                        mRecyclerview.setVisibility(View.GONE);
                    } else {
                        mLLNoData.setVisibility(View.GONE);
                        mRecyclerview.setVisibility(View.VISIBLE);
                        // Cleared before refilling so a reload replaces the replies: with 3 shown
                        // and 4 fetched, 4 remain, not 7.
                        list.clear();
                        list.addAll(mDetailBean.getReplies());
                        mAdapter.setNewData(list);
                        // All replies arrive with the detail, so paging is marked finished right
                        // away.
                        mAdapter.loadMoreEnd();
                    }
                } catch (Exception e) {
                    // Errors while parsing or filling are only logged, and the views keep what the
                    // last good load set.
                    LogUtils.e("getUser Exception:" + e);
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        // Handles child clicks inside a reply row. position indexes the adapter's data, which is
        // the list filled by initData.
        mRecyclerview.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_user_img:
                        // Opens the reply author's profile without a login check, unlike liking.
                        startActivity(new Intent(VideoDetailsActivity.this, OtherInfoActivity.class).putExtra("id", "" + mAdapter.getData().get(position).getUser().getId()));
                        break;
                    case R.id.iv_like:
                        if ((boolean) SPUtils.get("is_login", false)) {
                            // A reply like posts to the replies endpoint, and the shared
                            // reloadCallback refetches the whole topic.
                            doRePliseLike(mAdapter.getData().get(position).getId() + "");
                        } else {
                            doLogin(VideoDetailsActivity.this);
                        }
                        break;
                }
            }
        });
    }

    /**
     * One handler for all header, comment and like controls; views with the same action share a
     * case.
     */
    @OnClick({R.id.tv_pl_1, R.id.tv_pl_2, R.id.tv_pl_3, R.id.title_back, R.id.iv_Click, R.id.iv_like, R.id.iv_zan, R.id.tv_like, R.id.tv_writer, R.id.iv_pl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pl_1:
            case R.id.tv_pl_2:
            case R.id.tv_pl_3:
                if ((boolean) SPUtils.get("is_login", false)) {
                    // The floating editor passes the entered text to editorCallback.onSubmit,
                    // which posts it via doReplies.
                    FloatEditorActivity.openDefaultEditor(this, editorCallback, inputCheckRule);
                } else {
                    doLogin(VideoDetailsActivity.this);
                }
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.iv_Click:
                if (mDetailBean == null) {
                    // Nothing can be shared until the detail has loaded, because the dialog needs
                    // the title, body and category.
                    break;
                }
                if ((boolean) SPUtils.get("is_login", false)) {
                    showShare();
                } else {
                    doLogin(VideoDetailsActivity.this);
                }
                break;
            case R.id.iv_like:
            case R.id.iv_zan:
            case R.id.tv_like:
                if ((boolean) SPUtils.get("is_login", false)) {
                    doLiske();
                } else {
                    doLogin(VideoDetailsActivity.this);
                }
                break;
            case R.id.tv_writer:
                if (mDetailBean != null) {
                    startActivity(new Intent(VideoDetailsActivity.this, OtherInfoActivity.class).putExtra("id", "" + mDetailBean.getUser().getId()));
                }
                break;
            case R.id.iv_pl:
                // Scrolls the outer NestedScrollView so the reply header sits at the top.
                svscrollouter.scrollTo(0, mTvPl.getTop());
                break;
        }
    }

    //点赞
    private void doLiske() {
        // POST to topics/{id}/likes with no form params.
        OkHttpUtils.post().url(NetWorkUrl.getTopics + "/" + getId() + "/likes")
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .build().execute(reloadCallback);
    }

    //评论
    private void doReplies(String content) {
        // The text from the floating editor is the only form param.
        OkHttpUtils.post().url(NetWorkUrl.getTopics + "/" + getId() + "/replies")
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("content", content)
                .build().execute(reloadCallback);
    }

    //评论点赞
    private void doRePliseLike(String repliesId) {
        OkHttpUtils.post().url(NetWorkUrl.getReplies + "/" + repliesId + "/likes")
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .build().execute(reloadCallback);
    }

    /**
     * After a like or reply the topic is reloaded so counts come from the server.
     */
    private StringCallback reloadCallback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed post is only logged and nothing is reloaded, so the page keeps its old
            // counts.
            LogUtils.e("doPost Exception:" + e);
        }

        @Override
        public void onResponse(String response, int id) {
            LogUtils.e("doPost success:" + response);
            // Refetches the topic; initData skips the player setup because isVideoSet is already
            // true.
            initData();
        }
    };

    //添加评论弹出的输入框
    EditorCallback editorCallback = new EditorCallback() {
        @Override
        public void onAttached(ViewGroup parent) {
            // Relabels the library's default editor with this page's title and hint each time it
            // is attached.
            TextView title = parent.findViewById(DefaultEditorHolder.DEFAULT_TITLE);
            title.setText("评论");
            EditText mWrite = parent.findViewById(DefaultEditorHolder.DEFAULT_ID_WRITE);
            mWrite.setHint("我要说两句...");
        }

        @Override
        public void onSubmit(String text) {
            doReplies(text);
        }

        @Override
        public void onCancel() {

        }
    };
    InputCheckRule inputCheckRule = new InputCheckRule(140, 1);

    ShareDialog mShareDialog;

    //分享窗
    private void showShare() {
        // The dialog is built once and reused, so its mode is fixed by the category at first open.
        // Category 11 or 12 passes 0, and any other category passes 1.
        if (mShareDialog == null) {
            if (mDetailBean.getCategory_id() == 11 || mDetailBean.getCategory_id() == 12) {
                mShareDialog = new ShareDialog(this, R.style.dialog_bottom_to_center, 0);
            } else {
                mShareDialog = new ShareDialog(this, R.style.dialog_bottom_to_center, 1);
            }
            mShareDialog.setOnclickListener(new ShareDialog.OnclickListener() {
                // The resource is the video itself, so no image URL is given and the app icon is
                // used as the share picture.
                @Override
                public void onWechat() {
                    // The shared link is the topic's API URL built from the id extra.
                    ShareUtils.shareWeb(VideoDetailsActivity.this, NetWorkUrl.getTopics + "/" + getId(), mDetailBean.getTitle(), mDetailBean.getBody(), "", R.mipmap.ic_launcher, SHARE_MEDIA.WEIXIN);
                }

                @Override
                public void onMoment() {
                    ShareUtils.shareWeb(VideoDetailsActivity.this, NetWorkUrl.getTopics + "/" + getId(), mDetailBean.getTitle(), mDetailBean.getBody(), "", R.mipmap.ic_launcher, SHARE_MEDIA.WEIXIN_CIRCLE);
                }

                @Override
                public void onReadBook() {
                    // Only the title is passed, under the extra key "tittle".
                    startActivity(new Intent(VideoDetailsActivity.this, PosterActivity.class).putExtra("tittle", mDetailBean.getTitle()));
                }
            });
        }
        mShareDialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses and resumes with the activity, so the video does not keep playing in the
        // background.
        detailPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        detailPlayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        // Released before the base unbinds the views.
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng needs the result forwarded to finish a share that left the app for WeChat.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
