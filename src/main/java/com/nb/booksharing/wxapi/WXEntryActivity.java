/*
 * Receives the callback intent from the WeChat SDK and lets the shared API object dispatch it to
 * onReq or onResp. It closes itself once a response is handled. onResp only reacts to the outcome:
 * a denied authorization shows a toast, a successful login response is logged, and any other
 * result is ignored before finish is called.
 */
package com.nb.booksharing.wxapi;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.nb.booksharing.base.MyApplication;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 微信登录回掉
 */
public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";
    private static final int RETURN_MSG_TYPE_LOGIN = 1; //登录
    private static final int RETURN_MSG_TYPE_SHARE = 2; //分享
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Passing this activity as the handler is what sends the parsed request or response to
        // onReq or onResp.
        MyApplication.mWxApi.handleIntent(getIntent(), this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
    }

    /**
     * 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
     */
    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "onResp:" + "------>");
        Log.i(TAG, "error_code:" + "---->" + resp.errCode);
        int returnMsgType = resp.getType();
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showShort("拒绝授权微信登录");
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (returnMsgType) {
                    case RETURN_MSG_TYPE_LOGIN:
                        //用户同意
                        Log.i(TAG, "code:------>received");
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        break;
                }
                break;
        }
        // Runs for every error code, so the activity never stays open after a response.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
