/*
 * Drives the order-confirmation screen end to end under Robolectric against the test server, for
 * buy-now, cart, points (flag 2) and draw (flag "3") orders. Each test logs a seed user in through
 * the inherited login. It then builds ConfirmOrderActivivty from an Intent made by buyNow or
 * points, or reaches it from the cart tab, and open waits until the loaded amount shows.
 * submitAndPay clicks bt_ok, picks the first payment row and returns ChoosePayWay's result to the
 * order screen, after which the test follows the MyOrder or MyTakeOrder screen that starts. Server
 * state is checked afterwards through info calls such as newestOrder and points, which need the
 * token that login keeps.
 */
package com.norvemex.purchase.cart;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PaidPayTask;
import com.google.gson.JsonObject;
import com.norvemex.purchase.activivty.ChoosePayWay;
import com.norvemex.purchase.activivty.ConfirmOrderActivivty;
import com.norvemex.purchase.activivty.LoginActivity;
import com.norvemex.purchase.activivty.MainActivity;
import com.norvemex.purchase.activivty.MyOrder;
import com.norvemex.purchase.activivty.MyTakeOrder;
import com.norvemex.purchase.domain.ConfirmOrderData;
import com.norvemex.purchase.domain.ShoppingCartGoods;
import com.zjfx.zandehall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Confirm order, its modes and the payment. User 1 has 560 points, 30 gold and a default address (文三路100号). */
public class CheckoutJobsTest extends CartTest {
    /**
     * The order screen under test, set by open or by a test itself; text and submitAndPay read it,
     * so it must be set first.
     */
    private ConfirmOrderActivivty confirm;

    /** The order screen started with the caller's Intent, once it shows the amount it loads to. */
    private void open(Intent intent, String amount) throws Exception {
        // setup takes the screen through to resumed, so its loads start here, and the wait below
        // polls until their replies are shown.
        confirm = Robolectric.buildActivity(ConfirmOrderActivivty.class, intent).setup().get();
        // Done once tv_account shows amount; only when the flag extra is the Integer 2 does it
        // also wait for view_use_madou to become visible. A String flag such as "1" or "3" never
        // equals Integer 2, so those modes wait on the amount alone.
        waitFor(() -> text(R.id.tv_account).equals(amount) && (!Integer.valueOf(2).equals(intent.getExtras().get("flag"))
                || confirm.findViewById(R.id.view_use_madou).getVisibility() == View.VISIBLE)); // points mode: the counts came
    }

    /**
     * The id must belong to a TextView on the current confirm screen.
     */
    private String text(int id) {
        return ((TextView) confirm.findViewById(id)).getText().toString();
    }

    /** As GoodsDetailActitvivty's buy-now puts them: flag "1", the fee as a String. */
    private static Intent buyNow(String goodsId, String itemId, String title, float price, String postage) {
        // Count 1 with the price as text, e.g. 23.4f gives "23.4"; itemId is passed separately so
        // the SKU can differ from the goods, as with goods 1 and item 5101.
        ShoppingCartGoods g = new ShoppingCartGoods(goodsId, itemId, title, 1, "" + price, "", postage);
        return new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivivty.class)
                .putExtra("orderDatas", new ConfirmOrderData(price, new ArrayList<>(Arrays.asList(g)), 1))
                .putExtra("fee", postage).putExtra("flag", "1").putExtra("takePrice", 0).putExtra("takeLimit", 0);
    }

    /** A points (2) or draw (3, as OrderTakeFragment's 追加人次 puts it) order with the points price and the limit. */
    private static Intent points(Serializable flag, String goodsId, String title, int takePrice, int takeLimit) {
        // The goods id fills both id fields and the postage is "0", which the row shows as its 0;
        // takePrice is also the line price and the order total.
        ShoppingCartGoods g = new ShoppingCartGoods(goodsId, goodsId, title, 1, "" + takePrice, "", "0");
        return new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivivty.class)
                .putExtra("orderDatas", new ConfirmOrderData(takePrice, new ArrayList<>(Arrays.asList(g)), 1))
                .putExtra("flag", flag).putExtra("takePrice", takePrice).putExtra("takeLimit", takeLimit);
    }

    /** bt_ok, then Alipay in ChoosePayWay; the stand-in answers as the test set it. */
    private ChoosePayWay submitAndPay() throws Exception {
        confirm.findViewById(R.id.bt_ok).performClick();
        // Submitting posts the order first, so the payment screen starts only after the reply;
        // peek waits for that start without taking it, and next then takes it.
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        ChoosePayWay way = next(confirm, ChoosePayWay.class);
        ListView ways = way.findViewById(R.id.listview);
        // Row 0 of the payment list is chosen; returnResult then hands ChoosePayWay's result code
        // and Intent to confirm, which goes on to start the orders screen the tests follow.
        ways.performItemClick(ways.getChildAt(0), 0, 0);
        returnResult(confirm, way);
        // Returned so callers can read the amount ChoosePayWay shows in tv_price.
        return way;
    }

    private JsonObject newestOrder(String type) throws Exception {
        // Page 1, 20 rows, of the user's orders of this type with any status; row 0 is taken, so
        // at least one order must exist or get(0) throws.
        return info("_invest_list_001", "type", type, "status", "", "page", "1", "size", "20")
                .getAsJsonArray("rows").get(0).getAsJsonObject();
    }

    private int points() throws Exception {
        // The user's points (integral), read fresh from the server for before and after sums such
        // as 560 − 200 = 360.
        return info("_user_info_001").get("integral").getAsInt();
    }

    @Test
    public void loggedOutTheOrderSendsToLoginFirst() throws Exception {
        // Built before any login, so setup alone makes the screen start LoginActivity.
        ActivityController<ConfirmOrderActivivty> c = Robolectric.buildActivity(ConfirmOrderActivivty.class,
                buyNow("12", "12", "手撕牛肉干", 23.4f, "10")).setup();
        confirm = c.get();
        assertEquals(LoginActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());
        login(PHONE, "123456");
        // The screen resumes with the login now saved and goes on to show the default address.
        c.pause().resume(); // back from the login
        waitFor(() -> texts(confirm).contains("文三路100号"));
    }

    @Test
    public void cartCheckoutUnpaidLeavesTheOrderWaitingForPayment() throws Exception {
        login(PHONE, "123456");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        home.get().findViewById(R.id.main_tab_cart).performClick();
        // Runs the pending tab switch so fragment "tab2" exists and has a view before it is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        final View cart = home.get().getSupportFragmentManager().findFragmentByTag("tab2").getView();
        waitFor(() -> texts(cart).contains("手撕牛肉干"));
        cart.findViewById(R.id.checkbox).performClick(); // all
        cart.findViewById(R.id.bt_ok).performClick();
        confirm = next(home.get(), ConfirmOrderActivivty.class);
        // 62.10 for the T-shirt plus 2 × 23.40 for the 牛肉干 gives 108.90 of goods; the 10.00
        // postage makes 118.90.
        waitFor(() -> text(R.id.tv_account).equals("¥118.90"));
        String shown = texts(confirm);
        assertTrue(shown, shown.contains("收货人：张三\n13800138000\n浙江省 杭州市 西湖区\n文三路100号"));
        assertTrue(shown, shown.contains("纯棉T恤 黑色 M\n¥62.10\nx1"));
        assertEquals("¥108.90", text(R.id.tv_goods_price)); // with 牛肉干 ×2 below
        assertEquals("¥10.00", text(R.id.tv_fee)); // _postage_001
        // One gold covers one yuan, so the user's 30 gold could cover ¥30.0 of this order.
        assertTrue(shown, shown.contains("30金币可抵¥30.0"));
        ChoosePayWay way = submitAndPay();
        assertEquals("¥118.90", ((TextView) way.findViewById(R.id.tv_price)).getText().toString());
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        final MyOrder orders = next(confirm, MyOrder.class);
        assertEquals(1, orders.getIntent().getIntExtra("item", -1)); // 待付款
        waitFor(() -> texts(orders).contains("待付款\n纯棉T恤\n黑色 M\n¥62.10\nx1\n手撕牛肉干\n¥23.40\nx2\n实付款：¥118.90\n立即付款"));
        JsonObject order = newestOrder("1");
        // Left unpaid, the order stays at status 2 on the server; the paid test sees 3.
        assertEquals(2, order.get("status").getAsInt());
        assertEquals(118.9, order.get("amount").getAsDouble(), 0.001);
        home.pause().resume(); // back on the cart tab: the ordered lines have left it
        waitFor(() -> texts(cart).contains("去逛逛"));
        assertEquals(0, ((ListView) cart.findViewById(R.id.listview)).getAdapter().getCount());
        // The server's cart list is empty too, so the ordered lines were removed there and not
        // only on screen.
        assertEquals(0, info("_crad_list_001", "page", "1", "size", "10").getAsJsonArray("rows").size());
    }

    @Test
    public void paidTheOrderIsReportedAndWaitsForDelivery() throws Exception {
        login(PHONE, "123456");
        // Makes the payment task report success, so this order takes the paid path.
        PaidPayTask.set(true);
        open(buyNow("12", "12", "手撕牛肉干", 23.4f, "10"), "¥33.40");
        submitAndPay();
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        final MyOrder orders = next(confirm, MyOrder.class);
        assertEquals(2, orders.getIntent().getIntExtra("item", -1)); // 待发货
        JsonObject order = newestOrder("1");
        assertEquals(3, order.get("status").getAsInt()); // URL_PAY_BACK reached the server
        waitFor(() -> texts(orders).contains("待发货\n手撕牛肉干\n¥23.40\nx1\n实付款：¥33.40"));
    }

    @Test
    public void withoutAnAddressNoOrderIsMade() throws Exception {
        login("13700137000", "112233"); // has no address
        open(buyNow("12", "12", "手撕牛肉干", 23.4f, "10"), "¥33.40");
        assertTrue(texts(confirm).contains("请选择收货地址"));
        confirm.findViewById(R.id.bt_ok).performClick();
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        // No screen started and no order exists on the server: the missing address stops the
        // submit in the app.
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals(0, info("_invest_list_001", "type", "1", "status", "", "page", "1", "size", "20").getAsJsonArray("rows").size());
    }

    @Test
    public void theGoldDiscountIsLimitedByTheGoldAndThePrice() throws Exception {
        login(PHONE, "123456");
        open(buyNow("12", "12", "手撕牛肉干", 23.4f, "10"), "¥33.40"); // 33.40 with the fee: the 30 gold limit
        confirm.findViewById(R.id.checkbox_discount).performClick();
        // Ticking the box fills in the most allowed, min(30 gold, 33.40) = 30, so 33.40 − 30 =
        // 3.40 is left to pay.
        assertEquals("30", ((EditText) confirm.findViewById(R.id.et_discount_num)).getText().toString());
        assertEquals("¥3.40", text(R.id.tv_account));
        ((EditText) confirm.findViewById(R.id.et_discount_num)).setText("99");
        // Entering 99 is cut back to the 30 gold the user holds.
        assertEquals("30", ((EditText) confirm.findViewById(R.id.et_discount_num)).getText().toString());
        ((EditText) confirm.findViewById(R.id.et_discount_num)).setText("+5"); // a leading sign is dropped
        assertEquals("5", ((EditText) confirm.findViewById(R.id.et_discount_num)).getText().toString());
        // 33.40 − 5 = 28.40.
        assertEquals("¥28.40", text(R.id.tv_account));
        open(buyNow("7", "7", "婴儿湿巾", 20.3f, "0"), "¥20.30"); // 20.30: the price limits it to 20
        assertTrue(texts(confirm).contains("20金币可抵¥20.0"));
        confirm.findViewById(R.id.checkbox_discount).performClick();
        // 20.30 − 20 = 0.30; the reopen replaced confirm with this new screen.
        assertEquals("¥0.30", text(R.id.tv_account));
    }

    @Test
    public void theGoldDiscountIsSpentByTheOrder() throws Exception {
        login(PHONE, "123456");
        open(buyNow("12", "12", "手撕牛肉干", 23.4f, "10"), "¥33.40");
        confirm.findViewById(R.id.checkbox_discount).performClick(); // all 30 gold
        // The payment screen asks only for what the gold leaves, 3.40, and the order stores that
        // amount.
        assertEquals("¥3.40", ((TextView) submitAndPay().findViewById(R.id.tv_price)).getText().toString());
        assertEquals(3.4, newestOrder("1").get("amount").getAsDouble(), 0.001);
        // The order took all 30 gold from the user.
        assertEquals(0, info("_user_info_001").get("gold").getAsInt());
    }

    @Test
    public void buyNowOrdersTheChosenSkuNotACartLine() throws Exception {
        login(PHONE, "123456");
        // 62.30 + 6 postage = 68.30.
        open(buyNow("1", "5101", "坚果礼盒", 62.3f, "6"), "¥68.30");
        assertEquals("¥6.00", text(R.id.tv_fee));
        assertEquals("¥68.30", text(R.id.tv_account));
        submitAndPay();
        JsonObject order = newestOrder("1");
        JsonObject item = order.getAsJsonArray("goodlist").get(0).getAsJsonObject();
        assertEquals("1", item.get("id").getAsString());
        // The server ordered goods 1 with the SKU of item 5101, shown as "500g", not a cart
        // line's.
        assertEquals("500g", item.get("sku").getAsString());
        assertEquals(68.3, order.get("amount").getAsDouble(), 0.001);
        // The cart still holds its 2 lines: buy-now leaves them alone.
        assertEquals(2, info("_crad_list_001", "page", "1", "size", "10").getAsJsonArray("rows").size());
    }

    @Test
    public void pointsModeChecksThePoints() throws Exception {
        login("13900139000", "654321"); // 20 points
        open(points(2, "95", "宝宝洗发水", 200, 5), "200积分");
        assertTrue(texts(confirm).contains("宝宝洗发水\n0\n200积分\nx1")); // 0: the line's postage
        // With 20 points against a 200-point price the warning shows at once, before any submit.
        assertEquals("积分不足，无法完成购买", text(R.id.tv_take_risk));
        confirm.findViewById(R.id.bt_ok).performClick();
        assertEquals("很抱歉，您的积分不足，无法购买", ShadowToast.getTextOfLatestToast());
        // The shortage stops the submit in the app, so no screen starts.
        assertNull(shadowOf(confirm).getNextStartedActivity());
        login(PHONE, "123456");
        open(points(2, "95", "宝宝洗发水", 200, 5), "200积分");
        // User 1's 560 points cover the 200, so no warning.
        assertEquals(View.GONE, confirm.findViewById(R.id.tv_take_risk).getVisibility());
        confirm.findViewById(R.id.bt_ok).performClick(); // paid in points: no money payment
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        assertEquals(2, shadowOf(confirm).getNextStartedActivity().getIntExtra("type", 0)); // MyOrder of points orders
        JsonObject order = newestOrder("2");
        assertEquals("200", order.get("integral").getAsString());
        // 560 − 200 = 360 points left.
        assertEquals(360, points());
    }

    @Test
    public void drawModeSpendsTheCallersPointsPriceWithinItsLimit() throws Exception {
        login(PHONE, "123456");
        open(points("3", "5", "蓝牙耳机", 10, 30), "10积分"); // draw 1: 10 points a place, 30 places left
        assertTrue(texts(confirm).contains("蓝牙耳机\n0\n10积分\nx1"));
        ListView rows = confirm.findViewById(R.id.listview_goods);
        // Two taps raise the count from 1 to 3: 3 × 10 = 30 points.
        rows.getChildAt(0).findViewById(R.id.bt_add_num).performClick();
        rows.getChildAt(0).findViewById(R.id.bt_add_num).performClick();
        assertEquals("30积分", text(R.id.tv_goods_price));
        ((EditText) rows.getChildAt(0).findViewById(R.id.tv_cart_num)).setText("99");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the list shows the count again
        assertEquals("30", ((EditText) rows.getChildAt(0).findViewById(R.id.tv_cart_num)).getText().toString()); // held at takeLimit
        // 30 places × 10 points = 300.
        assertEquals("300积分", text(R.id.tv_goods_price));
        ((EditText) rows.getChildAt(0).findViewById(R.id.tv_cart_num)).setText("3");
        assertEquals("30积分", text(R.id.tv_account)); // points only, no yuan postage
        confirm.findViewById(R.id.bt_ok).performClick(); // paid in points: no money payment
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        final MyTakeOrder entries = next(confirm, MyTakeOrder.class);
        // 560 − 3 × 10 = 530.
        assertEquals(530, points());
        waitFor(() -> texts(entries).contains("蓝牙耳机\n期号：202405010\n我已参与：5人次")); // 2 before, 3 now
        // 30 places were open and 3 are taken now, leaving 27.
        assertTrue(texts(entries).contains("还需：27人次"));
    }

    @Test
    public void theServerRefusesADrawBeyondThePoints() throws Exception {
        login("13900139000", "654321"); // 20 points
        // Three places at 10 points cost 30, more than the 20 this user holds.
        open(points("3", "5", "蓝牙耳机", 10, 30), "10积分");
        ListView rows = confirm.findViewById(R.id.listview_goods);
        ((EditText) rows.getChildAt(0).findViewById(R.id.tv_cart_num)).setText("3");
        confirm.findViewById(R.id.bt_ok).performClick();
        // The refusal arrives as a toast once the server has answered.
        waitFor(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(confirm).getNextStartedActivity());
        // No points were taken.
        assertEquals(20, points());
    }
}
