/*
 * Runs a phone-number login: the user asks for an SMS code, the server's reply supplies a key, and
 * the key and typed code are posted to log in. A successful login stores the token pair and an
 * is_login flag in SPUtils, then opens either a profile-completion screen or the main screen.
 * After a code request succeeds, a Handler-driven 60-second countdown keeps the code button
 * disabled. The back key needs two presses within two seconds to close the whole app.
 */
package com.nb.booksharing.ui.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.google.gson.Gson;
import com.nb.booksharing.R;
import com.nb.booksharing.base.BaseActivity;
import com.nb.booksharing.base.ErrorBean;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.bean.LoginBean;
import com.nb.booksharing.ui.bean.LoginCodeBean;
import com.nb.booksharing.util.AppManager;
import com.nb.booksharing.util.Common;
import com.nb.booksharing.util.SPUtils;
import com.nb.booksharing.util.WidgetController;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.tv_Toolbar)
    TextView mTvTittle;
    @BindView(R.id.title_back)
    TextView mTvBack;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_pwd)
    EditText mEtPwd;
    //验证码
    @BindView(R.id.tv_getcode)
    TextView mTVGetCode;
    //点击微信登录
    @BindView(R.id.iv_wx)
    ImageView mIvWx;

    /**
     * 定时器
     */
    private int times = 60;
    /**
     * Posts the countdown to the main thread; runnable is the same instance it re-posts, so
     * removing it before each new countdown keeps one chain of ticks running.
     */
    private Handler handler = new Handler();
    private MyRunnable runnable = new MyRunnable();

    private String phone;
    private String code;
    /**
     * Empty until a code request succeeds; login is refused while it is empty, and its value is
     * sent back as verification_key.
     */
    private String mKey = "";


    @Override
    protected int setActivityLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        //替换状态栏高度
        WidgetController.setViewSize(mViewStatus, 0, Common.getStatusBarHeight());
        // The toolbar title is left blank on this screen.
        mTvTittle.setText("");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initEvent() {
    }

    @OnClick({R.id.title_back, R.id.tv_getcode, R.id.tv_login,R.id.iv_wx})
    public void onClick(View view) {
        switch (view.getId()) {
            // Leaving through the title bar logs out: the login flag and the stored Authorization
            // header are both cleared before the main screen opens.
            case R.id.title_back:
                SPUtils.put("is_login", false);
                SPUtils.put("Authorization", "");
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case R.id.tv_getcode:
                //获取验证码
                phone = mEtPhone.getText().toString().trim();
                // The phone is validated here only; the login request itself does not send it.
                if (TextUtils.isEmpty(phone)) {
                    showMsg("手机号码不能为空");
                    break;
                }
                if (!RegexUtils.isMobileSimple(phone)) {
                    showMsg("请输入正确的手机号码");
                    break;
                }
                getCode();
                break;
            case R.id.tv_login:
                phone = mEtPhone.getText().toString().trim();
                code = mEtPwd.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showMsg("手机号码不能为空");
                    break;
                }
                // Checks run in order phone, key, code, so a user who never requested a code is
                // told to do that before being told the code is empty.
                if (TextUtils.isEmpty(mKey)) {
                    showMsg("请点击发送验证码按钮");
                    break;
                }
                if (TextUtils.isEmpty(code)) {
                    showMsg("验证码不能为空");
                    break;
                }
                doLogin();
                break;
            // This entry opens the main screen directly, with no request and without touching the
            // stored login state.
            case R.id.iv_wx:
                startActivity(new Intent(this,MainActivity.class));
                finish();
                break;
        }
    }

    /**
     * Posts only the stored key, the typed code and the push id saved under "JPushId" (empty
     * string if none); results arrive in the callbacks below.
     */
    private void doLogin() {
        Log.e("ZHL", "doLogin: " + SPUtils.get("JPushId", ""));
        OkHttpUtils.post().url(NetWorkUrl.dologin)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParams("verification_key", mKey)
                .addParams("verification_code", code)
                .addParams("pushid", String.valueOf(SPUtils.get("JPushId", "")))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("doLogin Exception:" + e);
                // Any transport or HTTP failure is reported to the user with the same wrong-code
                // message.
                showMsg("验证码错误");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("doLogin success");
                // Any exception while parsing or storing falls to the catch, which rereads the
                // same body as an ErrorBean and shows its message and data.
                try {
                    LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
                    // Stored as type, space, token; for example type "Bearer" and token "abc" give
                    // "Bearer abc". The two parts are also kept separately.
                    SPUtils.put("Authorization", loginBean.getToken_type() + " " + loginBean.getAccess_token());
                    SPUtils.put("login_token", loginBean.getAccess_token());
                    SPUtils.put("login_type", loginBean.getToken_type());
                    SPUtils.put("is_login", true);
                    //是否是第一次登陆 如果是 则跳转到完善信息页面
                    if (loginBean.getFirst() == 1) {
                        startActivity(new Intent(LoginActivity.this, NewInfoActivity.class));
                    } else {
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                    }
                    // Finishing removes the login screen so back does not return to it.
                    finish();
                } catch (Exception e) {
                    ErrorBean bean = new Gson().fromJson(response, ErrorBean.class);
                    showMsg(bean.getMessage() + "," + bean.getData());
                }
            }
        });
    }

    private void getCode() {
        OkHttpUtils.post().url(NetWorkUrl.getSMSCode)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParams("phone", phone).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LogUtils.e("getCode Exception:" + e);
                showMsg("获取验证码失败");
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("getCode success:" + response);
                try {
                    LoginCodeBean codeBean = new Gson().fromJson(response, LoginCodeBean.class);
                    // The key must be kept for doLogin, which sends it with the code the user
                    // types.
                    mKey = codeBean.getKey();
                    showMsg("发送成功");
                    // Restarting from 60 makes the first tick show 59 and the last tick land on 0.
                    times = 60;
                    //开始计时
                    handler.removeCallbacks(runnable);
                    handler.post(runnable);
                } catch (Exception e) {
                    showMsg(e.getMessage());
                }
            }
        });
    }

    //计时器
    class MyRunnable implements Runnable {

        @Override
        public void run() {
            // Each tick decrements first, so from 60 the label reads 59, 58, and so on; on the
            // sixtieth tick times hits 0, the label resets, times returns to 60 and the button
            // becomes clickable again with no further post.
            times--;
            mTVGetCode.setText(times + "s后重新发送");
            if (times == 0) {
                mTVGetCode.setText("重新发送");
                times = 60;
                mTVGetCode.setClickable(true);
            } else {
                mTVGetCode.setClickable(false);
                // Re-posting the same runnable one second later continues the chain; the onDestroy
                // removal ends it.
                handler.postDelayed(runnable, 1000);
            }
        }
    }

    private long mExitTime;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key's release is consumed; every other key goes to the default handling.
        if (event.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_UP) {
            exit();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    private void exit() {
        // mExitTime starts at 0, so the first press always shows the hint; a second press within
        // 2000 ms of the recorded time exits.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();

        } else {
            AppManager.finishAllActivity();
            // Every activity is finished first, then the process is ended.
            System.exit(0);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopped before the base unbinds the views the ticks write to.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
