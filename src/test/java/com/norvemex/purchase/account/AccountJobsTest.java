/*
 * Drives the login, register, password reset, Me tab and logout screens through clicks and typed
 * text. Each next screen is started by hand from the Intent the previous one asked for. Replies
 * come from the server that ShopTest starts, so most steps poll with waitFor until a screen
 * finishes, a toast appears or a text shows. Login state lives in MyApplication and carries
 * between the steps of a test.
 */
package com.norvemex.purchase.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.norvemex.purchase.ShopTest;
import com.norvemex.purchase.activivty.AboutUsActivity;
import com.norvemex.purchase.activivty.BalanceActivity;
import com.norvemex.purchase.activivty.FanliActivity;
import com.norvemex.purchase.activivty.IntegralGoodsActivity;
import com.norvemex.purchase.activivty.LoginActivity;
import com.norvemex.purchase.activivty.MainActivity;
import com.norvemex.purchase.activivty.MyCollectionActivity;
import com.norvemex.purchase.activivty.MyFansActivity;
import com.norvemex.purchase.activivty.MyIntegralActivity;
import com.norvemex.purchase.activivty.MyOrder;
import com.norvemex.purchase.activivty.My_PartnerActivity;
import com.norvemex.purchase.activivty.PartnerActivity;
import com.norvemex.purchase.activivty.PersonCenterActivivty;
import com.norvemex.purchase.activivty.QianDaoActivity;
import com.norvemex.purchase.activivty.RegisterActivivty;
import com.norvemex.purchase.activivty.SettingActivity;
import com.norvemex.purchase.base.MyApplication;
import com.zjfx.zandehall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Third-party login, register / reset / bind, the Me tab and logout. */
public class AccountJobsTest extends ShopTest {

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views are ready to
        // click.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the screen a click on view id of a opened, checking it is cls. */
    static <T extends Activity> T follow(Activity a, int id, Class<T> cls) {
        click(a, id);
        // Robolectric records started activities instead of launching them; the next one is
        // started here from that same Intent so its extras carry over.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    /** Clicks, then runs the looper: ButterKnife's listeners re-enable all clicks through it. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void waitToast(String text) throws Exception {
        // Polls until the latest toast has exactly this text, since such a toast only comes after
        // the server's reply.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs in through LoginActivity's phone form. */
    public static void login(String phone, String psw) throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, psw);
        // Clicked directly, without click()'s looper run, because waitFor idles the looper itself
        // while it polls.
        login.findViewById(R.id.bt_ok).performClick();
        // The login screen finishing is the sign that the reply has been handled.
        waitFor(login::isFinishing);
    }

    /** The Me tab of a started MainActivity. */
    static ActivityController<MainActivity> meTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The tab click is followed by a looper run so the tab's content is in place before the
        // checks.
        main.get().findViewById(R.id.main_tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void qqLoginOfAnUnboundIdOpensRegisterWithTheThirdPartyExtras() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.tv_login_qq).performClick();
        waitFor(login::isFinishing);
        // The register request must carry type 1, a thirdid beginning with qq_ and a non-empty
        // token, while the app stays logged out until the form is sent.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivivty.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        assertTrue(next.getStringExtra("thirdid").startsWith("qq_"));
        assertFalse(next.getStringExtra("thirdtoken").isEmpty());
        assertFalse(MyApplication.getInstance().isUserLogin());
    }

    @Test
    public void bindingAWeiboIdMakesTheNextWeiboLoginLogIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, new Intent());
        login.findViewById(R.id.tv_login_wb).performClick();
        waitFor(login::isFinishing);
        Intent bind = shadowOf(login).getNextStartedActivity();
        // Started from the very Intent the login screen asked for, so the register screen runs
        // with the third-party extras.
        RegisterActivivty register = start(RegisterActivivty.class, bind);
        type(register, R.id.et_phone, "13512345678");
        type(register, R.id.et_password, "secret1");
        register.findViewById(R.id.bt_ok).performClick();
        waitFor(register::isFinishing);
        // Binding logs the user in under the thirdName passed in those extras.
        assertEquals(bind.getStringExtra("thirdName"), MyApplication.getInstance().getMemberName());

        SettingActivity setting = start(SettingActivity.class, new Intent());
        // Logging out first means the second Weibo login starts from a logged-out app.
        setting.findViewById(R.id.bt_logout).performClick();
        waitFor(setting::isFinishing);
        LoginActivity again = start(LoginActivity.class, new Intent());
        again.findViewById(R.id.tv_login_wb).performClick();
        waitFor(again::isFinishing);
        assertTrue(MyApplication.getInstance().isUserLogin());
        // The server now knows the id, so this login starts no register screen.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void registerMakesAnAccountAndLogsIn() throws Exception {
        // The title bar's right button opens RegisterActivivty from the login screen.
        RegisterActivivty register = follow(start(LoginActivity.class, new Intent()), R.id.bt_title_right,
                RegisterActivivty.class);
        type(register, R.id.et_phone, "13611112222");
        type(register, R.id.et_password, "abcdef");
        register.findViewById(R.id.bt_ok).performClick();
        waitFor(register::isFinishing);
        assertTrue(MyApplication.getInstance().isUserLogin());
        // The new member's name ends in the last four digits of the phone number, 2222 here.
        assertEquals("用户2222", MyApplication.getInstance().getMemberName());
    }

    @Test
    public void registerRefusesATakenPhoneABadPhoneAndAShortPassword() throws Exception {
        RegisterActivivty register = start(RegisterActivivty.class, new Intent());
        type(register, R.id.et_phone, "23800138000");
        type(register, R.id.et_password, "abcdef");
        register.findViewById(R.id.bt_ok).performClick();
        // The first two toasts are read without waiting, so these checks run on the screen itself;
        // only the taken number needs the server's reply.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_phone, "13800138000");
        type(register, R.id.et_password, "abcde");
        register.findViewById(R.id.bt_ok).performClick();
        assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_password, "abcdef");
        register.findViewById(R.id.bt_ok).performClick();
        waitToast("该手机号已注册");
        // A refused registration keeps the screen open and the user logged out.
        assertFalse(register.isFinishing());
        assertFalse(MyApplication.getInstance().isUserLogin());
    }

    @Test
    public void resetPasswordChangesThePassword() throws Exception {
        RegisterActivivty reset = follow(start(LoginActivity.class, new Intent()), R.id.tv_forget_psw,
                RegisterActivivty.class);
        // Forgot password opens the same register screen, marked by the isUpdatePsw extra.
        assertTrue(reset.getIntent().getBooleanExtra("isUpdatePsw", false));
        type(reset, R.id.et_phone, "13800138000");
        type(reset, R.id.et_password, "newpass");
        reset.findViewById(R.id.bt_ok).performClick();
        waitFor(reset::isFinishing);
        // A reset does not log in; the following login with the new password shows that the change
        // took.
        assertFalse(MyApplication.getInstance().isUserLogin());
        login("13800138000", "newpass");
        assertTrue(MyApplication.getInstance().isUserLogin());
    }

    @Test
    public void meTabShowsTheLoginButtonThenTheUsersFigures() throws Exception {
        ActivityController<MainActivity> main = meTab();
        MainActivity a = main.get();
        assertTrue(shown(a, R.id.bt_login));
        follow(a, R.id.bt_login, LoginActivity.class);
        // The main screen is paused around the login and resumed after it, as when returning to
        // it; the user's figures are then awaited.
        main.pause();
        login("13800138000", "123456");
        main.resume();
        // Waits on one figure from the server's reply, then checks the rest of the user's data in
        // a single snapshot.
        waitFor(() -> texts(a).contains("128.50"));
        String shown = texts(a);
        assertFalse(shown(a, R.id.bt_login));
        assertTrue(shown, shown.contains("小张") && shown.contains("560") && shown.contains("V2"));
        waitFor(() -> shown(a, R.id.tv_wait_pay_num)); // the order badges of the new login
    }

    @Test
    public void meTabEntriesOpenTheirScreensAndGateOnLogin() throws Exception {
        MainActivity out = meTab().get();
        RecyclerView outGrid = out.findViewById(R.id.myfg_recyclerview_hor);
        // While logged out, each of these five entries opens LoginActivity instead of its own
        // screen.
        for (View v : new View[]{out.findViewById(R.id.imageView_setting), out.findViewById(R.id.rela_collect),
                out.findViewById(R.id.rela_indentify), out.findViewById(R.id.rela_sign), outGrid.getChildAt(0)}) {
            v.performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        }
        login("13800138000", "123456");
        // A fresh Me tab is built after login, since the earlier one was set up while logged out.
        MainActivity a = meTab().get();
        waitFor(() -> texts(a).contains("128.50"));
        int[] ids = {R.id.head_icon, R.id.imageView_setting, R.id.layout_yue, R.id.layout_fans, R.id.layout_jifen,
                R.id.rela_collect, R.id.rela_indentify, R.id.rela_sign, R.id.my_about};
        // Parallel to ids: the i-th click must start the i-th screen.
        Class<?>[] screens = {PersonCenterActivivty.class, SettingActivity.class, BalanceActivity.class,
                MyFansActivity.class, MyIntegralActivity.class, MyCollectionActivity.class, My_PartnerActivity.class,
                QianDaoActivity.class, AboutUsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            // click() runs the looper after each click, so the next entry responds.
            click(a, ids[i]);
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        RecyclerView grid = a.findViewById(R.id.myfg_recyclerview_hor);
        // The null for the fourth cell means its click starts no screen; the check then compares
        // null with null.
        Class<?>[] cells = {BalanceActivity.class, FanliActivity.class, PartnerActivity.class, null, MyOrder.class,
                IntegralGoodsActivity.class};
        for (int i = 0; i < cells.length; i++) {
            grid.getChildAt(i).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(cells[i] == null ? null : cells[i].getName(), next == null ? null : next.getComponent().getClassName());
        }
    }

    @Test
    public void settingLogsOutAndTheMeTabShowsTheLoginButton() throws Exception {
        login("13800138000", "123456");
        ActivityController<MainActivity> main = meTab();
        MainActivity a = main.get();
        waitFor(() -> texts(a).contains("小张"));
        SettingActivity setting = follow(a, R.id.imageView_setting, SettingActivity.class);
        // Paused before logout and resumed after it, so the Me tab shows the logged-out state on
        // return: the login button and no user name.
        main.pause();
        setting.findViewById(R.id.bt_logout).performClick();
        waitFor(setting::isFinishing);
        main.resume();
        assertFalse(MyApplication.getInstance().isUserLogin());
        assertTrue(shown(a, R.id.bt_login));
        assertFalse(texts(a).contains("小张"));
    }
}
