/*
 * Runs the wallet screens under Robolectric and checks the server's own figures through api(),
 * which posts a form-encoded apiCode call carrying the token from NetworkManager.getPostToken.
 * login() stores the server's LoginData as the app's saved user. userInfo() reads that saved token
 * to fetch one field, so it needs login() to have run first. The screen tests share click(),
 * type(), next() and logged() to tap views, fill fields, read the next started activity and search
 * the log. Two tests set PaidPayTask to true, and unpaid() sets it back after every test.
 */
package com.norvemex.purchase.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PaidPayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvemex.purchase.ShopTest;
import com.norvemex.purchase.activivty.BalanceActivity;
import com.norvemex.purchase.activivty.BindCardActivity;
import com.norvemex.purchase.activivty.ChoosePayWay;
import com.norvemex.purchase.activivty.FukaActivity;
import com.norvemex.purchase.activivty.GetcashActivity;
import com.norvemex.purchase.activivty.QianbaoActivity;
import com.norvemex.purchase.activivty.RechargeActivity;
import com.norvemex.purchase.activivty.Yue_t1Activity;
import com.norvemex.purchase.domain.LoginData;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.SharedPreference;
import com.zjfx.zandehall.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Balance, withdraw, card purchase, recharge, card binding and the wallet pages. */
public class WalletJobsTest extends ShopTest {

    @After
    public void unpaid() {
        // set is called on the class, not an instance, so without this a paid setting would
        // outlive the test that made it.
        PaidPayTask.set(false);
    }

    /** Posts one apiCode call to the server as the app does (token last); returns its reply. */
    public static JsonObject api(String code, String... kv) throws Exception {
        // LinkedHashMap keeps insertion order: apiCode first, then the pairs as given. The token
        // is computed from exactly these fields and appended last.
        Map<String, String> p = new LinkedHashMap<>();
        p.put("apiCode", code);
        // kv alternates name and value; an odd count throws ArrayIndexOutOfBoundsException at kv[i
        // + 1].
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        p.put("token", NetworkManager.getInstance().getPostToken(p));
        StringBuilder body = new StringBuilder();
        // Values are URL-encoded and keys are not. For example, api("_login_001", "username",
        // "13800138000", "loginPass", "123456") sends
        // apiCode=_login_001&username=13800138000&loginPass=123456&token=… .
        for (Map.Entry<String, String> e : p.entrySet())
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(Constant.URL_BASE).openConnection();
        // Asking for output makes HttpURLConnection send a POST.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException for an error status, so a failing call ends the test
        // instead of parsing an error page.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \\A delimiter makes next() return the whole body as one token; an empty body
            // throws NoSuchElementException.
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }

    /** Logs in as the app does: the server's LoginData saved with SharedPreference. */
    public static void login(String phone, String password) throws Exception {
        // Only the reply's info member becomes LoginData; a reply without it gives null to
        // fromJson, which then returns null.
        LoginData data = new Gson().fromJson(api("_login_001", "username", phone, "loginPass", password).get("info"), LoginData.class);
        SharedPreference.saveUserData(RuntimeEnvironment.getApplication(), data, true);
    }

    public static String userInfo(String key) throws Exception {
        // Reads the token login() saved, so login() must come first in the test.
        String token = SharedPreference.getUserData(RuntimeEnvironment.getApplication()).getUserToken();
        // key is the field name as the server spells it, e.g. banlance in the balance checks
        // below.
        return api("_user_info_001", "userToken", token).getAsJsonObject("info").get(key).getAsString();
    }

    /** Clicks a view, then lets the main looper run (ButterKnife's clicks are debounced until it does). */
    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static Class<?> next(Activity a) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own start; null means nothing was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : Class.forName(i.getComponent().getClassName());
    }

    public static boolean logged(String tag, String text) {
        // Matches a substring anywhere in a message logged under tag, e.g. total_amount=1000
        // inside a FukaActivity line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.contains(text)) return true;
        return false;
    }

    @Test
    public void balanceShowsFiguresAndOpensItsPages() throws Exception {
        login("13800138000", "123456");
        BalanceActivity a = Robolectric.buildActivity(BalanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BalanceActivity.class).putExtra("mony", "128.50")).setup().get();
        // The test waits until 1.20 is shown, then checks 128.50 from the extra together with
        // 4.50.
        waitFor(() -> texts(a).contains("1.20"));
        assertTrue(texts(a).contains("128.50") && texts(a).contains("4.50"));
        click(a, R.id.button_chongzhi);
        // Because next consumes each intent, every click below is matched only to the activity it
        // started itself.
        assertEquals(FukaActivity.class, next(a));
        click(a, R.id.rela_fuka);
        assertEquals(QianbaoActivity.class, next(a));
        click(a, R.id.bt_title_right);
        assertEquals(GetcashActivity.class, next(a));
        click(a, R.id.bt_title_left);
        assertTrue(a.isFinishing());
    }

    @Test
    public void withdrawSendsTheFormAndItsDialogCloses() throws Exception {
        login("13800138000", "123456");
        GetcashActivity a = Robolectric.buildActivity(GetcashActivity.class).setup().get();
        click(a, R.id.get_code);
        TextView code = a.findViewById(R.id.get_code);
        // After the code request, the button shows a countdown from 60 and refuses clicks
        // meanwhile.
        assertTrue(code.getText().toString().contains("60") && !code.isClickable());
        type(a, R.id.zhifubao_name, "张三");
        type(a, R.id.zhifubao_num, "zs@example.com");
        type(a, R.id.cash_count, "100");
        click(a, R.id.go_cash);
        // The framework AlertDialog is awaited, then its positive button is pressed and the looper
        // run so the dismissal is processed.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // 128.50 less the 100 withdrawn leaves 28.50 on the server.
        assertEquals("28.50", userInfo("banlance"));
    }

    @Test
    public void withdrawAboveTheBalanceIsRefused() throws Exception {
        login("13800138000", "123456");
        GetcashActivity a = Robolectric.buildActivity(GetcashActivity.class).setup().get();
        type(a, R.id.zhifubao_name, "张三");
        type(a, R.id.zhifubao_num, "zs@example.com");
        type(a, R.id.cash_count, "1000");
        click(a, R.id.go_cash);
        // 1000 exceeds the 128.50 balance: the toast comes, no dialog is shown and the balance
        // stays.
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("128.50", userInfo("banlance"));
    }

    /** Picks the card at position, confirms, and waits for FukaActivity's pay result. */
    private static void buyCard(FukaActivity a, int position, String result) throws Exception {
        RecyclerView list = a.findViewById(R.id.fuka_recyclerview);
        // Measuring and laying out the list creates its view holders;
        // findViewHolderForAdapterPosition gives null for a position that is not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imageview16_yue).performClick();
        // The confirm is a support-library AlertDialog, which ShadowAlertDialog does not track, so
        // it is taken as the latest dialog and cast.
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The pay result is read from FukaActivity's log, so result must be a substring of a
        // logged line.
        waitFor(() -> logged("FukaActivity", result));
    }

    @Test
    public void cardPurchaseIsAnsweredUnpaidAndBuysNothing() throws Exception {
        login("13800138000", "123456");
        FukaActivity a = Robolectric.buildActivity(FukaActivity.class).setup().get();
        // Card at position 1, unpaid: the log shows 支付失败 and an order with total_amount=1000, and
        // the balance stays 128.50.
        buyCard(a, 1, "支付失败");
        assertTrue(logged("FukaActivity", "total_amount=1000"));
        assertEquals("128.50", userInfo("banlance"));
    }

    @Test
    public void cardPurchaseReadsAPaidResult() throws Exception {
        login("13800138000", "123456");
        PaidPayTask.set(true);
        FukaActivity a = Robolectric.buildActivity(FukaActivity.class).setup().get();
        // With the flag set, a line containing 9000 is logged for card 0 and no failure is logged.
        buyCard(a, 0, "9000");
        assertFalse(logged("FukaActivity", "支付失败"));
    }

    /** Types an amount, taps 充值 and picks Alipay in ChoosePayWay. */
    private static RechargeActivity recharge(String amount) throws Exception {
        login("13800138000", "123456");
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        type(a, R.id.tv_total_balance, amount);
        click(a, R.id.btn_recharge);
        // Peeking leaves the startActivityForResult call queued, so the next line can take it off.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent choose = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ChoosePayWay.class.getName(), choose.getComponent().getClassName());
        // payMoney is a float; "50" gives 50.0f, compared within 0.001.
        assertEquals(Float.parseFloat(amount), choose.getFloatExtra("payMoney", 0), 0.001);
        // Robolectric finds the pending request by this intent; 100 goes to onActivityResult as
        // the result code, with payWay 1 in the data.
        shadowOf(a).receiveResult(choose, 100, new Intent().putExtra("payWay", 1));
        return a;
    }

    @Test
    public void rechargeGoesToPaymentAndCreditsNothingUnpaid() throws Exception {
        RechargeActivity empty = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // Tapping with an empty amount only shows the prompt and starts nothing.
        click(empty, R.id.btn_recharge);
        assertTrue(ShadowToast.showedToast("请输入充值金额"));
        assertNull(shadowOf(empty).getNextStartedActivityForResult());
        // Clears the recorded toasts so the next check sees only a toast from the second tap.
        ShadowToast.reset();
        // A lone dot is refused with the same prompt.
        type(empty, R.id.tv_total_balance, ".");
        click(empty, R.id.btn_recharge);
        assertTrue(ShadowToast.showedToast("请输入充值金额"));

        RechargeActivity a = recharge("50");
        View progress = a.findViewById(R.id.common_progress);
        waitFor(() -> progress.getVisibility() != View.VISIBLE); // the Alipay order string came
        // About 200 ms in ten steps lets late callbacks post to the main looper and run, so a
        // wrongful finish or credit would show below.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(a.isFinishing());
        // Unpaid, the 50 is not credited.
        assertEquals("128.50", userInfo("banlance"));
    }

    @Test
    public void paidRechargeIsCreditedAndConfirmed() throws Exception {
        PaidPayTask.set(true);
        RechargeActivity a = recharge("50");
        waitFor(a::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // 128.50 plus the 50 recharged gives 178.50.
        assertEquals("178.50", userInfo("banlance"));
    }

    @Test
    public void bindCardBindsOnceAndReturnsTheCard() throws Exception {
        login("13800138000", "123456");
        BindCardActivity a = Robolectric.buildActivity(BindCardActivity.class).setup().get();
        // Disabled while the card field is empty.
        assertFalse(a.findViewById(R.id.bt_ok).isEnabled());
        // Spaces around the number are trimmed: the result extra is 6222001.
        type(a, R.id.et_name, " 6222001 ");
        click(a, R.id.bt_ok);
        waitFor(a::isFinishing);
        assertEquals("绑定成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("6222001", shadowOf(a).getResultIntent().getStringExtra("card"));

        // The same number a second time is refused, and the screen stays open.
        BindCardActivity again = Robolectric.buildActivity(BindCardActivity.class).setup().get();
        type(again, R.id.et_name, "6222001");
        click(again, R.id.bt_ok);
        waitFor(() -> "该卡号已绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void bankCardButtonNeedsEveryField() {
        // With isLongYuan false, all three fields must hold non-blank text before bt_ok enables.
        // Whitespace alone does not count, and clearing any field disables it again.
        BindCardActivity a = Robolectric.buildActivity(BindCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BindCardActivity.class).putExtra("isLongYuan", false)).setup().get();
        View ok = a.findViewById(R.id.bt_ok);
        type(a, R.id.et_name, "6222001");
        assertFalse(ok.isEnabled());
        type(a, R.id.et_bank, "工商银行");
        assertFalse(ok.isEnabled());
        type(a, R.id.et_bank_name, "   ");
        assertFalse(ok.isEnabled());
        type(a, R.id.et_bank_name, "张三");
        assertTrue(ok.isEnabled());
        type(a, R.id.et_name, "");
        assertFalse(ok.isEnabled());
    }

    @Test
    public void walletPagesOpenAndGoBack() {
        QianbaoActivity q = Robolectric.buildActivity(QianbaoActivity.class).setup().get();
        assertTrue(texts(q).contains("我的钱包"));
        // One page closes through its back view, the other through the system back.
        click(q, R.id.global_back);
        assertTrue(q.isFinishing());
        Yue_t1Activity y = Robolectric.buildActivity(Yue_t1Activity.class).setup().get();
        assertTrue(texts(y).contains("余额明细"));
        y.onBackPressed();
        assertTrue(y.isFinishing());
    }
}
