/*
 * Tests the reading-poster screen with Robolectric's native graphics, so drawables and bitmaps
 * hold real pixels. Backgrounds and the code image come from the test server, and the background
 * list marks the chosen row by giving its frame an opaque colour while the rest stay transparent.
 * Saving asks for storage permissions, then writes the poster view's pixels under the camera
 * folder behind a loading dialog and reports by toast. Sharing builds a WeChat image message from
 * the same view.
 */
package com.nb.booksharing.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reading poster, with real pictures (native graphics): from the server, saved, shared. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterActivityTest extends AppTestBase {
    /**
     * The permission order the screen requests in; the request check compares arrays, so the order
     * matters.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private static PosterActivity open() {
        // The title passed in shows on the poster and becomes the WeChat message title.
        return start(PosterActivity.class, new Intent().putExtra("tittle", "我的书单"));
    }

    private static int frameColor(RecyclerView rv, int position) {
        // Reads the background colour of the row's frame view; a background other than a
        // ColorDrawable fails the cast.
        return ((ColorDrawable) row(rv, position, R.id.rl).getBackground()).getColor();
    }

    /** The colour in the middle of what an ImageView shows. */
    private static int middle(ImageView v) {
        Drawable d = v.getDrawable();
        // No drawable, or one with no intrinsic size, gives 0, so a not-yet-loaded image never
        // matches a real colour.
        if (d == null || d.getIntrinsicWidth() <= 0) {
            return 0;
        }
        // Draws the drawable at its own size into a fresh bitmap and samples the centre; a 360 by
        // 640 drawable is sampled at (180, 320).
        Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, b.getWidth(), b.getHeight());
        d.draw(new Canvas(b));
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    @Test
    public void backgroundsAndCodeComeFromServer() throws Exception {
        PosterActivity p = open();
        assertTrue(texts(p.findViewById(R.id.ll_image)).contains("我的书单"));
        assertNotNull(((ImageView) p.findViewById(R.id.iv)).getDrawable()); // the code image
        RecyclerView rv = p.findViewById(R.id.recyclerview);
        // The server offers three backgrounds; row 0 starts chosen and the others have a
        // transparent frame.
        assertEquals(3, rv.getAdapter().getItemCount());
        int chosen = frameColor(rv, 0);
        // Alpha is the top byte of an ARGB int, so shifting by 24 without sign gives 0 for a fully
        // transparent colour.
        assertEquals(0, frameColor(rv, 1) >>> 24); // transparent

        // Tapping row 1's root moves the chosen frame colour to it and clears row 0.
        tap(row(rv, 1, 0));
        assertEquals(chosen, frameColor(rv, 1));
        assertEquals(0, frameColor(rv, 0) >>> 24);
        // The expected colour is the centre pixel of the second poster file; the shown image
        // arrives later, so the test waits until the sampled centre matches.
        int poster2 = picture("stubs/server/media/poster2.png").getPixel(180, 320);
        ImageView shown = p.findViewById(R.id.iv_image);
        waitFor(() -> middle(shown) == poster2);
        assertEquals(poster2, middle(shown));
    }

    @Test
    public void savesPosterOnlyWithStoragePermission() throws Exception {
        // The save target; its folder is made first, since with no camera folder the save fails,
        // as failedSaveSaysSo shows.
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/AuthCode.png");
        assertTrue(saved.getParentFile().mkdirs());
        PosterActivity p = open();
        tap(p, R.id.tv_bc);
        ShadowActivity.PermissionsRequest asked = shadowOf(p).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(STORAGE, asked.requestedPermissions);
        // Answers the request with both permissions denied; the screen toasts and writes no file.
        p.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请先开启读写权限", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());

        // Once granted, the same tap saves without asking: a loading dialog shows until a success
        // toast, then it is closed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        tap(p, R.id.tv_bc);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(texts(loading.getWindow().getDecorView()).contains("正在保存图片..."));
        waitFor(() -> "图片保存图库成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("图片保存图库成功", ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        View poster = p.findViewById(R.id.ll_image);
        Bitmap picture = picture(saved.getPath());
        // The saved picture has the poster view's exact pixel size.
        assertEquals(poster.getWidth(), picture.getWidth());
        assertEquals(poster.getHeight(), picture.getHeight());
    }

    @Test
    public void failedSaveSaysSo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        PosterActivity p = open();
        tap(p, R.id.tv_bc); // no camera folder to write in
        // The result arrives later, so the test waits for the failure toast; the loading dialog
        // must still be dismissed.
        waitFor(() -> "图片保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sharesPosterPictureToWechat() {
        PosterActivity p = open();
        tap(p, R.id.tv_fx);
        Dialog d = ShadowDialog.getLatestDialog();
        // The share dialog hides both read-book rows on this screen.
        assertEquals(View.GONE, d.findViewById(R.id.dialog_tv_readbook).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.dialog_tv_readbook_false).getVisibility());
        tap(d.findViewById(R.id.dialog_tv_wechat));
        // The started intent is turned back into the WeChat request: a chat-session scene titled
        // with the poster title.
        SendMessageToWX.Req req = wxReq(next(p));
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("我的书单", req.message.title);
        byte[] png = ((WXImageObject) req.message.mediaObject).imageData;
        // The image bytes decode to a bitmap as wide as the poster view.
        assertEquals(p.findViewById(R.id.ll_image).getWidth(), BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }
}
