/*
 * Shows one topic, fetched by the id in the launching intent, with its title, author, counts,
 * body, images and replies. A logged-in user can also like the topic, like a reply, post a reply
 * or share the topic. initData loads the topic and fills every view. Each write request calls
 * initData again on success, so the screen redraws from a fresh server copy instead of patching
 * counts locally. Account actions first read the stored is_login flag and otherwise go to doLogin.
 * mDetailBean holds the latest parsed topic.
 */
package com.nb.booksharing.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.nb.booksharing.ui.adapter.ImageAdapter;
import com.nb.booksharing.ui.adapter.RepliesAdapter;
import com.nb.booksharing.ui.bean.DetailBean;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.util.SPUtils;
import com.nb.booksharing.util.ShareUtils;
import com.nb.booksharing.util.WidgetController;
import com.nb.booksharing.view.ShareDialog;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * ArticleDetailActivity_ViewBinding fills the annotated view fields and routes clicks from ten
 * views to onClick.
 */
public class ArticleDetailActivity extends BaseActivity {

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
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_likenum)
    TextView mTvLikeNum;
    @BindView(R.id.tv_lookunm)
    TextView mTvLookNum;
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
    private RepliesAdapter mAdapter;
    private ImageAdapter mImgAdapter;
    /**
     * Backing list shared with mAdapter; initData clears and refills it on each successful load,
     * so repeated reloads never append duplicate replies.
     */
    private List<DetailBean.RepliesBean> list = new ArrayList<>();
    private DetailBean mDetailBean;

    @BindView(R.id.img_recyclerView)
    RecyclerView mImgRecyclerView;
    @BindView(R.id.ll_no_data)
    LinearLayout mLLNoData;
    /**
     * Read afresh from the launching intent on every call; every topic URL built here, including
     * the shared link, uses this value.
     */
    private String getId() {
        return getIntent().getStringExtra("id");
    }

    @Override
    protected int setActivityLayoutID() {
        return R.layout.activity_details_article;
    }

    @Override
    protected void initView() {
        // Sizes the placeholder view at the top to the status bar height so the content starts
        // below the status bar.
        WidgetController.setViewSize(mViewStatus, 0, Common.getStatusBarHeight());
        //进入页面时始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        mAdapter = new RepliesAdapter(list);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerview.setAdapter(mAdapter);

        // The image list starts with no data; initData supplies the resource paths once the topic
        // loads.
        mImgAdapter = new ImageAdapter(null);
        mImgRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mImgRecyclerView.setAdapter(mImgAdapter);
    }

    @Override
    protected void initData() {
        // Fetches getTopics/{id} with the stored Authorization value as a header; every request in
        // this class sends the same two headers.
        OkHttpUtils.get().url(NetWorkUrl.getTopics + "/" + getId())
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("getUser Exception:" + e);
                // Without the topic there is nothing to show, so pressing the dialog's only button
                // closes the page.
                new AlertView("提示", "获取详情失败", null, new String[]{"确定"}, null, ArticleDetailActivity.this, AlertView.Style.Alert,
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
                    // Any exception while parsing or filling the views is caught below and only
                    // logged, which can leave the views partly filled.
                    mDetailBean = new Gson().fromJson(response, DetailBean.class);
                    mTvTittle.setText(mDetailBean.getTitle());

                    mTvWriter.setText(mDetailBean.getUser().getName());
                    mTvTime.setText(mDetailBean.getCreated_at());
                    // The + "" turns the int count into text; passing the int itself would make
                    // setText treat it as a string resource id.
                    mTvLikeNum.setText(mDetailBean.getLike_count() + "");
                    mTvLookNum.setText(mDetailBean.getView_count() + "");
                    mTvContent.setText(mDetailBean.getBody());

                    mTvLike.setText(mDetailBean.getLike_count() + "");

                    // Both heart icons show the same liked state: red when is_like is true, grey
                    // otherwise.
                    mIvLike.setImageResource(mDetailBean.isIs_like() ? R.mipmap.icon_xin_red : R.mipmap.icon_xin_hui);
                    mIvZan.setImageResource(mDetailBean.isIs_like() ? R.mipmap.icon_xin_red : R.mipmap.icon_xin_hui);

                    // Each resource adds its path, in server order, as one row of the image list.
                    List<String> imgList = new ArrayList<>();
                    for (DetailBean.ResourcesBean resourcesBean : mDetailBean.getResources()) {
                        imgList.add(resourcesBean.getPath());
                    }
                    mImgAdapter.setNewData(imgList);

                    // With no replies the empty placeholder replaces the list; otherwise the list
                    // is shown and refilled.
                    if (mDetailBean.getReplies().size() == 0) {
                        mLLNoData.setVisibility(View.VISIBLE);
                        mRecyclerview.setVisibility(View.GONE);
                    } else {
                        mLLNoData.setVisibility(View.GONE);
                        mRecyclerview.setVisibility(View.VISIBLE);
                        list.clear();
                        list.addAll(mDetailBean.getReplies());
                        mAdapter.setNewData(list);
                        // All replies come in this one response, so the adapter is told there is
                        // nothing more to load.
                        mAdapter.loadMoreEnd();
                    }
                } catch (Exception e) {
                    LogUtils.e("getUser Exception:" + e);
                }
            }
        });
    }

    @Override
    protected void initEvent() {
        // Handles taps on child views inside reply rows, apart from onClick, so iv_like here is a
        // reply's own like icon, not the topic's.
        mRecyclerview.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_user_img:
                        // Opens the reply author's profile, passing the user id as a string extra.
                        startActivity(new Intent(ArticleDetailActivity.this, OtherInfoActivity.class).putExtra("id", "" + mAdapter.getData().get(position).getUser().getId()));
                        break;
                    case R.id.iv_like:
                        if ((boolean) SPUtils.get("is_login", false)) {
                            // Likes this reply by its id; on success the whole topic reloads to
                            // show the new count.
                            doRePliseLike(mAdapter.getData().get(position).getId() + "");
                        } else {
                            doLogin(ArticleDetailActivity.this);
                        }
                        break;
                }

            }
        });
    }

    /**
     * One handler for the ten bound views. The three comment entries all open the floating editor,
     * and the three like views all trigger the same topic like.
     */
    @OnClick({R.id.tv_pl_1, R.id.tv_pl_2, R.id.tv_pl_3, R.id.title_back, R.id.iv_Click, R.id.iv_like, R.id.iv_zan, R.id.tv_like, R.id.tv_writer, R.id.iv_pl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_pl_1:
            case R.id.tv_pl_2:
            case R.id.tv_pl_3:
                if ((boolean) SPUtils.get("is_login", false)) {
                    // The editor reports back through editorCallback, whose onSubmit posts the
                    // text as a reply.
                    FloatEditorActivity.openDefaultEditor(this, editorCallback, inputCheckRule);
                } else {
                    doLogin(ArticleDetailActivity.this);
                }
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.iv_Click:
                if ((boolean) SPUtils.get("is_login", false)) {
                    showShare();
                } else {
                    doLogin(ArticleDetailActivity.this);
                }

                break;
            case R.id.iv_like:
            case R.id.iv_zan:
            case R.id.tv_like:
                if ((boolean) SPUtils.get("is_login", false)) {
                    doLiske();
                } else {
                    doLogin(ArticleDetailActivity.this);
                }

                break;
            case R.id.tv_writer:
                // mDetailBean stays null until the first successful load.
                if (mDetailBean != null) {
                    startActivity(new Intent(ArticleDetailActivity.this, OtherInfoActivity.class).putExtra("id",""+mDetailBean.getUser().getId()));
                }
                break;
            case R.id.iv_pl:
                // Scrolls the outer scroll view so the comment section header sits at the top.
                svscrollouter.scrollTo(0, mTvPl.getTop());
                break;
        }
    }

    //点赞
    private void doLiske() {
        // Posts to getTopics/{id}/likes with no body parameters. A failure is only logged; a
        // success reloads the detail, so the counts and heart icons come from the server.
        OkHttpUtils.post().url(NetWorkUrl.getTopics + "/" + getId() + "/likes")
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("doLiske Exception:" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("doLiske success:" + response);
                initData();
            }
        });
    }

    private void doReplies(String content) {

        // Sends the editor text as the content form parameter to getTopics/{id}/replies; on
        // success the page reloads, so the new reply appears in the list.
        OkHttpUtils.post().url(NetWorkUrl.getTopics + "/" + getId() + "/replies")
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .addParams("content", content)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("doReplies Exception:" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("doReplies success:" + response);
                initData();
            }
        });
    }

    private void doRePliseLike(String repliesId) {

        // Reply likes go to a separate base URL, getReplies/{replyId}/likes, not under the topic
        // path.
        OkHttpUtils.post().url(NetWorkUrl.getReplies + "/" + repliesId + "/likes")
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))

                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("doReplies Exception:" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("doReplies success:" + response);
                initData();
            }
        });
    }
    //添加评论弹出的输入框
    EditorCallback editorCallback = new EditorCallback() {

        /**
         * 加载完成回调
         */
        @Override
        public void onAttached(ViewGroup parent) {
            // Runs once the default editor layout is attached, and relabels its title and input
            // hint.
            TextView title = parent.findViewById(DefaultEditorHolder.DEFAULT_TITLE);
            title.setText("评论");//标题
            EditText mWrite = parent.findViewById(DefaultEditorHolder.DEFAULT_ID_WRITE);
            mWrite.setHint("我要说两句...");       // 暗示词汇
        }

        /**
         * 点击提交回调，提供了一个参数即为输入的文本内容
         */
        @Override
        public void onSubmit(String text) {
            // Each submission becomes one reply request; inputCheckRule is the only check applied
            // to the text before this.
            doReplies(text);
        }

        /**
         * 取消回调
         */
        @Override
        public void onCancel() {

        }


    };
    /**
     * Rule handed to the floating editor, together with editorCallback, whenever the comment
     * editor opens.
     */
    InputCheckRule inputCheckRule = new InputCheckRule(140, 1);

    //设置自动弹出输入软键盘
    public void showInput(EditText mWrite) {
        InputMethodManager inputManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both calls use SHOW_FORCED, which keeps the keyboard open until it is hidden explicitly
        // instead of letting it close on its own.
        inputManager.showSoftInput(mWrite, InputMethodManager.SHOW_FORCED);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);

    }

    /**
     * Created on the first share tap and reused afterwards, so its mode stays the one chosen from
     * the category at that first tap.
     */
    ShareDialog mShareDialog;

    //分享窗
    private void showShare() {
        // Nothing to share until the topic has loaded.
        if (mDetailBean == null) {
            return;
        }
        if (mShareDialog == null) {
            // Categories 11 and 12 open the dialog with mode 0, all others with 1; for example, a
            // topic with category_id 12 gets mode 0 and one with 5 gets mode 1.
            if (mDetailBean.getCategory_id() == 11 || mDetailBean.getCategory_id() == 12) {
                mShareDialog = new ShareDialog(this, R.style.dialog_bottom_to_center, 0);
            } else {
                mShareDialog = new ShareDialog(this, R.style.dialog_bottom_to_center, 1);
            }
            // The listener reads mDetailBean when tapped, so after a reload it shares the newest
            // title and body even though the dialog was built earlier.
            mShareDialog.setOnclickListener(new ShareDialog.OnclickListener() {
                @Override
                public void onWechat() {
                    // The first resource's path is the share image; a topic with no resources
                    // shares the default icon.
                    ShareUtils.shareWeb(ArticleDetailActivity.this, NetWorkUrl.getTopics + "/" + getId(), mDetailBean.getTitle(), mDetailBean.getBody(), (mDetailBean.getResources().isEmpty() ? "" : mDetailBean.getResources().get(0).getPath()), R.mipmap.ic_launcher, SHARE_MEDIA.WEIXIN);
                }

                @Override
                public void onMoment() {
                    // Same share as onWechat, but sent to WEIXIN_CIRCLE.
                    ShareUtils.shareWeb(ArticleDetailActivity.this, NetWorkUrl.getTopics + "/" + getId(), mDetailBean.getTitle(), mDetailBean.getBody(), (mDetailBean.getResources().isEmpty() ? "" : mDetailBean.getResources().get(0).getPath()), R.mipmap.ic_launcher, SHARE_MEDIA.WEIXIN_CIRCLE);
                }

                @Override
                public void onReadBook() {
                    // The poster screen receives only the title, under the extra key tittle.
                    startActivity(new Intent(ArticleDetailActivity.this, PosterActivity.class).putExtra("tittle", mDetailBean.getTitle()));
                }
            });
        }
        mShareDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK, which needs it to finish share flows that leave
        // the app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
