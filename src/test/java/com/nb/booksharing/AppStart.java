package com.nb.booksharing;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import com.nb.booksharing.ui.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the launcher under Robolectric (the app's host here) against the
 * backend (booksharing.base, or one started in-process), lets the splash video end, and prints the
 * screen it reaches. -Dphone=... logs that phone in first, as a stored login.
 */
public class AppStart extends AppTestBase {
    @Test
    public void start() throws Exception {
        // Without -Dphone the app starts with whatever login is already stored.
        if (System.getProperty("phone") != null) {
            login(System.getProperty("phone"));
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Robolectric plays no video, so the completion is fired by hand; the splash moves on only
        // then.
        shadowOf((VideoView) splash.findViewById(R.id.videoview)).getOnCompletionListener().onCompletion(null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // start() also settles, so the requests of the reached screen are answered before its
        // texts are printed.
        Activity screen = start(classOf(intent), intent);
        System.out.println("Reached: " + screen.getClass().getSimpleName());
        for (String text : texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) throws ClassNotFoundException {
        // Needs an explicit intent; one without a component has nothing to load.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
