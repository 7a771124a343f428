/*
 * Drives the login screen through its phone-and-SMS-code flow under Robolectric. Each test starts
 * the activity, types into fields, taps views and reads the newest toast to see the screen's
 * answer. The code to type is read back from the test server for the same phone, so a login can
 * succeed only after the get-code tap. Success is judged by the stored preferences (is_login,
 * Authorization, login_type), the next activity started and whether the screen finishes. The guest
 * entries clear a stored session before opening the main screen.
 */
package com.nb.booksharing.ui.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.R;
import com.nb.booksharing.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in by phone and SMS code, its checks; enter as a guest. */
public class LoginActivityTest extends AppTestBase {
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Taps the view and returns the newest toast's text, so each check sees the message its tap
     * raised; if the tap shows no toast, an earlier toast's text can come back.
     */
    private static String click(Activity a, int id) {
        tap(a, id);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void firstLoginStoresSessionAndOpensNewInfo() {
        LoginActivity a = start(LoginActivity.class, null);
        type(a, R.id.et_phone, "13900000401");
        assertEquals("发送成功", click(a, R.id.tv_getcode));
        TextView getCode = a.findViewById(R.id.tv_getcode);
        // A successful send starts the countdown at 59s and makes the button ignore taps;
        // advancing 60 seconds brings back the resend label and clickability.
        assertEquals("59s后重新发送", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        frame(60000);
        assertEquals("重新发送", getCode.getText().toString());
        assertTrue(getCode.isClickable());

        // The code the server issued for this phone is typed, so the login succeeds; this new
        // number is sent on to the profile-completion screen rather than main.
        type(a, R.id.et_pwd, server.lastCode("13900000401"));
        click(a, R.id.tv_login);
        assertTrue((boolean) SPUtils.get("is_login", false));
        assertTrue(String.valueOf(SPUtils.get("Authorization", "")).startsWith("Bearer "));
        assertEquals("Bearer", SPUtils.get("login_type", ""));
        assertEquals(NewInfoActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void knownPhoneOpensMain() {
        LoginActivity a = start(LoginActivity.class, null);
        // A phone the server already knows skips profile completion and opens main.
        type(a, R.id.et_phone, "13800000003");
        click(a, R.id.tv_getcode);
        type(a, R.id.et_pwd, server.lastCode("13800000003"));
        click(a, R.id.tv_login);
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void checksAnswerWithToasts() {
        LoginActivity a = start(LoginActivity.class, null);
        assertEquals("手机号码不能为空", click(a, R.id.tv_getcode));
        assertEquals("手机号码不能为空", click(a, R.id.tv_login));
        // Ten digits: not empty, but it fails the phone format check.
        type(a, R.id.et_phone, "1390000040");
        assertEquals("请输入正确的手机号码", click(a, R.id.tv_getcode));
        type(a, R.id.et_phone, "13900000402");
        type(a, R.id.et_pwd, "1234");
        // A code typed before any get-code tap is refused with its own toast.
        assertEquals("请点击发送验证码按钮", click(a, R.id.tv_login));
        click(a, R.id.tv_getcode);
        type(a, R.id.et_pwd, "");
        assertEquals("验证码不能为空", click(a, R.id.tv_login));
        String code = server.lastCode("13900000402");
        // Picks a four-digit code sure to differ from the issued one: 1111 when the server sent
        // 0000, otherwise 0000.
        type(a, R.id.et_pwd, code.equals("0000") ? "1111" : "0000");
        assertEquals("验证码错误", click(a, R.id.tv_login));
        assertFalse((boolean) SPUtils.get("is_login", false));
        assertNull(next(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void guestEntriesOpenMain() {
        // A stored login is seeded first so the guest path can be seen clearing it: is_login
        // becomes false and Authorization empty.
        SPUtils.put("is_login", true);
        SPUtils.put("Authorization", "Bearer old");
        LoginActivity a = start(LoginActivity.class, null);
        click(a, R.id.title_back);
        assertFalse((boolean) SPUtils.get("is_login", true));
        assertEquals("", SPUtils.get("Authorization", "x"));
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());

        LoginActivity b = start(LoginActivity.class, null);
        // The WeChat icon also ends on main and finishes the screen in this test.
        click(b, R.id.iv_wx);
        assertEquals(MainActivity.class.getName(), next(b).getComponent().getClassName());
        assertTrue(b.isFinishing());
    }
}
