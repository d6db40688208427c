/*
 * Robolectric tests that drive the profile-related screens end to end, each test logging in
 * through the imported AccountJobsTest helpers and then checking what the screens show, what
 * toasts appear and, for several forms, what a fresh screen loads back from the server. Photos
 * stands in for the device media store, so any screen that opens PickNativePics finds one real
 * JPEG to choose, and the @Before method registers it and grants the read permission before every
 * test. pick() carries a chosen picture back into the calling screen by replaying the
 * started-for-result intent and the picker's result, so any screen that needs photos can be tested
 * without a camera. Later helpers read text, drawable resources or buttons by label.
 */
package com.norvemex.purchase.account;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.norvemex.purchase.ShopTest;
import com.norvemex.purchase.activivty.ChatRegisterActivity;
import com.norvemex.purchase.activivty.ClipingActivity;
import com.norvemex.purchase.activivty.MainActivity;
import com.norvemex.purchase.activivty.MemberRankActivity;
import com.norvemex.purchase.activivty.MyPayCodeActivity;
import com.norvemex.purchase.activivty.MySpreadActivity;
import com.norvemex.purchase.activivty.My_PartnerActivity;
import com.norvemex.purchase.activivty.MyfenxiaoActivity;
import com.norvemex.purchase.activivty.Partner_protocolActivity;
import com.norvemex.purchase.activivty.PersonCenterActivivty;
import com.norvemex.purchase.activivty.PickNativePics;
import com.norvemex.purchase.activivty.RealNameCertificationActivity;
import com.norvemex.purchase.activivty.UpdateNameActivity;
import com.norvemex.purchase.utils.SharedPreference;
import com.zjfx.zandehall.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import static com.norvemex.purchase.account.AccountJobsTest.click;
import static com.norvemex.purchase.account.AccountJobsTest.follow;
import static com.norvemex.purchase.account.AccountJobsTest.login;
import static com.norvemex.purchase.account.AccountJobsTest.meTab;
import static com.norvemex.purchase.account.AccountJobsTest.shown;
import static com.norvemex.purchase.account.AccountJobsTest.start;
import static com.norvemex.purchase.account.AccountJobsTest.type;
import static com.norvemex.purchase.account.AccountJobsTest.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, avatar, member rank, certifications, distribution, code pages and the chat account. */
public class ProfileJobsTest extends ShopTest {

    /** The device's media store: one photo, a new file on each query. */
    public static class Photos extends ContentProvider {
        /**
         * Returning true tells the framework the provider is ready, so queries reach it right
         * after registration.
         */
        public boolean onCreate() { return true; }
        /**
         * Returns one row whatever the uri, filter or order, holding only the file path; the
         * projection must therefore have exactly one column, since MatrixCursor rejects a row
         * whose length differs from the column count.
         */
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(columns);
            try {
                // A new temp file per query means each pick in a test gets its own path.
                File f = File.createTempFile("photo", ".jpg");
                // A 200×120 RGB image with one filled rectangle, so it is not a single flat
                // colour.
                BufferedImage img = new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB);
                img.getGraphics().fillRect(20, 20, 80, 60);
                ImageIO.write(img, "jpg", f);
                c.addRow(new Object[]{f.getPath()});
            } catch (IOException e) {
                // query cannot declare IOException, so the failure is rethrown unchecked and fails
                // the test.
                throw new UncheckedIOException(e);
            }
            return c;
        }
        /**
         * The remaining operations do nothing: the screens under test only read from the store.
         */
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Before
    public void photos() {
        // Binds Photos to the media store authority before each test, so content queries against
        // MediaStore land here.
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
        // Grants the image-read permission to the application, so a permission check by the picker
        // finds it already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
    }

    /** Clicks id, which opens the picture picker, picks its photo there and returns to a. */
    static void pick(Activity a, int id) throws Exception {
        // The click must come first: it is what records the for-result intent fetched on the next
        // line.
        click(a, id);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // The picker is started with the same intent the screen sent, so it sees the same extras.
        PickNativePics picker = start(PickNativePics.class, r.intent);
        ((GridView) picker.findViewById(R.id.gv_pics)).performItemClick(null, 0, 0);
        // Position 0 is the one photo Photos offers; the title's right button confirms the choice
        // and sets the picker's result.
        picker.findViewById(R.id.bt_title_right).performClick();
        // Feeds the picker's result code and intent into a as if it had returned, so a's result
        // handler runs with the chosen path.
        shadowOf(a).receiveResult(r.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static PersonCenterActivivty personCenter() throws Exception {
        // The default account used by most tests here.
        login("13800138000", "123456");
        return start(PersonCenterActivivty.class, new Intent());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int imageRes(Activity a, int id) {
        // getCreatedFromResId gives the drawable resource the view was set from, so tests compare
        // against R.drawable ids rather than bitmaps.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void editProfileSavesNameSexAndRegionAndTheMeTabShowsThem() throws Exception {
        login("13800138000", "123456");
        ActivityController<MainActivity> main = meTab();
        // Waits for the old name so the Me tab has loaded before the profile screen is opened from
        // it.
        waitFor(() -> texts(main.get()).contains("小张"));
        PersonCenterActivivty pc = follow(main.get(), R.id.head_icon, PersonCenterActivivty.class);
        // Pausing main here lets the later resume make the Me tab reload, which is how the new
        // name reaches it.
        main.pause();
        pc.findViewById(R.id.rela_name).performClick();
        ShadowActivity.IntentForResult r = shadowOf(pc).getNextStartedActivityForResult();
        UpdateNameActivity name = start(UpdateNameActivity.class, r.intent);
        type(name, R.id.et_name, "张三丰");
        name.findViewById(R.id.bt_title_right).performClick();
        // Hands the edited name back to the profile screen the same way pick() hands back a photo.
        shadowOf(pc).receiveResult(r.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
        pc.findViewById(R.id.rela_sex).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sex_girl).performClick();
        pc.findViewById(R.id.rela_live_address).performClick();
        // Accepting the region dialog without scrolling keeps its first entries, which the final
        // assertion expects as 北京市>北京市>东城区.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_address_ok).performClick();
        pc.findViewById(R.id.bt_title_right).performClick();
        // The save goes to the server; the toast is awaited because it appears only after the
        // reply.
        waitToast("保存成功");
        main.resume();
        waitFor(() -> texts(main.get()).contains("张三丰"));

        // A new login and a new screen read the profile from the server, so the assertion proves
        // the three values were stored, not just shown.
        login("13800138000", "123456");
        PersonCenterActivivty again = start(PersonCenterActivivty.class, new Intent());
        assertEquals("张三丰 女 北京市>北京市>东城区", text(again, R.id.tv_name) + " " + text(again, R.id.tv_sex)
                + " " + text(again, R.id.tv_live_address));
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        PersonCenterActivivty pc = personCenter();
        pick(pc, R.id.rela_icon);
        // After the pick, the profile screen starts the cropper for a result; that intent is taken
        // here.
        ShadowActivity.IntentForResult r = shadowOf(pc).getNextStartedActivityForResult();
        ClipingActivity clip = start(ClipingActivity.class, r.intent);
        clip.findViewById(R.id.bt_clip_ok).performClick();
        assertEquals(ClipingActivity.RESULT_CLIP, shadowOf(clip).getResultCode());
        // Passing RESULT_CLIP with the cropper's intent triggers the upload whose toast follows.
        shadowOf(pc).receiveResult(r.intent, ClipingActivity.RESULT_CLIP, shadowOf(clip).getResultIntent());
        waitToast("上传成功");
        String url = SharedPreference.getString(pc, "avatar_url");
        // The stored URL must point into the avatar folder with a file name starting 1_.
        assertTrue(url, url.contains("/Uploads/avatar/1_"));
        // Fetches the uploaded file over HTTP to show the server really serves a JPEG that
        // decodes.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            assertEquals("image/jpeg", c.getContentType());
            assertNotNull(ImageIO.read(in));
        }
        start(PersonCenterActivivty.class, new Intent());
        // A fresh profile screen loads the avatar through ImageLoader; the test ends once the URL
        // is in its disk cache.
        waitFor(() -> DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) != null);
    }

    @Test
    public void memberRankShowsTheReputationTheBadgeAndThePrivileges() throws Exception {
        MemberRankActivity rank = follow(personCenter(), R.id.rela_member_rank, MemberRankActivity.class);
        // The honour value arrives from the server, so the badge checks wait for it first.
        waitFor(() -> text(rank, R.id.tv_honor_value).equals("7500"));
        assertTrue(texts(rank).contains("V4 钻石会员"));
        // At 7500, iv_rank2 carries the V2 badge and iv_rank3 still shows the progress image.
        assertEquals(R.drawable.v2, imageRes(rank, R.id.iv_rank2));
        assertEquals(R.drawable.rank_progress, imageRes(rank, R.id.iv_rank3));
    }

    /** Ranks: under 10000 no V3 badge, 10000 gives V3, 20000 gives V4. */
    @Test
    public void rankThresholds() throws Exception {
        // Each row is a phone and password, in the same order as the rows of badges below.
        String[][] users = {{"13900139000", "654321"}, {"13200132000", "123456"}, {"13300133000", "123456"}};
        // Row i lists the drawables expected in iv_rank2, iv_rank3 and iv_rank4 for user i; for
        // user 1 that is v2, v3, then the progress image.
        int[][] badges = {{R.drawable.rank_progress, R.drawable.rank_progress, R.drawable.rank_progress},
                {R.drawable.v2, R.drawable.v3, R.drawable.rank_progress}, {R.drawable.v2, R.drawable.v3, R.drawable.v4}};
        for (int i = 0; i < users.length; i++) {
            login(users[i][0], users[i][1]);
            MemberRankActivity rank = start(MemberRankActivity.class, new Intent());
            // Only waits for some value, since each user has a different one.
            waitFor(() -> !text(rank, R.id.tv_honor_value).isEmpty());
            assertEquals(badges[i][0], imageRes(rank, R.id.iv_rank2));
            assertEquals(badges[i][1], imageRes(rank, R.id.iv_rank3));
            assertEquals(badges[i][2], imageRes(rank, R.id.iv_rank4));
        }
    }

    @Test
    public void realNameCertificationSubmitsAndShowsTheSuccessPanel() throws Exception {
        RealNameCertificationActivity cert = follow(personCenter(), R.id.rela_confirm, RealNameCertificationActivity.class);
        type(cert, R.id.et_name, "张三");
        type(cert, R.id.et_certificate_number, "33010619800101001X");
        // All three ID photos are needed before the submit is accepted.
        pick(cert, R.id.btn_id_positive);
        pick(cert, R.id.btn_id_back);
        pick(cert, R.id.btn_id_hold);
        cert.findViewById(R.id.bt_title_right).performClick();
        // The success panel appears only after the server accepts the request.
        waitFor(() -> shown(cert, R.id.layout_submit_suc));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realNameCertificationRefusesMissingFieldsAndABadNumber() throws Exception {
        login("13800138000", "123456");
        RealNameCertificationActivity cert = start(RealNameCertificationActivity.class, new Intent());
        View submit = cert.findViewById(R.id.bt_title_right);
        // The checks run in a fixed order: an empty name is reported first, then an empty number,
        // then the missing hand-held photo.
        submit.performClick();
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(cert, R.id.et_name, "张三");
        submit.performClick();
        assertEquals("证件号不能为空", ShadowToast.getTextOfLatestToast());
        type(cert, R.id.et_certificate_number, "12345");
        pick(cert, R.id.btn_id_positive);
        pick(cert, R.id.btn_id_back);
        // Only two photos are picked here, so the hand-held one is the field reported.
        submit.performClick();
        assertEquals("手持身份证不能为空", ShadowToast.getTextOfLatestToast());
        pick(cert, R.id.btn_id_hold);
        submit.performClick();
        // The bad number is reported last and awaited, not read at once, so it arrives after the
        // other checks pass.
        waitToast("证件号格式错误");
        assertFalse(shown(cert, R.id.layout_submit_suc));
    }

    @Test
    public void partnerCertificationSubmitsAPendingRecordThatLoadsNextTime() throws Exception {
        login("13800138000", "123456");
        MainActivity me = meTab().get();
        My_PartnerActivity partner = follow(me, R.id.rela_indentify, My_PartnerActivity.class);
        waitFor(() -> ReflectionHelpers.getField(partner, "pname") != null); // the saved state (none) has loaded
        type(partner, R.id.partner_name, "张三");
        type(partner, R.id.partner_number, "330106198001010011");
        pick(partner, R.id.btn_id_positive);
        pick(partner, R.id.btn_id_back);
        pick(partner, R.id.btn_id_hold);
        click(partner, R.id.partner_commit);
        waitFor(() -> shown(partner, R.id.layout_submit_suc));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The pending record loads into a new screen, and its commit button stays enabled.
        My_PartnerActivity again = start(My_PartnerActivity.class, new Intent());
        waitFor(() -> text(again, R.id.partner_name).equals("张三"));
        assertEquals("330106198001010011", text(again, R.id.partner_number));
        assertTrue(again.findViewById(R.id.partner_commit).isEnabled());
        // The protocol link still opens its page from a reloaded screen.
        follow(again, R.id.partner_protocol, Partner_protocolActivity.class);
    }

    /** Status 1 locks the form; status 2 says it was not passed and keeps it open. */
    @Test
    public void partnerCertificationStates() throws Exception {
        login("13300133000", "123456");
        My_PartnerActivity certified = start(My_PartnerActivity.class, new Intent());
        // The status is loaded asynchronously, so each case first waits for its toast.
        waitToast("已通过认证");
        assertEquals("陈明", text(certified, R.id.partner_name));
        // The name, number, front photo and commit views are all disabled for a certified account.
        for (int id : new int[]{R.id.partner_name, R.id.partner_number, R.id.btn_id_positive, R.id.partner_commit}) {
            assertFalse(certified.findViewById(id).isEnabled());
        }
        login("13200132000", "123456");
        My_PartnerActivity rejected = start(My_PartnerActivity.class, new Intent());
        waitToast("暂未通过认证");
        // A rejected account keeps the form editable and may send again.
        assertTrue(rejected.findViewById(R.id.partner_commit).isEnabled());
        assertTrue(rejected.findViewById(R.id.partner_name).isEnabled());
        type(rejected, R.id.partner_number, "330106199002020038"); // corrected and sent again
        click(rejected, R.id.partner_commit);
        waitToast("提交成功");
        My_PartnerActivity again = start(My_PartnerActivity.class, new Intent());
        // The reloaded screen shows the saved name and the corrected number.
        waitFor(() -> text(again, R.id.partner_name).equals("周丽"));
        assertEquals("330106199002020038", text(again, R.id.partner_number));
    }

    @Test
    public void myDistributionShowsTheReferredUsersAndTheParent() throws Exception {
        MyfenxiaoActivity mine = follow(personCenter(), R.id.rela_fenxiao, MyfenxiaoActivity.class);
        // The default user's own referrals are 小李 and 阿王, and it has no parent, so 暂无上级 shows.
        waitFor(() -> texts(mine).contains("小李"));
        assertTrue(texts(mine).contains("阿王") && texts(mine).contains("暂无上级"));

        login("13900139000", "654321");
        MyfenxiaoActivity child = start(MyfenxiaoActivity.class, new Intent());
        // For this user the parent is the default account, shown by its phone number and the name
        // 小张 with view_c visible.
        waitFor(() -> texts(child).contains("13800138000"));
        assertEquals("小张", text(child, R.id.tv_name));
        assertTrue(shown(child, R.id.view_c));
    }

    @Test
    public void payCodeAndSpreadPagesShowTheGivenImages() throws Exception {
        // The image URLs point at the test server's port so the screens fetch real files.
        String host = "http://127.0.0.1:" + server.getPort() + "/Uploads/code/";
        MyPayCodeActivity pay = start(MyPayCodeActivity.class, new Intent()
                .putExtra("bar_code", host + "bar.png").putExtra("qr_code", host + "qr.png"));
        MySpreadActivity spread = start(MySpreadActivity.class, new Intent()
                .putExtra("spread_code", "ZD8K2Q").putExtra("spread_code_img", host + "spread.png"));
        // The images load asynchronously; all three drawables must be set before the text check.
        waitFor(() -> ((ImageView) pay.findViewById(R.id.iv_bar_code)).getDrawable() != null
                && ((ImageView) pay.findViewById(R.id.iv_qr_code)).getDrawable() != null
                && ((ImageView) spread.findViewById(R.id.iv_qr_code)).getDrawable() != null);
        assertEquals("ZD8K2Q", text(spread, R.id.tv_bar_code));
    }

    /**
     * Finds a button by its label among the decor view's touchable views and clicks the first
     * match; fails the test with AssertionError when none matches.
     */
    static void clickButton(Activity a, String label) {
        for (View v : a.getWindow().getDecorView().getTouchables()) {
            if (v instanceof Button && label.equals(((Button) v).getText().toString())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    @Test
    public void chatRegisterCreatesTheAccountOnceAndBackCloses() throws Exception {
        ChatRegisterActivity first = start(ChatRegisterActivity.class, new Intent());
        chatRegister(first, "kefu01", "pw1", "pw1");
        // A successful registration finishes the screen, so the test waits for that before reading
        // the toast.
        waitFor(first::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        ChatRegisterActivity second = start(ChatRegisterActivity.class, new Intent());
        chatRegister(second, "kefu02", "pw2", "pw3");
        // A mismatched confirmation is refused at once, with no server round trip, so the toast is
        // read directly.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        chatRegister(second, "kefu01", "pw2", "pw2");
        // A name already taken is only known after the server replies, and the screen stays open.
        waitToast("用户已存在");
        assertFalse(second.isFinishing());
        // The 返回 button closes the screen without registering.
        clickButton(second, "返回");
        assertTrue(second.isFinishing());
    }

    /**
     * Fills the name and both password fields, then taps 注册, leaving each check to the caller.
     */
    private static void chatRegister(ChatRegisterActivity a, String user, String psw, String confirm) {
        ((EditText) a.findViewById(R.id.username)).setText(user);
        ((EditText) a.findViewById(R.id.password)).setText(psw);
        ((EditText) a.findViewById(R.id.confirm_password)).setText(confirm);
        clickButton(a, "注册");
    }
}
