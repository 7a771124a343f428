/*
 * Checks the full-screen picture viewer. A picture is picked into the release form through
 * ReleaseActivityTest's helpers. A tap on its thumbnail yields an Intent whose url is a media
 * content URI. The viewer opened with that Intent shows the decoded bitmap and finishes on a tap.
 */
package com.nb.booksharing.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tap on a picked picture shows it full screen; a tap closes it. */
public class IamgeShowActivityTest extends AppTestBase {

    @Test
    public void tapOnAPickedPictureShowsItAndATapClosesIt() throws Exception {
        login("13900000815");
        ReleaseActivity r = start(ReleaseActivity.class, new Intent());
        ReleaseActivityTest.section(r, "文化交流", "个人学习感悟");
        RecyclerView photos = r.findViewById(R.id.photo_recyclerview);
        String picture = ReleaseActivityTest.copy("img5.png");
        ReleaseActivityTest.pick(r, photos.getChildAt(0).findViewById(R.id.container), 188, picture);
        tap(photos.getChildAt(0).findViewById(R.id.iv_image));
        Intent intent = next(r);
        // The picked file is referred to through the media store, not by its file path.
        assertTrue(intent.getStringExtra("url").startsWith("content://media/"));

        IamgeShowActivity show = start(IamgeShowActivity.class, intent);
        ImageView img = show.findViewById(R.id.img);
        // Glide decodes the file off the main thread
        for (int i = 0; i < 100 && !(img.getDrawable() instanceof BitmapDrawable); i++) {
            // At most 100 rounds of 20 ms, about two seconds. Each round idles the main looper so
            // Glide's result is delivered.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) img.getDrawable()).getBitmap();
        // Width and height are compared as one string, so a failure shows both.
        assertEquals("320x180", shown.getWidth() + "x" + shown.getHeight());
        img.performClick();
        assertTrue(show.isFinishing());
    }
}
