/*
 * Stand-in for Umeng U-Share (com.umeng.socialize): sharing goes straight through the WeChat SDK
 * (see the app's ShareUtils), so there is no result to forward.
 */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {

    private static UMShareAPI sInstance;

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
