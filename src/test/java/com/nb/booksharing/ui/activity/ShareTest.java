/*
 * Tests the share flow from the detail screens. When logged out, the share icon opens login.
 * Otherwise the article dialog offers WeChat chat and timeline, plus a poster row that works for
 * category 11 and is shown inert for 15, while a voice post goes straight to the poster screen.
 * Native graphics mode is used because the thumbnail handed to WeChat is decoded and its pixels
 * are compared. The last test fakes WeChat's reply to WXEntryActivity and checks that it finishes,
 * with a toast only when the user declined.
 */
package com.nb.booksharing.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.R;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.util.SPUtils;
import com.nb.booksharing.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share dialog's choices per category, the hand-off to WeChat (real thumbnails: native graphics) and WeChat's answer. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends AppTestBase {

    /**
     * Taps the share icon and returns the newest dialog; callers must be logged in, or login opens
     * instead.
     */
    private static Dialog share(ArticleDetailActivity a) {
        tap(a, R.id.iv_Click);
        return ShadowDialog.getLatestDialog();
    }

    private static ArticleDetailActivity article(String phone, int category, String... pictures) throws Exception {
        // Posts as the user for the given phone, in the given category, with the given pictures,
        // then opens the post with its id as a string extra.
        int id = post(login(phone), category, "我的书单", "十本好书", pictures);
        return start(ArticleDetailActivity.class, new Intent().putExtra("id", "" + id));
    }

    /** The thumbnail handed to WeChat has, at (x, y), the colour expected (give or take its JPEG coding). */
    private static void assertThumbColour(int expected, SendMessageToWX.Req req, int x, int y) {
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        int actual = thumb.getPixel(x, y);
        // Red, green and blue must each differ by less than 10; alpha is not compared.
        assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 10
                && Math.abs(Color.green(expected) - Color.green(actual)) < 10
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 10);
    }

    @Test
    public void articleWithoutPicturesGoesToWechatAndPoster() throws Exception {
        ArticleDetailActivity a = article("13972000001", 11);
        // With is_login false in SPUtils, the share tap opens the login screen instead of the
        // dialog.
        SPUtils.put("is_login", false);
        tap(a, R.id.iv_Click);
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

        SPUtils.put("is_login", true);
        Dialog d = share(a);
        assertEquals(View.VISIBLE, d.findViewById(R.id.dialog_tv_readbook).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.dialog_tv_readbook_false).getVisibility());
        tap(d.findViewById(R.id.dialog_tv_wechat));
        // Choosing chat closes the dialog and starts an activity; wxReq reads the WeChat request
        // back out of that intent.
        assertFalse(d.isShowing());
        SendMessageToWX.Req req = wxReq(next(a));
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("我的书单", req.message.title);
        // The shared link is the topics URL followed by "/" and the post id.
        assertEquals(NetWorkUrl.getTopics + "/" + a.getIntent().getStringExtra("id"),
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // no picture: the launcher icon, its blue disc above its word
        Bitmap icon = BitmapFactory.decodeResource(a.getResources(), R.mipmap.ic_launcher);
        // The icon pixel at half width and one fifth of the height is compared with the thumbnail
        // pixel at (60, 24).
        assertThumbColour(icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 5), req, 60, 24);

        // A new dialog is opened, because choosing chat closed the first one.
        tap(share(a).findViewById(R.id.dialog_tv_readbook));
        Intent poster = next(a);
        assertEquals(PosterActivity.class.getName(), poster.getComponent().getClassName());
        // The poster gets the title under the extra key "tittle", spelled that way.
        assertEquals("我的书单", poster.getStringExtra("tittle"));
    }

    @Test
    public void otherCategoriesShowPosterRowInert() throws Exception {
        ArticleDetailActivity a = article("13972000002", 15, "img3.png");
        Dialog d = share(a);
        assertEquals(View.GONE, d.findViewById(R.id.dialog_tv_readbook).getVisibility());
        // A tap on the inert row leaves the dialog open and starts nothing.
        tap(d.findViewById(R.id.dialog_tv_readbook_false));
        assertTrue(d.isShowing());
        assertNull(next(a));
        tap(d.findViewById(R.id.dialog_tv_moment));
        // The timeline hand-off is not started within the tap, so the test polls until an activity
        // start is recorded.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        SendMessageToWX.Req req = wxReq(next(a));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        // the thumbnail is the article's first picture (a plain colour)
        assertThumbColour(picture("stubs/server/media/img3.png").getPixel(0, 0), req, 60, 60);
    }

    @Test
    public void voicePostSharesStraightToPoster() throws Exception {
        String auth = login("13972000003");
        // A voice post in category 13 with an empty title and body.
        int id = post(auth, 13, "", "", "voice1.mp3");
        // Every media source reports a 3000 ms length to the shadow player, so the audio screen
        // can prepare it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        AudioDetailActivity a = start(AudioDetailActivity.class, new Intent().putExtra("id", "" + id));
        tap(a, R.id.iv_fx);
        Intent poster = next(a);
        assertEquals(PosterActivity.class.getName(), poster.getComponent().getClassName());
        // The poster title is the author's name from the server's copy of the post followed by
        // "的说说", and no dialog is shown.
        assertEquals(get(auth, id).getAsJsonObject("user").get("name").getAsString() + "的说说", poster.getStringExtra("tittle"));
        assertNull(ShadowDialog.getLatestDialog());

        SPUtils.put("is_login", false);
        tap(a, R.id.iv_fx);
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** WeChat's answer to a share, as WeChat sends it to the app's WXEntryActivity. */
    private static WXEntryActivity answer(int errCode) {
        // The error code is written into a Bundle by the SDK's own toBundle, so WXEntryActivity
        // reads it back as WeChat would send it.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // The extras make the intent look like a send-message reply from the WeChat package, with
        // its SDK version, content and checksum.
        Intent intent = new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a(content, Build.SDK_INT, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX);
        // setup() runs the full create-start-resume cycle, so the entry screen handles the reply
        // before it is returned.
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void wechatAnswerClosesEntryScreen() {
        // A declined reply shows its toast through utilcode's own view, which is why the text is
        // read from that view.
        WXEntryActivity denied = answer(BaseResp.ErrCode.ERR_AUTH_DENIED);
        // utilcode's ToastUtils shows its text in a view of its own
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("拒绝授权微信登录"));
        assertTrue(denied.isFinishing());
        // The toasts are reset, so the count checked afterwards covers only the ERR_OK reply,
        // which must finish without any toast.
        ShadowToast.reset();
        assertTrue(answer(BaseResp.ErrCode.ERR_OK).isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
