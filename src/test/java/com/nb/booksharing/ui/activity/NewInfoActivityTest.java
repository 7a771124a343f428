package com.nb.booksharing.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.R;
import com.nb.booksharing.base.NetWorkUrl;
import com.nb.booksharing.ui.fragment.MyFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J3 complete the profile after a first login: nickname required, avatar optional. */
public class NewInfoActivityTest extends AppTestBase {
    @Test
    public void nameAndPickedAvatarAreSavedAndShownInMine() throws Exception {
        String auth = login("13900000403");
        NewInfoActivity a = start(NewInfoActivity.class, null);
        a.findViewById(R.id.iv_head).performClick();
        settle();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(188, pick.requestCode);
        assertEquals(PictureSelectorActivity.class.getName(), next(a).getComponent().getClassName());
        // The picker's part: it answers with the chosen image.
        File image = File.createTempFile("head", ".png");
        Files.copy(new File("stubs/server/media/avatar1.png").toPath(), image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        LocalMedia media = new LocalMedia();
        media.setPath(PictureMimeType.getRealPathUri(7, "image/png"));
        media.setRealPath(image.getPath());
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));

        ((EditText) a.findViewById(R.id.et_name)).setText("  新书友  ");
        a.findViewById(R.id.btn_save).performClick();
        settle();
        Intent main = next(a);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity m = start(MainActivity.class, main);
        MainActivityTest.showTab(m, 3);
        TextView name = MainActivityTest.tab(m, MyFragment.class).getView().findViewById(R.id.tv_name);
        assertEquals("新书友", name.getText().toString());
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        JsonObject me = JsonParser.parseString(client.newCall(new Request.Builder().url(NetWorkUrl.getUserInfo)
                .header("Authorization", auth).build()).execute().body().string()).getAsJsonObject().getAsJsonObject("userinfo");
        byte[] served = client.newCall(new Request.Builder().url(me.get("avatar").getAsString()).build()).execute().body().bytes();
        assertArrayEquals(Files.readAllBytes(image.toPath()), served);
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        login("13900000404");
        NewInfoActivity a = start(NewInfoActivity.class, null);
        ((EditText) a.findViewById(R.id.et_name)).setText("   ");
        a.findViewById(R.id.btn_save).performClick();
        settle();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
    }
}
