/*
 * Shows the 我的 tab: the login state is read from SPUtils, and when logged in, the profile is
 * fetched from NetWorkUrl.getUserInfo and drawn into the header. Its id is saved as "uid" and
 * passed to three tabs (文章, 视频, 音频) built from MyArticleFragment, MyVideoFragment and
 * MyVFFragment. getInfo runs from initData and again from onHiddenChanged and onResume, so the
 * header stays current, while the pager and indicator are built only on the first successful
 * answer. The log-out button clears the stored login state and moves to LoginActivity.
 */
package com.nb.booksharing.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseFragment;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.activity.LoginActivity;
import com.nb.booksharing.ui.activity.NewInfoActivity;
import com.nb.booksharing.ui.adapter.CropManagementPagerAdapter;
import com.nb.booksharing.ui.bean.UserInfoBean;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.util.SPUtils;
import com.nb.booksharing.util.WidgetController;
import com.nb.booksharing.view.ColorFlipPagerTitleView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import okhttp3.Call;

/**
 * 我的：the logged-in user's head, name and like count, with tabs of their own articles, videos and
 * voice posts (as OtherInfoActivity shows another user). Stores the user's id as SPUtils "uid".
 */
public class MyFragment extends BaseFragment {

    /**
     * ButterKnife fills these fields; mTvName doubles as the test that the views are still bound
     * before they are touched.
     */
    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.ll_my)
    LinearLayout mLLMY;
    @BindView(R.id.iv_head)
    RoundedImageView mIvHead;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_hzs)
    TextView mTvNHZS;
    @BindView(R.id.magic_indicator)
    MagicIndicator mMagicIndicator;
    @BindView(R.id.vp_pager)
    ViewPager mVpPager;
    @BindView(R.id.img_login_out)
    ImageView mIvLoginOut;
    /**
     * Filled only in initPager and shared by reference with the pager adapter and the title
     * adapter, so both see the same three entries.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tablist = new ArrayList<>();
    /**
     * Created in initPager before initMagicIndicator runs, which configures it and needs it to be
     * non-null.
     */
    CommonNavigator commonNavigator;
    /**
     * Null until the first profile answer; testing it for null keeps later refreshes from
     * rebuilding the tabs.
     */
    CropManagementPagerAdapter viewPagerAdapter;

    /**
     * The arguments bundle stays empty; the user id comes from the profile call instead.
     */
    public static MyFragment newInstance() {
        Bundle bundle = new Bundle();
        MyFragment fragment = new MyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setFragmentLayoutID() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initView() {
        // Sets the spacer view's height from Common.getStatusBarHeight(), so the header starts
        // below the status bar.
        WidgetController.setViewSize(mViewStatus, 0, Common.getStatusBarHeight());
    }

    @Override
    protected void initData() {
        getInfo();
    }

    @Override
    protected void initEvent() {

    }

    /**
     * Logged out: a login prompt and no tabs. Logged in: the profile from getUserInfo; the tabs are
     * built once, with the user's id.
     */
    private void getInfo() {
        // Defaults to false when the key was never stored, so a first start shows the logged-out
        // state.
        boolean isLogin = (boolean) SPUtils.get("is_login", false);
        mLLMY.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        mIvLoginOut.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        if (!isLogin) {
            // Resets the header, which an earlier login may have filled.
            mIvHead.setImageResource(R.mipmap.ic_launcher);
            mTvName.setText("点击登录");
            mTvNHZS.setText("0");
            return;
        }
        // The stored Authorization value is sent as saved; no prefix is added here.
        OkHttpUtils.get().url(NetWorkUrl.getUserInfo)
                .addHeader("X-Requested-With", "XMLHttpRequest")
                .addHeader("Authorization", String.valueOf(SPUtils.get("Authorization", "")))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only logs and shows a message; the header keeps what it showed
                // before.
                LogUtils.e("getUser Exception:" + e);
                showMsg(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("getUser success:" + response);
                // The view may be gone if the answer comes after the fragment was destroyed.
                if (mTvName == null) {
                    return;
                }
                try {
                    // A parse error or a missing userinfo throws and lands in the catch below,
                    // leaving the header unchanged.
                    UserInfoBean bean = new Gson().fromJson(response, UserInfoBean.class);
                    // The id becomes text, e.g. 15 gives "15", since SPUtils and the tab fragments
                    // take it as a String.
                    String uid = "" + bean.getUserinfo().getId();
                    SPUtils.put("uid", uid);
                    Common.glide5(mIvHead, bean.getUserinfo().getAvatar());
                    mTvName.setText(bean.getUserinfo().getName());
                    mTvNHZS.setText(bean.getUserinfo().getLike_count() + "");
                    // Only the first successful answer builds the tabs; later refreshes update the
                    // header only.
                    if (viewPagerAdapter == null) {
                        initPager(uid);
                    }
                } catch (Exception e) {
                    LogUtils.e("getUser Exception:" + e);
                    showMsg(e.getMessage());
                }
            }
        });
    }

    private void initPager(String uid) {
        // Both lists are cleared so they end up holding exactly the three tabs added below.
        fragmentList.clear();
        tablist.clear();
        mVpPager.setBackgroundColor(getResources().getColor(R.color.colorF8F8F8));
        commonNavigator = new CommonNavigator(mContext);
        // A limit of 3 is more than the two neighbours any of the three pages can have, so no page
        // is destroyed while swiping.
        mVpPager.setOffscreenPageLimit(3);
        fragmentList.add(MyArticleFragment.newInstance(uid));
        tablist.add("文章");
        fragmentList.add(MyVideoFragment.newInstance(uid));
        tablist.add("视频");
        fragmentList.add(MyVFFragment.newInstance(uid));
        tablist.add("音频");
        // Adjust mode spreads the three titles evenly across the width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        // Nested fragments, so the child fragment manager.
        viewPagerAdapter = new CropManagementPagerAdapter(getChildFragmentManager(), fragmentList, tablist);
        mVpPager.setAdapter(viewPagerAdapter);
        // Must come after the adapter is set and the lists are filled, because the title adapter
        // reads tablist and binds to mVpPager.
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads the same list as the pager adapter, so titles and pages stay in step.
                return tablist.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // index is final, so each title's click handler jumps to its own page.
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView(context);
                simplePagerTitleView.setText(tablist.get(index));
                simplePagerTitleView.setTextSize(15);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color333333));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.colorFE4100));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVpPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width set below rather than at the
                // width of the title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // Sizes are in dp converted to pixels: 4dp high, 35dp wide, 3dp corner radius.
                indicator.setLineHeight(UIUtil.dip2px(context, 4));
                indicator.setLineWidth(UIUtil.dip2px(context, 35));
                indicator.setRoundRadius(UIUtil.dip2px(context, 3));
                // The accelerating start and decelerating end make the line stretch and then catch
                // up as it moves between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(getResources().getColor(R.color.colorFE4100));
                return indicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
        // Ties the pager's scrolling and page changes to the indicator; the title click handlers
        // drive the other direction.
        ViewPagerHelper.bind(mMagicIndicator, mVpPager);
    }

    /**
     * MainActivity shows and hides its tabs, so a change made elsewhere (NewInfoActivity, a login)
     * is picked up when the tab is shown again or the activity comes back.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the tab becomes visible and its views are still bound.
        if (!hidden && mTvName != null) {
            getInfo();
        }
    }

    /**
     * Starts true so the first onResume, which follows the load in initData, does not load a
     * second time.
     */
    private boolean isFirstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        // initData already loaded once; later resumes reload only while the tab is visible.
        if (!isFirstResume && !isHidden() && mTvName != null) {
            getInfo();
        }
        isFirstResume = false;
    }

    @OnClick({R.id.iv_head, R.id.tv_name, R.id.img_login_out})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
            case R.id.tv_name:
                // The head and the name open NewInfoActivity when logged in, otherwise the login
                // flow through doLogin.
                if ((boolean) SPUtils.get("is_login", false)) {
                    startActivity(new Intent(getActivity(), NewInfoActivity.class));
                } else {
                    doLogin(getActivity());
                }
                break;
            case R.id.img_login_out:
                //退出登录
                SPUtils.put("is_login", false);
                // All three keys are reset before leaving, so the next getInfo sees the logged-out
                // state.
                SPUtils.put("Authorization", "");
                SPUtils.put("uid", "");
                startActivity(new Intent(getActivity(), LoginActivity.class));
                // Finishing the hosting activity keeps back navigation from returning to the
                // logged-in screen.
                getActivity().finish();
                break;
        }
    }
}
