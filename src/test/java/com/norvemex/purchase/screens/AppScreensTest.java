/*
 * Drives the app under Robolectric against the local shop server: the launcher intent and
 * MainActivity's four tabs, the phone login started from the Me tab, login while the server is
 * stopped, and each activity of the manifest opened once. Network work is awaited with settle(),
 * which watches the Volley queue from queue() for requests started after forgetEarlierRequests()
 * took its snapshot into the shared earlier set. logIn() builds on type() and settle(). The
 * manifest sweep fills each intent through putCallersExtras() before building the activity.
 */
package com.norvemex.purchase.screens;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.norvemex.purchase.ShopTest;
import com.norvemex.purchase.activivty.LoginActivity;
import com.norvemex.purchase.activivty.MainActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.ConfirmOrderData;
import com.norvemex.purchase.domain.DeliveryAddr;
import com.norvemex.purchase.domain.IntegralIndiana;
import com.norvemex.purchase.domain.ShoppingCartGoods;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.SharedPreference;
import com.zjfx.zandehall.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import javax.imageio.ImageIO;

import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a user meets it: the launcher's MainActivity and its tabs, every screen of the
 * manifest opened as its callers open it, and the phone login from the Me tab.
 */
public class AppScreensTest extends ShopTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Requests already queued when the test began. The set compares by identity, so each Request
     * object counts once whatever its equals does. JUnit builds a new instance for each test
     * method, so the set starts empty each time.
     */
    private final Set<Request<?>> earlier = Collections.newSetFromMap(new IdentityHashMap<>());

    /** Requests of earlier tests whose replies were never delivered are not waited for. */
    @Before
    public void forgetEarlierRequests() throws Exception {
        // Volley's cancelAll(RequestFilter) offers each current request to the filter and cancels
        // only those it accepts. This filter records each one and always answers false, so nothing
        // is cancelled and the call only serves to list the queue.
        queue().cancelAll(request -> earlier.add(request) && false);
    }

    /** Waits until the app's request queue has delivered every reply (and what they set off). */
    private void settle() throws Exception {
        RequestQueue queue = queue();
        waitFor(() -> {
            int[] pending = {0};
            // The same listing trick: pending[0]++ < 0 is reached only for requests not in
            // earlier, counts them and is always false, so none is cancelled. A request stays
            // listed until it finishes, so a reply whose handler queues another request keeps the
            // count above zero; with two new requests the count is 2 and the check fails until
            // both finish.
            queue.cancelAll(request -> !earlier.contains(request) && pending[0]++ < 0);
            return pending[0] == 0;
        });
    }

    /** Types the phone and password into LoginActivity; true if its login button lets them in. */
    private static boolean type(LoginActivity login, String password) {
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // The phone is always 13800138000. The result is only the button's enabled state after
        // both texts are set, e.g. false for the five-digit password in phoneLoginFromTheMeTab.
        return login.findViewById(R.id.bt_ok).isEnabled();
    }

    /** Types the phone and password and taps the login button. */
    private void logIn(LoginActivity login, String password) throws Exception {
        // Fails here if the button stays disabled, so a password the screen refuses is never sent.
        assertTrue(type(login, password));
        login.findViewById(R.id.bt_ok).performClick();
        // Waits for the login request and whatever its reply starts before the caller checks
        // toasts or saved data.
        settle();
    }

    @Test
    public void startsAtMainActivityWithFourTabs() throws Exception {
        // Resolves the launcher activity from the manifest, so the assertion checks the manifest's
        // declaration instead of assuming MainActivity.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible; settle
        // then lets the first tab's requests complete.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        settle();
        // What only each tab shows: 首页 the 精选 block (seed group 13), 美物赏析 the first news,
        // 购物车 its checkout button, 我的 the login button.
        String[] only = {"婴儿推车", "黄酒的喝法", "结算", "登录"};
        // ids[i] and only[i] pair up by index, so tab i is expected to show only[i] and none of
        // the other three.
        int[] ids = {R.id.main_tab_home, R.id.main_tab_news, R.id.main_tab_cart, R.id.main_tab_me};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            settle();
            String shown = texts(main);
            // The tab bar's four labels must stay visible whichever tab is selected.
            assertTrue(shown, shown.contains("首页\n美物赏析\n购物车\n我的"));
            for (int j = 0; j < only.length; j++) {
                // Text j must appear exactly when j == i: after clicking the cart tab (i = 2), 结算
                // must show and 婴儿推车, 黄酒的喝法 and 登录 must not.
                assertEquals("tab " + i + " showing " + only[j] + ": " + shown, i == j, shown.contains(only[j]));
            }
        }
    }

    @Test
    public void phoneLoginFromTheMeTab() throws Exception {
        // The controller is kept, not only the activity, so main can be paused and later resumed
        // around the login.
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        main.findViewById(R.id.main_tab_me).performClick();
        settle();
        main.findViewById(R.id.bt_login).performClick();
        // getNextStartedActivity takes the intent off Robolectric's list of started activities;
        // the LoginActivity is then built from that very intent.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Pausing main here and resuming it after login mirrors LoginActivity covering it and then
        // closing.
        mainController.pause();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();

        // Five digits leave the login button disabled.
        assertFalse(type(login, "12345"));
        // An enabled button with a wrong password: the toast shows, the screen stays open and no
        // user counts as logged in.
        logIn(login, "654321");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.getInstance().isUserLogin());

        // The right password finishes LoginActivity and saves the server's user, whose nickname is
        // 小张.
        logIn(login, "123456");
        assertTrue(login.isFinishing());
        assertEquals("小张", SharedPreference.getUserData(app()).getNickname());
        assertTrue(MyApplication.getInstance().isUserLogin());
        // Main is resumed before its views are checked, and settle covers any requests it sends on
        // resume.
        mainController.resume();
        settle();
        assertEquals(View.GONE, main.findViewById(R.id.bt_login).getVisibility());
        assertTrue(texts(main), texts(main).contains("小张"));
    }

    @Test
    public void loginWithoutTheServerStaysOnTheLoginScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The port is kept so the restarted server listens where the stopped one did.
        int port = server.getPort();
        server.stop();
        try {
            // With nothing listening, the login request ends in an error delivery, which settle
            // waits for like a reply.
            logIn(login, "123456");
        } finally {
            // Restarted in finally so later tests have a server even if logIn throws; this
            // replaces the inherited server field.
            server = ShopServer.start(port);
        }
        assertFalse(login.isFinishing());
        assertFalse(MyApplication.getInstance().isUserLogin());
    }

    @Test
    public void hangOutReturnsToMainActivity() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // No settle is needed: only the started intent and the finishing state are checked.
        login.findViewById(R.id.tv_hang_out).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void everyActivityOfTheManifestOpensWithItsCallersExtras() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Logs in first, so each screen opens with a logged-in user saved.
        logIn(login, "123456");
        ActivityInfo[] activities = app().getPackageManager()
                .getPackageInfo(app().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Guards the loop: a manifest read as empty or nearly so would otherwise pass with few or
        // no screens tried.
        assertTrue(activities.length > 60);
        for (ActivityInfo info : activities) {
            Intent intent = new Intent().setClassName(app(), info.name);
            // Takes the simple class name, e.g. com.norvemex.purchase.activivty.BalanceActivity
            // gives BalanceActivity. A name without a dot is kept whole, since lastIndexOf gives
            // -1.
            putCallersExtras(info.name.substring(info.name.lastIndexOf('.') + 1), intent);
            try {
                // asSubclass throws ClassCastException for a declared class that is not an
                // Activity. The catch below turns that, like any other failure, into an
                // AssertionError naming the screen.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                        Class.forName(info.name).asSubclass(Activity.class), intent).setup();
                settle();
                // A screen that calls finish while opening or while its replies arrive fails here.
                assertFalse(info.name + " closed itself", controller.get().isFinishing());
                // Each screen is destroyed before the next is built, so only one runs at a time.
                controller.pause().stop().destroy();
            } catch (Exception e) {
                throw new AssertionError(info.name, e);
            }
        }
    }

    /** The extras the screen's callers put in (named in each line); none where they put none. */
    private static void putCallersExtras(String screen, Intent intent) throws Exception {
        // Image extras point under /Uploads; Pages.serve answers a .png path there with a
        // generated image when nothing was uploaded to it.
        String img = Constant.HOST + "/Uploads/goods/34.png";
        // Keys are simple class names from the manifest. Extra names such as mony are kept exactly
        // as written, since intent extras are looked up by the same string.
        switch (screen) {
            case "BalanceActivity": // MyFragment: the balance it shows
                intent.putExtra("mony", "128.50");
                break;
            case "MyFansActivity": // MyFragment: the fan count it shows
                intent.putExtra("fans", "2");
                break;
            case "ChoosePayWay": // PayActivity.startPay
                intent.putExtra("payMoney", 56.8f);
                break;
            case "ClipingActivity": // PersonCenterActivivty: the photo PickNativePics returned
                // ClipingActivity gets a file path, so a real file is written: a 300x200 PNG, all
                // black since a new TYPE_INT_RGB image starts at zero.
                File photo = new File(app().getCacheDir(), "photo.png");
                ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
                intent.putExtra("path", photo.getPath());
                break;
            case "ConfirmAddress": // ConfirmOrderActivivty view_user_addr
                intent.putExtra("choosedAddrId", "11").putExtra("isManager", false);
                break;
            case "EditAddress": // ConfirmAddress: edit a row of _receipt_001
                // Gson's fromJson(String) reads leniently, which is why single quotes and unquoted
                // names work here.
                intent.putExtra("deliveryAddr", new Gson().fromJson("{deliveryAddrId:'11',consignee:'张三',"
                        + "phone:'13800138000',province:'浙江省',city:'杭州市',area:'西湖区',addrDetail:'文三路100号',"
                        + "isDefault:'1'}", DeliveryAddr.class));
                break;
            case "ConfirmOrderActivivty": // ShoppingCartFragment bt_ok: the ticked cart line
                // 46.8f equals 2 × 23.4, the two numbers given to the single cart line.
                intent.putExtra("orderDatas", new ConfirmOrderData(46.8f, Collections.singletonList(
                        new ShoppingCartGoods("12", "100002", "手撕牛肉干", 2, "23.4", img, "10")), 1)).putExtra("fee", 0);
                break;
            case "ContactKefu": // MyOrderBase: refund of a finished order
                intent.putExtra("id", "20240401100000001").putExtra("img", img).putExtra("title", "进口奶粉")
                        .putExtra("price", "169.2");
                break;
            case "EvalutionGoods": // MyOrderBase: evaluate an order waiting for it
                intent.putExtra("id", "20240504100000001").putExtra("img", img).putExtra("title", "芒果干");
                break;
            case "GoodsDetailActitvivty": // the goods lists
            // Falls through, so both goods screens get goods id 12.
            case "GoodsEvalutionActivity":
                intent.putExtra("id", "12");
                break;
            case "IntegralIndianaRecordsActivity": // started by nothing: the extras it reads
                intent.putExtra("img_path", img).putExtra("title", "蓝牙耳机").putExtra("data", new Gson().fromJson(
                        "{number:'202405010',attendTime:'2',integralIndianaRecords:[{time:'2024-05-01 10:00:00',"
                                + "number:'10000001'}]}", IntegralIndiana.class));
                break;
            case "MemberRankActivity": // PersonCenterActivivty rela_member_rank
                intent.putExtra("member_rank", 1);
                break;
            case "MyOrder": // ConfirmOrderActivivty after a payment
                intent.putExtra("item", 2).putExtra("type", 1);
                break;
            case "MyOrderDetail": // OrderAllFragment row
                intent.putExtra("type", 1).putExtra("id", "20240504100000001");
                break;
            case "MyPayCodeActivity": // started by nothing: the extras it reads
                intent.putExtra("bar_code", img).putExtra("qr_code", img);
                break;
            case "MySpreadActivity":
                intent.putExtra("spread_code", "ZD8K2Q").putExtra("spread_code_img", img);
                break;
            case "PickNativePics": // PersonCenterActivivty, ContactKefu, the certification screens
                intent.putExtra("picsLimit", 1);
                break;
            case "RegisterActivivty": // LoginActivity tv_forget_psw
                intent.putExtra("isUpdatePsw", true);
                break;
            case "SearchActivity": // IntegralGoodsActivity bt_title_right
                intent.putExtra("cat", "2");
                break;
            case "WebViewActivity": // DaolongFragment row
                intent.putExtra("title", "美物赏析").putExtra("URI", Constant.HOST + "/news/13.html");
                break;
            // Every other screen gets an intent with only its class set.
            default:
                break;
        }
    }
}
