/*
 * Checks the main screen's four tabs, its permission request, the publish button and back-key
 * handling under Robolectric. Tabs are switched through showTab, and each tab's fragment is looked
 * up by class; for a given tab only its own fragment may be visible. Login state comes from
 * login(...) or from values put into the stored preferences before start, and the screens the
 * activity launches are read through started(...).
 */
package com.nb.booksharing.ui.activity;

import android.Manifest;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.R;
import com.nb.booksharing.ui.fragment.HomeFragment;
import com.nb.booksharing.ui.fragment.MsgFragment;
import com.nb.booksharing.ui.fragment.MyFragment;
import com.nb.booksharing.ui.fragment.PlayerVideoFragment;
import com.nb.booksharing.util.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen; a guest browses; a stale stored login is sent to the login screen. */
public class MainActivityTest extends AppTestBase {
    /**
     * Fragment classes in tab order, index 0 to 3; that index is what showTab takes and what the
     * visibility checks compare against.
     */
    private static final List<Class<? extends Fragment>> TABS = Arrays.asList(HomeFragment.class, PlayerVideoFragment.class,
            MsgFragment.class, MyFragment.class);

    @Test
    public void tabsShowOneFragmentEach() throws Exception {
        login("13800000002");
        MainActivity a = start(MainActivity.class, null);
        // Visits tabs out of order and back to the first, so a fragment hidden earlier must show
        // again and every other one must be hidden each time.
        for (int shown : new int[]{0, 3, 2, 1, 0}) {
            showTab(a, shown);
            for (int i = 0; i < TABS.size(); i++) {
                assertEquals(TABS.get(i).getSimpleName() + " on tab " + shown, i != shown, fragment(a, TABS.get(i)).isHidden());
            }
        }
        // Opening the screen asks for location, camera, storage and phone-state permissions under
        // request code 1000; containsAll lets the request hold further permissions too.
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE)));
    }

    @Test
    public void recreatedScreenKeepsOneFragmentPerTab() {
        // setup() runs the activity through create to resume; recreate() then rebuilds it, and the
        // fragment manager restores its fragments, so the count below catches tab fragments added
        // again on top of restored ones.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        c.recreate();
        settle();
        showTab(c.get(), 2);
        int tabs = 0;
        // Exactly four tab fragments must exist, and with tab 2 chosen only the MsgFragment is
        // visible.
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (TABS.contains(f.getClass())) {
                tabs++;
                assertEquals(!(f instanceof MsgFragment), f.isHidden());
            }
        }
        assertEquals(4, tabs);
    }

    @Test
    public void publishOpensReleaseWhenLoggedInAndLoginOtherwise() throws Exception {
        MainActivity guest = start(MainActivity.class, null);
        // Drains the launches made at start-up so the next started(...) holds only what the
        // publish tap opened.
        started(guest);
        tap(guest, R.id.iv_fb);
        assertEquals(Arrays.asList(LoginActivity.class.getName()), started(guest));

        login("13800000002");
        MainActivity user = start(MainActivity.class, null);
        started(user);
        // The check expects exactly one launch after this click: the release screen.
        user.findViewById(R.id.iv_fb).performClick();
        assertEquals(Arrays.asList(ReleaseActivity.class.getName()), started(user));
    }

    @Test
    public void guestBrowsesWithoutBeingSentToLogin() {
        MainActivity a = start(MainActivity.class, null);
        // A guest sees home content while the message list stays empty, and nothing is launched,
        // so no login screen is pushed.
        assertFalse(((BaseQuickAdapter<?, ?>) list(fragment(a, HomeFragment.class)).getAdapter()).getData().isEmpty());
        assertTrue(((BaseQuickAdapter<?, ?>) list(fragment(a, MsgFragment.class)).getAdapter()).getData().isEmpty());
        assertEquals(new ArrayList<String>(), started(a));
    }

    @Test
    public void staleStoredLoginIsSentToLogin() {
        // A stored login flag with a token the test server does not know; on start the screen must
        // route to login.
        SPUtils.put("is_login", true);
        SPUtils.put("Authorization", "Bearer 0123456789abcdef");
        MainActivity a = start(MainActivity.class, null);
        assertTrue(started(a).contains(LoginActivity.class.getName()));
    }

    @Test
    public void firstBackOnlyWarns() {
        MainActivity a = start(MainActivity.class, null);
        // A full down-and-up back press; a single press only warns with a toast and leaves the
        // activity running.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
