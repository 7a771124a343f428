/*
 * Robolectric tests of MyFragment, the fourth tab of MainActivity, for a logged-in seed user, for
 * a guest and for logout. mine switches to the tab and returns the fragment. titles reads the
 * article, video or audio list held by the fragment's child fragment manager and casts each
 * adapter item to MyTopicsBean.DataBean.
 */
package com.nb.booksharing.ui.fragment;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.R;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.activity.LoginActivity;
import com.nb.booksharing.ui.activity.MainActivity;
import com.nb.booksharing.ui.activity.SplashActivityTest;
import com.nb.booksharing.ui.bean.MyTopicsBean;
import com.nb.booksharing.util.SPUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Mine tab; log out. */
public class MyFragmentTest extends AppTestBase {
    /**
     * Tab index 3 has to be shown before the fragment can be looked up.
     */
    private static MyFragment mine(MainActivity a) {
        showTab(a, 3);
        return fragment(a, MyFragment.class);
    }

    /**
     * Reads titles from the adapter data rather than the laid-out rows, so items off screen count
     * too.
     */
    private static List<String> titles(MyFragment my, Class<? extends Fragment> tabClass) {
        List<String> out = new ArrayList<>();
        for (Object row : ((BaseQuickAdapter<?, ?>) list(fragment(my.getChildFragmentManager(), tabClass)).getAdapter()).getData()) {
            out.add(((MyTopicsBean.DataBean) row).getTitle());
        }
        return out;
    }

    @Test
    public void showsOwnProfileAndPosts() throws Exception {
        login("13800000001");
        MainActivity a = start(MainActivity.class, null);
        MyFragment my = mine(a);
        View v = my.getView();
        // The expected like count is read from the server for user 1 instead of being fixed.
        String likes = get("", NetWorkUrl.getOtherUserInfo + "/1").getAsJsonObject("userinfo").get("like_count").getAsString();
        assertEquals("书友小林", text(v, R.id.tv_name));
        assertEquals(likes, text(v, R.id.tv_hzs));
        // Opening the tab stores the logged-in user's id under "uid"; this phone is user 1.
        assertEquals("1", SPUtils.get("uid", ""));
        assertTrue(texts(v).containsAll(Arrays.asList("文章", "视频", "音频")));
        assertTrue(titles(my, MyArticleFragment.class).contains("《活着》读后感"));
        assertTrue(titles(my, MyVideoFragment.class).contains("社区读书角揭牌"));
        assertFalse(titles(my, MyVFFragment.class).isEmpty());
    }

    @Test
    public void loggedOutHeadLeadsToLogin() {
        MainActivity a = start(MainActivity.class, null);
        View v = mine(a).getView();
        assertEquals("点击登录", text(v, R.id.tv_name));
        assertEquals(View.GONE, v.findViewById(R.id.img_login_out).getVisibility());
        // The result is discarded, so the later call is expected to list only what the head click
        // started.
        started(a);
        v.findViewById(R.id.iv_head).performClick();
        assertEquals(Arrays.asList(LoginActivity.class.getName()), started(a));
    }

    @Test
    public void logOutClearsLoginAndNextStartAsksForIt() throws Exception {
        login("13800000004");
        MainActivity a = start(MainActivity.class, null);
        View v = mine(a).getView();
        started(a);
        v.findViewById(R.id.img_login_out).performClick();
        // Logout sets is_login to false and empties Authorization and uid. The defaults true and
        // "x" differ from the expected values, so a missing key fails these checks.
        assertEquals(false, SPUtils.get("is_login", true));
        assertEquals("", SPUtils.get("Authorization", "x"));
        assertEquals("", SPUtils.get("uid", "x"));
        assertEquals(Arrays.asList(LoginActivity.class.getName()), started(a));
        assertTrue(a.isFinishing());

        // A fresh splash run that ends its video goes to LoginActivity, showing that the cleared
        // login persisted.
        Activity splash = SplashActivityTest.splash();
        SplashActivityTest.endVideo(splash);
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
    }
}
