package com.nb.booksharing.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Application: holds the instance for the context-free utils and the WeChat API.
 * The WeChat app id is a setting (system property booksharing.wx.appid, default empty).
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    public static IWXAPI mWxApi;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance returns this for the rest of the process.
        instance = this;
        Utils.init(this);
        String appId = System.getProperty("booksharing.wx.appid", "");
        // The last argument turns off the SDK's signature check. registerApp must be given the
        // same id.
        mWxApi = WXAPIFactory.createWXAPI(this, appId, false);
        mWxApi.registerApp(appId);
    }
}
