/*
 * Checks the article detail screen against the server. Each test first builds its data through the
 * shared helpers (a post, replies, a login), then opens the screen and compares its views with the
 * post's JSON read straight from the server. The app's logged-in flag is switched through SPUtils
 * "is_login", and login or logOut, so each test can see both the guest path and the logged-in
 * path. Taps that start another screen are checked through the Intent that next returns, not by
 * launching that screen.
 */
package com.nb.booksharing.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.nb.booksharing.AppTestBase;
import com.nb.booksharing.R;
import com.nb.booksharing.ui.fragment.HomeFragment;
import com.nb.booksharing.util.SPUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.kevin.floatingeditor.DefaultEditorHolder;
import cn.kevin.floatingeditor.FloatEditorActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Reading an article, liking it and its replies, replying in the floating editor. */
public class ArticleDetailActivityTest extends AppTestBase {

    /**
     * The id travels as a String extra, hence the "" + id.
     */
    private static ArticleDetailActivity open(int id) {
        return start(ArticleDetailActivity.class, new Intent().putExtra("id", "" + id));
    }

    @Test
    public void guestReadsArticleFromHomeFeed() throws Exception {
        // One user posts with two pictures and another user replies. The session is then dropped
        // so the screen is read as a guest, and topic is the server's snapshot to compare the
        // views against.
        int id = post(login("13971000001"), 12, "共读《围城》", "一起读完了第一章。", "img1.png", "img2.png");
        reply(login("13971000002"), id, "期待下一章");
        logOut();
        JsonObject topic = get("", id);

        MainActivity main = start(MainActivity.class, null);
        tap(row(list(fragment(main, HomeFragment.class)), 0, 0)); // the newest post, under the banner
        ArticleDetailActivity a = start(ArticleDetailActivity.class, next(main));
        View root = a.getWindow().getDecorView();
        assertEquals("共读《围城》", text(root, R.id.tv_title));
        assertEquals(topic.getAsJsonObject("user").get("name").getAsString(), text(root, R.id.tv_writer));
        assertEquals(topic.get("created_at").getAsString(), text(root, R.id.tv_time));
        assertEquals("一起读完了第一章。", text(root, R.id.tv_content));
        assertEquals("0", text(root, R.id.tv_likenum));
        // The screen shows one more view than the snapshot taken before it opened, so its own load
        // counts as a view.
        assertEquals("" + (topic.get("view_count").getAsInt() + 1), text(root, R.id.tv_lookunm));
        // The two picture files given to post become two rows in the picture list.
        assertEquals(2, ((RecyclerView) a.findViewById(R.id.img_recyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.ll_no_data).getVisibility());
        RecyclerView replies = a.findViewById(R.id.recyclerView);
        assertTrue(texts(replies).contains("期待下一章"));

        // A tap on the writer's name opens that user's profile, and a tap on a reply's avatar
        // opens the replier's profile. Both ids come from the server snapshot.
        tap(a, R.id.tv_writer);
        assertOpens(next(a), OtherInfoActivity.class, topic.getAsJsonObject("user").get("id").getAsInt());
        assertOpens(tap(a, replies, 0, R.id.iv_user_img), OtherInfoActivity.class,
                topic.getAsJsonArray("replies").get(0).getAsJsonObject().getAsJsonObject("user").get("id").getAsInt());
    }

    @Test
    public void unloadablePostSaysSoAndCloses() {
        ArticleDetailActivity a = open(999999);
        Dialog alert = ShadowDialog.getLatestDialog();
        // The failure is shown in an alert dialog, and the screen stays open until the alert is
        // confirmed.
        assertTrue(texts(alert.getWindow().getDecorView()).contains("获取详情失败"));
        assertFalse(a.isFinishing());
        // With the flag set, the taps are not sent to the login screen. With no post loaded,
        // neither tap starts anything.
        SPUtils.put("is_login", true);
        tap(a, R.id.tv_writer); // no post: nothing to open
        tap(a, R.id.iv_Click);
        assertNull(next(a));
        // The confirm button is found by position: the last child of the dialog's content box,
        // then that child's first child.
        ViewGroup box = (ViewGroup) ((ViewGroup) alert.findViewById(android.R.id.content)).getChildAt(0);
        tap(((ViewGroup) box.getChildAt(box.getChildCount() - 1)).getChildAt(0)); // 确定
        assertTrue(a.isFinishing());
    }

    @Test
    public void likesNeedLoginAndToggleOnServer() throws Exception {
        String writer = login("13971000004");
        int id = post(writer, 8, "点赞测试", "正文");
        reply(writer, id, "第一条");
        // The app's flag says logged out, while the writer's token still serves the direct server
        // reads. The like tap below must therefore go to login and leave the server count at 0.
        SPUtils.put("is_login", false);
        ArticleDetailActivity a = open(id);
        View root = a.getWindow().getDecorView();
        tap(a, R.id.iv_like);
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals(0, get(writer, id).get("like_count").getAsInt());

        // From here on the server reads use the fan's token, so is_like reflects the fan's own
        // like.
        String fan = login("13971000005");
        View bar = (View) a.findViewById(R.id.tv_pl_3).getParent(); // bottom bar: reply rows hold a tv_like too
        // The heart in the header and the like in the bottom bar toggle the same like. The first
        // tap raises both counters to 1 and turns the heart red, and the second tap takes them
        // back to 0.
        tap(a, R.id.iv_zan);
        settle();
        assertEquals("1", text(root, R.id.tv_likenum));
        assertEquals("1", text(bar, R.id.tv_like));
        assertEquals(R.mipmap.icon_xin_red, image(root.findViewById(R.id.iv_zan)));
        assertTrue(get(fan, id).get("is_like").getAsBoolean());
        tap(bar.findViewById(R.id.tv_like));
        settle();
        assertEquals("0", text(root, R.id.tv_likenum));
        assertEquals(R.mipmap.icon_xin_hui, image(root.findViewById(R.id.iv_like)));

        RecyclerView replies = a.findViewById(R.id.recyclerView);
        // A reply has its own like: liking reply 0 raises only its counter and sets is_like on
        // that reply in the server's answer.
        tap(row(replies, 0, R.id.iv_like));
        settle();
        assertEquals("1", text(row(replies, 0, 0), R.id.tv_like));
        assertEquals(R.mipmap.icon_xin_red, image(row(replies, 0, R.id.iv_like)));
        assertTrue(get(fan, id).getAsJsonArray("replies").get(0).getAsJsonObject().get("is_like").getAsBoolean());
    }

    @Test
    public void noRepliesThenOneThroughFloatingEditor() throws Exception {
        int id = post(login("13971000006"), 10, "评论测试", "正文");
        SPUtils.put("is_login", false);
        ArticleDetailActivity a = open(id);
        // With no replies, the empty placeholder is shown and the reply list is hidden. A post
        // made without pictures has an empty picture list.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_no_data).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.recyclerView).getVisibility());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.img_recyclerView)).getAdapter().getItemCount());
        // Logged out, a reply tap leads to login. After login, the next tap opens the floating
        // editor.
        tap(a, R.id.tv_pl_1);
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

        login("13971000007");
        tap(a, R.id.tv_pl_2);
        FloatEditorActivity editor = start(FloatEditorActivity.class, next(a));
        TextView title = editor.findViewById(DefaultEditorHolder.DEFAULT_TITLE);
        EditText write = editor.findViewById(DefaultEditorHolder.DEFAULT_ID_WRITE);
        assertEquals("评论", title.getText().toString());
        assertEquals("我要说两句...", write.getHint().toString());
        // The send button is found as the third child of the title's parent.
        View send = ((ViewGroup) title.getParent()).getChildAt(2);
        // The string has 140 copies of one character, the upper limit. Both the empty text and 141
        // characters get the same refusal toast and keep the editor open.
        String longest = new String(new char[140]).replace('\0', '字');
        for (String refused : new String[]{"", longest + "字"}) {
            write.setText(refused);
            tap(send);
            assertEquals("请输入1~140个字", ShadowToast.getTextOfLatestToast());
            assertFalse(editor.isFinishing());
        }
        // Exactly 140 characters are accepted, so the editor finishes. After settle, the new reply
        // is listed and the placeholder is hidden.
        write.setText(longest);
        tap(send);
        assertTrue(editor.isFinishing());
        settle();
        assertEquals(View.GONE, a.findViewById(R.id.ll_no_data).getVisibility());
        assertTrue(texts(a.findViewById(R.id.recyclerView)).contains(longest));
    }
}
