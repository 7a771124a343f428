/*
 * Tests the profile-completion screen opened after a first login. The avatar tap launches the
 * picture picker, whose reply is played back as a result intent carrying one LocalMedia. Saving
 * sends the name and avatar, and the outcome is read both from the main screen's My tab and from
 * the server's user info.
 */
package com.nb.booksharing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.R;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Complete the profile after a first login: nickname required, avatar optional. */
public class NewInfoActivityTest extends AppTestBase {
    @Test
    public void nameAndPickedAvatarAreSavedAndShownInMine() throws Exception {
        String auth = login("13900000403");
        NewInfoActivity a = start(NewInfoActivity.class, null);
        tap(a, R.id.iv_head);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The picker is started for result with request code 188; the reply below goes back to
        // that same intent.
        assertEquals(188, pick.requestCode);
        assertEquals(PictureSelectorActivity.class.getName(), next(a).getComponent().getClassName());
        // The picker's part: it answers with the chosen image.
        String image = ReleaseActivityTest.copy("avatar1.png");
        LocalMedia media = new LocalMedia();
        // The path is a media-store uri built from id 7, while the real path points at the copied
        // file, the same shape pick in ReleaseActivityTest uses.
        media.setPath(PictureMimeType.getRealPathUri(7, "image/png"));
        media.setRealPath(image);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        ((EditText) a.findViewById(R.id.et_name)).setText("  新书友  ");
        // The name was typed with surrounding spaces; the My tab must show it trimmed.
        tap(a, R.id.btn_save);
        Intent main = next(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity m = start(MainActivity.class, main);
        showTab(m, 3);
        assertEquals("新书友", text(fragment(m, MyFragment.class).getView(), R.id.tv_name));
        JsonObject me = get(auth, NetWorkUrl.getUserInfo).getAsJsonObject("userinfo");
        // The stored avatar must match the picked file byte for byte, so the upload carried the
        // chosen image.
        assertArrayEquals(Files.readAllBytes(Paths.get(image)), download(me.get("avatar").getAsString()));
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        login("13900000404");
        NewInfoActivity a = start(NewInfoActivity.class, null);
        ((EditText) a.findViewById(R.id.et_name)).setText("   ");
        // A name of spaces only counts as empty once trimmed: a toast, and no next screen.
        tap(a, R.id.btn_save);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
    }
}
