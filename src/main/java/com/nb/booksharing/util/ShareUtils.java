/*
 * Shares to WeChat: a web link with a thumbnail, or a whole image. shareWeb builds the message,
 * gets its thumbnail from a Glide load or the default resource, and every path ends in send, which
 * sets the scene from the platform and sends through MyApplication.mWxApi, showing a toast if
 * nothing could be sent.
 */
package com.nb.booksharing.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.nb.booksharing.base.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 微信分享：WEIXIN 发给好友，WEIXIN_CIRCLE 发到朋友圈，经 MyApplication.mWxApi 发送。
 */
public class ShareUtils {

    /**
     * Thumbnail side in pixels; web thumbnails are 120x120, image thumbnails are 120 wide.
     */
    private static final int THUMB_SIZE = 120;

    /**
     * Shares a web link. The thumbnail is the picture at imageUrl, loaded off the main thread;
     * when imageUrl is empty or does not load as a picture, the default image resource.
     */
    public static void shareWeb(final Activity activity, String url, String title, String desc, String imageUrl, final int defaultImgRes, final SHARE_MEDIA platform) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        final WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        // 微信限制描述长度
        msg.description = desc != null && desc.length() > 100 ? desc.substring(0, 100) : desc;
        // With no image URL the share goes out at once with the default thumbnail.
        if (TextUtils.isEmpty(imageUrl)) {
            shareWithDefaultThumb(activity, msg, defaultImgRes, platform);
            return;
        }
        // The target size makes Glide decode and crop straight to 120x120; the share is sent from
        // the callback, after shareWeb has returned.
        Glide.with(activity).asBitmap().load(imageUrl).centerCrop().into(new CustomTarget<Bitmap>(THUMB_SIZE, THUMB_SIZE) {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                msg.setThumbImage(bitmap);
                send(activity, "webpage", msg, platform);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed load still shares, using the default thumbnail.
                shareWithDefaultThumb(activity, msg, defaultImgRes, platform);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    private static void shareWithDefaultThumb(Activity activity, WXMediaMessage msg, int defaultImgRes, SHARE_MEDIA platform) {
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), defaultImgRes);
        // When the resource does not decode as a bitmap, the message goes out with no thumbnail.
        if (icon != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(icon, THUMB_SIZE, THUMB_SIZE, true));
        }
        send(activity, "webpage", msg, platform);
    }

    /**
     * Shares an image (the poster), with a small thumbnail of it.
     */
    public static void WxBitmapShare(Activity activity, Bitmap bitmap, String title, SHARE_MEDIA platform) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.title = title;
        // Keeps the poster's ratio at 120 wide: 1080x1920 gives 120*1920/1080 = 213; max(1, …)
        // keeps the height above 0.
        int height = Math.max(1, THUMB_SIZE * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, height, true));
        send(activity, "img", msg, platform);
    }

    private static void send(Activity activity, String type, WXMediaMessage msg, SHARE_MEDIA platform) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type prefix plus the current time tells this request apart from others.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        // Only WEIXIN_CIRCLE posts to the timeline; any other platform, null included, sends to a
        // chat.
        req.scene = platform == SHARE_MEDIA.WEIXIN_CIRCLE
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // Also fails when sendReq returns false, e.g. when WeChat is not installed.
        if (MyApplication.mWxApi == null || !MyApplication.mWxApi.sendReq(req)) {
            Toast.makeText(activity, "分享失败，请确认已安装微信", Toast.LENGTH_SHORT).show();
        }
    }
}
