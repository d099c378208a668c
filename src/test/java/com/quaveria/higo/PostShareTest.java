package com.quaveria.higo;

import static com.quaveria.higo.Screens.launch;
import static com.quaveria.higo.Screens.next;
import static com.quaveria.higo.Screens.until;
import static com.quaveria.higo.ShareTest.login;
import static com.quaveria.higo.ShareTest.text;
import static com.quaveria.higo.ShareTest.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.quaveria.higo.activity.ModifyOrderActivity;
import com.quaveria.higo.activity.OrderManagerActivity;
import com.quaveria.higo.activity.SharDetailActivity;
import com.quaveria.higo.activity.ToShowOrderActivity;
import com.quaveria.higo.utils.UploadPictureUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import standin.ShopServer;

/** J20: a winner posts a share with a photo, finds it among their shares, edits it. */
@RunWith(RobolectricTestRunner.class)
public class PostShareTest {

    private ShopServer shop;

    @Before
    public void servers() throws Exception {
        shop = Screens.servers().shop;
    }

    @Test
    public void aWinnerPostsAShareWithAPhotoSeesItInMySharesAndEditsIt() throws Exception {
        String n = Screens.serial();
        Object uid = winner("135" + n);
        // winner() just added an issue of goods 7 at MAX(expect) + 1 with this member as
        // winning_uid, so the highest expect is the issue won.
        Object expect = shop.sql("SELECT MAX(expect) AS e FROM issue WHERE goods_id = 7").get(0).get("e");
        Map<String, Object> goods = shop.sql("SELECT goods_name, goods_price FROM goods WHERE goods_id = 7").get(0);

        final ToShowOrderActivity post = (ToShowOrderActivity) launch(toShowOrder(expect));
        assertEquals(goods.get("goods_name"), text(post, R.id.show_goods_tv));
        pick(post, R.id.btn_pick_women, true);
        LinearLayout pictures = (LinearLayout) post.findViewById(R.id.add_img_ll);
        // Two children: the picked picture plus the trailing "add picture" image, which pick()
        // always taps as the last child.
        assertEquals(2, pictures.getChildCount());
        assertTrue(((ImageView) pictures.getChildAt(0)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // Read after pick() copied the PNG into portraitFile. The server's stored upload must
        // match these bytes exactly at 92.
        byte[] photo = Files.readAllBytes(UploadPictureUtil.portraitFile.toPath());
        ((EditText) post.findViewById(R.id.title_input)).setText("中了" + n);
        ((EditText) post.findViewById(R.id.question_input)).setText("感言" + n);
        post.findViewById(R.id.show_make_sure).performClick(); // at once: the photo is still uploading
        assertEquals("图片正在上传，请稍候", ShadowToast.getTextOfLatestToast());
        assertFalse(post.isFinishing());
        // imgList is a private field read by reflection, so renaming it breaks this test only when
        // it runs. Until the upload has answered, the tap at 81 is refused.
        until(() -> !((List<?>) field(post, "imgList")).isEmpty()); // the upload answered (the screen shows nothing of it)
        post.findViewById(R.id.show_make_sure).performClick();
        until(post::isFinishing);
        assertEquals("晒单成功", ShadowToast.getTextOfLatestToast());
        // The member is new, so this is its only share.
        Map<String, Object> share = shop.sql("SELECT * FROM share WHERE uid = ?", uid).get(0);
        assertEquals("中了" + n, share.get("share_title"));
        assertEquals("感言" + n, share.get("share_info"));
        assertEquals(expect, share.get("expect"));
        assertArrayEquals(photo, get("https://www.shop.example/Public/Uploads/" + share.get("face_img")));

        final Activity mine = launch(OrderManagerActivity.class);
        until(() -> texts(mine).contains(goods.get("goods_name")));
        ((ListView) mine.findViewById(R.id.order_list_view)).getChildAt(0).findViewById(R.id.order_notify).performClick();
        final Activity edit = next(mine);
        assertTrue(edit instanceof ModifyOrderActivity);
        assertEquals("中了" + n, text(edit, R.id.title_input));
        // Counts the loaded pictures by leaving out the trailing add image; one photo was posted.
        assertEquals(1, ((LinearLayout) edit.findViewById(R.id.add_img_ll)).getChildCount() - 1);
        ((EditText) edit.findViewById(R.id.title_input)).setText("改过" + n);
        edit.findViewById(R.id.show_make_sure).performClick();
        until(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("改过" + n, shop.sql("SELECT share_title FROM share WHERE uid = ?", uid).get(0).get("share_title"));

        // Built here instead of with launch() so the controller is kept to replay stop and restart
        // at 125.
        ActivityController<OrderManagerActivity> back = Robolectric.buildActivity(OrderManagerActivity.class).setup();
        final Activity again = back.get();
        final ListView rows = (ListView) again.findViewById(R.id.order_list_view);
        // One row: at this point the member has only the share posted above.
        until(() -> rows.getCount() == 1);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Activity detail = next(again);
        assertTrue(detail instanceof SharDetailActivity);
        assertEquals("改过" + n, text(detail, R.id.shaiName));

        // a share of goods with no cover picture is listed and opens for editing too
        shop.sql("INSERT INTO goods (goods_name, goods_info, goods_price, type_id, cover_img, face_img) VALUES (?, '', 9, 1, '', '')", "无图" + n);
        Object bare = shop.sql("SELECT goods_id FROM goods WHERE goods_name = ?", "无图" + n).get(0).get("goods_id");
        shop.sql("INSERT INTO share (uid, goods_id, expect, share_title, share_info, share_time) VALUES (?, ?, 1, ?, '好', 0)", uid, bare, "无图" + n);
        final Activity third = launch(OrderManagerActivity.class);
        until(() -> texts(third).contains("无图" + n));
        ((ListView) third.findViewById(R.id.order_list_view)).getChildAt(0).findViewById(R.id.order_notify).performClick();
        assertEquals("无图" + n, text(next(third), R.id.title_input));
        // Removes both shares, so the reload must show zero rows.
        shop.sql("DELETE FROM share WHERE uid = ?", uid); // the shop took it down meanwhile
        back.pause().stop().restart().start().resume(); // back from the detail
        // Reaches 0 only if the list fetches again when the screen comes back.
        until(() -> rows.getCount() == 0);
    }

    @Test
    public void aShareNeedsATitleATextAndAnIssueWonAndNotYetShared() throws Exception {
        String n = Screens.serial();
        winner("134" + n);
        // Issue 1 of goods 7 was not won by this new member, so the server must refuse it.
        ToShowOrderActivity post = (ToShowOrderActivity) launch(toShowOrder(1));
        Object before = shop.sql("SELECT COUNT(*) AS n FROM share").get(0).get("n");
        post.findViewById(R.id.show_make_sure).performClick();
        // The empty-field checks toast at once with no request. The ownership check at 143 needs
        // the server, hence until().
        assertEquals("请输入晒单标题", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.title_input)).setText("标题");
        post.findViewById(R.id.show_make_sure).performClick();
        assertEquals("请输入晒单内容", ShadowToast.getTextOfLatestToast());

        ((EditText) post.findViewById(R.id.question_input)).setText("内容");
        post.findViewById(R.id.show_make_sure).performClick();
        until(() -> "您没有获得该期商品，不能晒单".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(post.isFinishing());

        login(8, "13800138000");
        // Member 8 must already hold a share of goods 2, issue 1 for the "already shared" answer.
        Intent shared = toShowOrder(1).putExtra("goods_id", "2");
        post = (ToShowOrderActivity) launch(shared);
        ((EditText) post.findViewById(R.id.title_input)).setText("再晒");
        ((EditText) post.findViewById(R.id.question_input)).setText("一次");
        post.findViewById(R.id.show_make_sure).performClick();
        until(() -> "您已经晒过单了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(post.isFinishing());
        // Neither refused attempt may add a share row.
        assertEquals(before, shop.sql("SELECT COUNT(*) AS n FROM share").get(0).get("n"));
    }

    @Test
    public void aCameraShotIsCroppedAndACropThatWroteNothingAddsNoPicture() throws Exception {
        winner("133" + Screens.serial());
        ToShowOrderActivity post = (ToShowOrderActivity) launch(toShowOrder(1));
        pick(post, R.id.btn_take_man, false);
        assertEquals("图像不存在，上传失败", ShadowToast.getTextOfLatestToast());
        // Only the add image is left, so no picture was added.
        assertEquals(1, ((LinearLayout) post.findViewById(R.id.add_img_ll)).getChildCount());

        pick(post, R.id.btn_take_man, true);
        assertEquals(2, ((LinearLayout) post.findViewById(R.id.add_img_ll)).getChildCount());
    }

    // ---- helpers ----

    /** A new member who won a new issue of goods 7, logged in; answers the uid. */
    private Object winner(String phone) {
        shop.sql("INSERT INTO member (phone, dear_name, reg_time) VALUES (?, ?, 0)", phone, "得主" + phone);
        Object uid = shop.sql("SELECT uid FROM member WHERE phone = ?", phone).get(0).get("uid");
        // MAX(expect) + 1 keeps issue numbers unique for goods 7. With no issue of goods 7, MAX
        // gives NULL and so does expect.
        shop.sql("INSERT INTO issue (goods_id, expect, has_num, goods_status, add_time, open_time, winning, winning_uid)"
                + " SELECT 7, MAX(expect) + 1, 0, '0', 0, 0, 10000001, ? FROM issue WHERE goods_id = 7", uid);
        login(uid, phone);
        return uid;
    }

    /** ToShowOrderActivity as the prize list (GetGoodsAdapter) opens it for goods 7. */
    private Intent toShowOrder(Object expect) {
        Map<String, Object> g = shop.sql("SELECT goods_name, goods_price, cover_img FROM goods WHERE goods_id = 7").get(0);
        // img is the first '|'-separated entry of cover_img. Extras go as strings, and a null
        // column becomes "null".
        return new Intent(RuntimeEnvironment.getApplication(), ToShowOrderActivity.class).putExtra("goods_id", "7")
                .putExtra("expect", String.valueOf(expect)).putExtra("img", String.valueOf(g.get("cover_img")).split("\\|")[0])
                .putExtra("goods_name", String.valueOf(g.get("goods_name"))).putExtra("goods_price", String.valueOf(g.get("goods_price")))
                .putExtra("lottery_time", "2024-06-20 10:00:00");
    }

    /**
     * Taps the last "add picture" image, picks the camera or the gallery in the pop-up, answers the pick with a
     * picture, and the crop; the crop writes its picture only if written says so.
     */
    private void pick(Activity a, int source, boolean written) throws Exception {
        LinearLayout pictures = (LinearLayout) a.findViewById(R.id.add_img_ll);
        pictures.getChildAt(pictures.getChildCount() - 1).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        pop.getContentView().findViewById(source).performClick();
        // Choosing a source must close the pop-up.
        assertFalse(pop.isShowing());
        IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        File picture = File.createTempFile("pick", ".png");
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", picture);
        Intent result = new Intent();
        // The gallery answers with the file's URI. The camera answers with no data, and the crop
        // is then asked for UploadPictureUtil.origUri.
        if (source == R.id.btn_pick_women) {
            assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
            result.setData(Uri.fromFile(picture));
        } else {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, picker.intent.getAction());
        }
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, result);
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(source == R.id.btn_pick_women ? result.getData() : UploadPictureUtil.origUri, crop.intent.getData());
        // Files.copy without REPLACE_EXISTING fails if portraitFile exists, so it must be absent
        // before each written pick. Not writing it gives the "image missing" toast.
        if (written) {
            Files.copy(picture.toPath(), UploadPictureUtil.portraitFile.toPath());
        }
        shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, null); // the upload it starts answers on a later idle
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the exact class, not its superclasses.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
