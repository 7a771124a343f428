/*
 * Tests how the splash screen leaves. The end of its video, fired by calling the VideoView's
 * completion listener through its shadow, leads to login, or to main when is_login is stored. The
 * skip view does the same at once without waiting for the video.
 */
package com.nb.booksharing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.R;
import com.nb.booksharing.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash plays its video, then goes to login or main; skip does the same at once. */
public class SplashActivityTest extends AppTestBase {
    public static Activity splash() {
        // setup() runs the full create-start-resume cycle, so the video view and its completion
        // listener are in place before use.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    public static void endVideo(Activity splash) {
        // Null is passed as the MediaPlayer, so the listener must not need its argument.
        shadowOf((VideoView) splash.findViewById(R.id.videoview)).getOnCompletionListener().onCompletion(null);
    }

    @Test
    public void loggedOutEndOfVideoLeadsToLogin() {
        Activity splash = splash();
        endVideo(splash);
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
        // The splash must also finish, so going back does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedLoginLeadsToMain() {
        // The stored login flag is set before the splash is built, so it is read when the splash
        // starts.
        SPUtils.put("is_login", true);
        Activity splash = splash();
        endVideo(splash);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void skipLeavesAtOnce() {
        Activity splash = splash();
        // The tap alone must start login and finish the splash, with no video completion called.
        splash.findViewById(R.id.tv_skip).performClick();
        Intent intent = next(splash);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
