/*
 * Robolectric tests drive the shop's order screens (the tabbed order list, the order detail, the
 * refund form, the review form, the pay-way chooser and the draw-entry screens) against the shop
 * server at Constant.URL_BASE. They check both what the screens show and what the server reports
 * afterwards. Each test first logs the seed user in through the server and saves that login, and a
 * teardown queues one last Volley request and waits for its reply. The helpers post signed apiCode
 * calls, read an order's detail and status back, find the current pager fragment's ListView,
 * locate an order's row by id and press its buttons by label.
 */
package com.norvemex.purchase.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PaidPayTask;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norvemex.purchase.ShopTest;
import com.norvemex.purchase.activivty.ChoosePayWay;
import com.norvemex.purchase.activivty.ConfirmOrderActivivty;
import com.norvemex.purchase.activivty.ContactKefu;
import com.norvemex.purchase.activivty.EvalutionGoods;
import com.norvemex.purchase.activivty.GoodsDetailActitvivty;
import com.norvemex.purchase.activivty.IntegralIndianaRecordsActivity;
import com.norvemex.purchase.activivty.MainActivity;
import com.norvemex.purchase.activivty.MyOrder;
import com.norvemex.purchase.activivty.MyOrderDetail;
import com.norvemex.purchase.activivty.MyTakeOrder;
import com.norvemex.purchase.activivty.PickNativePics;
import com.norvemex.purchase.activivty.WebViewActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.IntegralIndiana;
import com.norvemex.purchase.domain.LoginData;
import com.norvemex.purchase.domain.MyOrderGoodsData;
import com.norvemex.purchase.domain.OrderGoodsData;
import com.norvemex.purchase.fragment.MyFragment;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.utils.Constant;
import com.norvemex.purchase.utils.SharedPreference;
import com.zjfx.zandehall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My orders: the lists, the detail, every order action, the badges and the draw entries. */
public class OrderJobsTest extends ShopTest {
    // The seed user's money orders, one in each state.
    private static final String FINISHED = "20240401100000001", PENDING = "20240501100000001",
            DELIVER = "20240502100000001", RECEIVE = "20240503100000001", EVALUATE = "20240504100000001",
            REFUNDING = "20240505100000001", CLOSED = "20240506100000001", CANCELLED = "20240507100000001";
    // Draw entries: running, won and shipped, lost.
    private static final String DRAW_RUNNING = "30240420190000001", DRAW_WON = "30240420190000002",
            DRAW_LOST = "30240420190000003";

    @Before
    public void logIn() throws Exception {
        // These statics outlive a single test in the same JVM, so each test resets them: no
        // pending refresh request, no order change noted, and payment answering unpaid until a
        // test turns it on.
        MyOrder.refreshData = -1;
        MyFragment.orderInfoChange = false;
        PaidPayTask.set(false);
        // Logs in over HTTP rather than through the login screen; the reply's info object is
        // parsed into LoginData and saved so the app's screens start out logged in and token()
        // returns this user's token.
        JsonObject r = call("apiCode", "_login_001", "loginPass", "123456", "username", "13800138000");
        SharedPreference.saveUserData(RuntimeEnvironment.getApplication(),
                new Gson().fromJson(r.get("info"), LoginData.class), true);
    }

    /**
     * Volley lets one request per URL be in flight and finishes it on the main looper: a reply
     * left undelivered at a test's end would hold back every later one. A last request waits for them.
     */
    @After
    public void drain() throws Exception {
        // Turns paid answers off again so a test that switched them on (payAPendingOrder) cannot
        // leak into the next one.
        PaidPayTask.set(false);
        // A one-element array, because the lambdas below may only capture effectively final locals
        // and still need to flip the flag.
        final boolean[] done = {false};
        // Both the success and the error listener set the flag, so a failed reply ends the wait
        // just as a good one does.
        NetworkManager.getInstance().addRequest(new com.android.volley.toolbox.StringRequest(Constant.URL_BASE,
                r -> done[0] = true, e -> done[0] = true));
        waitFor(() -> done[0]);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void listsShowEachTabsOrdersOneRowPerGoods() throws Exception {
        MyOrder a = openOrders();
        // The indicator's texts come back one label per line, which gives six tabs in this order:
        // all, then one tab per status.
        assertEquals("全部\n待付款\n待发货\n待收货\n待评价\n退款\n", texts(a.findViewById(R.id.tab_page_indicator)));
        // Compared as sets because the list order is the server's and the pending order appears
        // once per goods row.
        assertEquals(new TreeSet<>(java.util.Arrays.asList(FINISHED, PENDING, DELIVER, RECEIVE, EVALUATE, REFUNDING,
                CLOSED, CANCELLED)), new TreeSet<>(orderIds(a)));
        assertTrue(rows(a).contains("已完成"));
        assertEquals(9, items(a).size()); // the pending order has two goods
        // status[t] is the status every row on tab t must carry, and name[t] is the label that
        // shows the tab has loaded; index 0 (the all tab) is never used because the loop starts at
        // 1.
        int[] status = {0, 2, 3, 4, 5, 6};
        String[] name = {"", "待付款", "待发货", "待收货", "待评价", "退款中"};
        for (int t = 1; t < 6; t++) {
            final int tab = t;
            tab(a, t).performClick();
            // Waits for the tab's own label to appear in a row, which proves the new fragment's
            // list has arrived before its items are checked.
            waitFor(() -> rows(a).contains(name[tab]));
            for (MyOrderGoodsData g : items(a)) {
                assertEquals(status[t], g.getStatus());
            }
        }
    }

    @Test
    public void aTabComingBackShowsItsList() throws Exception {
        MyOrder a = openOrders();
        for (int t : new int[]{1, 2, 1, 0}) { // at tab 2 the pager lets tab 0 go
            tab(a, t).performClick();
            // Runs the main looper after each click so the page change and its fragment work
            // finish before the next tab is pressed.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Back on the all tab, the recreated list must show all 9 goods rows again, not an empty
        // list.
        assertEquals(9, items(a).size());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        // Places 20 new orders so the pending tab has more than one page; each new order is newer
        // than the seed's pending order.
        for (int i = 0; i < 20; i++) {
            call("apiCode", "_order_001", "userToken", token(), "receipt_id", "11", "note", "", "good_info", "9#1");
        }
        MyOrder a = openOrders();
        tab(a, 1).performClick();
        // The first page holds exactly the 20 new orders, so the seed's pending order must not be
        // on it yet.
        waitFor(() -> items(a).size() == 20);
        assertFalse(orderIds(a).contains(PENDING));
        ListView lv = list(a);
        lv.setSelection(lv.getAdapter().getCount() - 2); // the last row: the list is at its end
        waitFor(() -> orderIds(a).contains(PENDING));
        // 22 rows: the 20 new orders plus the two goods rows of the seed's pending order from the
        // next page.
        assertEquals(22, items(a).size());
    }

    @Test
    public void aRowOpensTheDetail() throws Exception {
        MyOrder a = openOrders();
        ListView lv = list(a);
        int pos = position(lv, RECEIVE);
        // Clicks the order's row through the list so the list's own item click listener opens the
        // detail.
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        MyOrderDetail d = start(a, MyOrderDetail.class);
        waitFor(() -> texts(d).contains("待收货"));
        // The goods sit in their own list inside the detail, so its rows are added to the screen's
        // text before searching.
        String shown = texts(d) + rows((ListView) d.findViewById(R.id.listview_goods));
        // The expected values are read from the server's detail of the same order, so the test
        // follows the seed data.
        JsonObject o = order(RECEIVE);
        JsonObject addr = o.getAsJsonObject("receiptinfo");
        for (String s : new String[]{addr.get("consignee").getAsString(), addr.get("phone").getAsString(),
                addr.get("addrDetail").getAsString(), o.getAsJsonArray("goodlist").get(0).getAsJsonObject().get("title").getAsString(),
                RECEIVE, "2024-05-03 10:00:00", o.get("amount").getAsString(), "确认收货", "查看物流"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
    }

    @Test
    public void payAPendingOrder() throws Exception {
        MyOrder a = openOrders();
        press(row(list(a), PENDING), "立即付款");
        ShadowActivity.IntentForResult choose = shadowOf(a).getNextStartedActivityForResult();
        // The chooser must be handed the server's amount for the order; the tolerance absorbs
        // float rounding.
        assertEquals(order(PENDING).get("amount").getAsFloat(), choose.intent.getFloatExtra("payMoney", 0), 0.001);
        payWithAlipay(a, choose);
        waitFor(() -> MyFragment.orderInfoChange); // the stand-in answered unpaid
        // Paying while payment answers unpaid must leave the order at status 2, still awaiting
        // payment.
        assertEquals(2, status(PENDING));

        PaidPayTask.set(true);
        press(row(list(a), PENDING), "立即付款");
        payWithAlipay(a, shadowOf(a).getNextStartedActivityForResult());
        // Once payment reports paid, the server moves the order to status 3 and the refreshed list
        // header shows the delivery tab's label.
        waitFor(() -> status(PENDING) == 3 && header(list(a), PENDING).contains("待发货"));
    }

    @Test
    public void alipaySignsTheOrderItIsAskedForAtTheOrdersAmount() throws Exception {
        // The amount sent here, 0.01, is not the order's amount, so the check below shows the
        // signed string carries the order's own total instead.
        String info = call("apiCode", "_alipay_pay_002", "userToken", token(), "out_trade_no", PENDING,
                "total_amount", "0.01", "subject", "购买商品").get("info").getAsString();
        assertTrue(info, info.startsWith("out_trade_no=" + PENDING + "&subject=购买商品&total_amount=158&")); // 23.4+2×62.3+10
    }

    @Test
    public void cancelAPendingOrder() throws Exception {
        MyOrder a = openOrders();
        press(row(list(a), PENDING), "取消订单");
        dialogOk(a.getString(R.string.alert_cancel_order));
        // Status 10 is what the server reports for a cancelled order.
        waitFor(() -> status(PENDING) == 10);
        waitFor(() -> texts(current(a).getView()).contains(a.getString(R.string.no_order_datas))); // 待付款 now empty
        ViewPager pager = a.findViewById(R.id.tag_page_viewpager);
        // After the cancel, the pager stays on the pending tab rather than jumping elsewhere.
        assertEquals(MyOrder.ORDER_FRAGMENT_WAIT_PAY, pager.getCurrentItem());
        Fragment all = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        // The all tab's list must also refresh and show the order with the cancelled label.
        waitFor(() -> header((ListView) all.getView().findViewById(R.id.listview), PENDING).contains("已取消"));
    }

    @Test
    public void remindDelivery() throws Exception {
        MyOrder a = openOrders();
        press(row(list(a), DELIVER), "提醒发货");
        // The reminder's reply arrives asynchronously, so the test waits until a dialog is
        // actually showing before reading its message.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(a.getString(R.string.alert_warm_success),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes_no_message)).getText().toString());
    }

    @Test
    public void confirmReceipt() throws Exception {
        MyOrder a = openOrders();
        press(row(list(a), RECEIVE), "确认收货");
        dialogOk(a.getString(R.string.alert_receive));
        waitFor(() -> a.getString(R.string.confirm_receive_ok).equals(ShadowToast.getTextOfLatestToast()));
        // Confirming receipt moves the order to status 5, the state listed under the review tab.
        assertEquals(5, status(RECEIVE));
        tab(a, 4).performClick();
        waitFor(() -> orderIds(a).contains(RECEIVE));
    }

    @Test
    public void trackTheParcelFromTheDetail() throws Exception {
        MyOrderDetail d = openDetail(RECEIVE);
        press(d.findViewById(R.id.bottom_view), "查看物流");
        Intent web = shadowOf(d).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String uri = web.getStringExtra("URI");
        // The tracking URI is Constant.URL_WULIU with the carrier type and tracking number as its
        // query.
        assertEquals(Constant.URL_WULIU + "?type=yuantong&postid=YT2000000002", uri);
        // The page at that URI is fetched over HTTP and must mention the tracking number.
        assertTrue(get(uri).contains("YT2000000002"));
    }

    @Test
    public void refundWithReasonRemarkAndPhoto() throws Exception {
        // The controller is kept so the list can be paused and resumed after the refund form
        // closes.
        ActivityController<MyOrder> orders = Robolectric.buildActivity(MyOrder.class).setup();
        MyOrder a = orders.get();
        waitFor(() -> orderIds(a).contains(DELIVER));
        press(row(list(a), DELIVER), "申请退款");
        ContactKefu k = start(a, ContactKefu.class);
        assertTrue(texts(k).contains(order(DELIVER).getAsJsonArray("goodlist").get(0).getAsJsonObject().get("title").getAsString()));
        pickReasonRemarkAndPhoto(k);
        pickPhoto(k); // a second photo, picked after the first
        k.findViewById(R.id.button_commit).performClick();
        // Status 6 is the refunding state that the refund tab's label stands for.
        waitFor(() -> status(DELIVER) == 6);
        JsonObject refund = order(DELIVER).getAsJsonObject("refund");
        // The reason picked in pickReasonRemarkAndPhoto reaches the server as "2", and the remark
        // typed there arrives unchanged.
        assertEquals("2", refund.get("reason").getAsString());
        assertEquals("不合适", refund.get("remark").getAsString());
        // Two photos were picked, one in each pick, and both must be uploaded with the refund.
        assertEquals(2, refund.getAsJsonArray("imgs").size());
        waitFor(k::isFinishing);
        orders.pause().resume(); // back on the list
        // Only after the resume does the list redraw the order with the refunding label.
        waitFor(() -> texts(row(list(a), DELIVER)).contains("退款中"));
    }

    @Test
    public void evaluateAnOrder() throws Exception {
        MyOrder a = openOrders();
        press(row(list(a), EVALUATE), "立即评价");
        EvalutionGoods e = start(a, EvalutionGoods.class);
        ((RatingBar) e.findViewById(R.id.rating_star)).setRating(4);
        ((EditText) e.findViewById(R.id.et_content)).setText("很甜，下次还买");
        e.findViewById(R.id.bt_submit).performClick();
        waitFor(e::isFinishing);
        // Reads the newest reviews for goods 34; the review just submitted must be the first row,
        // with its text and its four stars.
        JsonObject reviews = call("apiCode", "_comment_list_001", "userToken", token(), "good_id", "34", "page", "1", "size", "10")
                .getAsJsonObject("info");
        JsonObject first = reviews.getAsJsonArray("rows").get(0).getAsJsonObject();
        assertEquals("很甜，下次还买", first.get("content").getAsString());
        assertEquals(4, first.get("star").getAsInt());
        // A reviewed order ends at status 1.
        assertEquals(1, status(EVALUATE));
    }

    @Test
    public void deleteAnOrder() throws Exception {
        MyOrder a = openOrders();
        press(row(list(a), CANCELLED), "删除订单");
        dialogOk(a.getString(R.string.alert_del_confirm));
        waitFor(() -> a.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> !orderIds(a).contains(CANCELLED));
        // -1 means the server no longer returns the order at all, not merely that its status
        // changed.
        assertEquals(-1, status(CANCELLED));
    }

    @Test
    public void orderBadgesFollowAnOrderChange() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity m = main.get();
        m.findViewById(R.id.main_tab_me).performClick();
        // The horizontal list in the me page is only usable once all six of its entries are laid
        // out.
        waitFor(() -> m.findViewById(R.id.myfg_recyclerview_hor) != null
                && ((RecyclerView) m.findViewById(R.id.myfg_recyclerview_hor)).getChildCount() == 6);
        waitFor(() -> m.findViewById(R.id.tv_wait_pay_num).getVisibility() == View.VISIBLE); // the saved login's badges
        ((RecyclerView) m.findViewById(R.id.myfg_recyclerview_hor)).getChildAt(4).performClick(); // 我的订单
        // Builds the order list from the intent MainActivity started, so any extras it put on the
        // intent reach MyOrder.
        ActivityController<MyOrder> orders = Robolectric.buildActivity(MyOrder.class, shadowOf(m).getNextStartedActivity()).setup();
        MyOrder a = orders.get();
        waitFor(() -> orderIds(a).contains(PENDING));
        press(row(list(a), PENDING), "取消订单");
        dialogOk(a.getString(R.string.alert_cancel_order));
        // The pager landing on the pending tab marks that the cancel has gone through.
        waitFor(() -> ((ViewPager) a.findViewById(R.id.tag_page_viewpager)).getCurrentItem() == MyOrder.ORDER_FRAGMENT_WAIT_PAY);
        // Closing the order list and resuming MainActivity is what makes the me page load its
        // counts again.
        orders.pause().stop().destroy();
        main.pause().resume();
        // With the only pending order cancelled, the pending badge is hidden, while the delivery,
        // receipt and review badges still count one order each.
        waitFor(() -> m.findViewById(R.id.tv_wait_pay_num).getVisibility() == View.INVISIBLE);
        assertEquals("1", ((TextView) m.findViewById(R.id.tv_wait_deliver_num)).getText().toString());
        assertEquals("1", ((TextView) m.findViewById(R.id.tv_wait_receive_num)).getText().toString());
        assertEquals("1", ((TextView) m.findViewById(R.id.tv_wait_evalution_num)).getText().toString());
    }

    @Test
    public void drawEntriesWithTheirButtons() throws Exception {
        MyTakeOrder t = Robolectric.buildActivity(MyTakeOrder.class).setup().get();
        // Waits for the last of the three entries, so all of them are listed before any row is
        // read.
        waitFor(() -> row(list(t), DRAW_LOST) != null);
        assertEquals("全部\n进行中\n已揭晓\n", texts(t.findViewById(R.id.tab_page_indicator)));
        String running = texts(row(list(t), DRAW_RUNNING));
        // A running entry shows how many entries are still needed, the total needed and the user's
        // own count.
        assertTrue(running, running.contains("还需：30人次") && running.contains("总需：100人次") && running.contains("我已参与：2人次"));
        assertTrue(texts(row(list(t), DRAW_WON)).contains("待收货"));
        assertTrue(texts(row(list(t), DRAW_LOST)).contains("获得者：小李"));

        press(row(list(t), DRAW_LOST), "再次购买");
        Intent again = shadowOf(t).getNextStartedActivity();
        assertEquals(GoodsDetailActitvivty.class.getName(), again.getComponent().getClassName());
        // "Buy again" on a lost draw opens the goods detail for that draw's goods id.
        assertEquals("60", again.getStringExtra("id"));

        press(row(list(t), DRAW_WON), "查看物流");
        assertEquals(Constant.URL_WULIU + "?type=shunfeng&postid=SF1000000006",
                shadowOf(t).getNextStartedActivity().getStringExtra("URI"));
        press(row(list(t), DRAW_WON), "确认收货");
        dialogOk(t.getString(R.string.alert_receive));
        // Confirming receipt of a won draw moves it to status 5, like a money order, and its row
        // then offers the show-off button.
        waitFor(() -> status(DRAW_WON) == 5);
        waitFor(() -> texts(row(list(t), DRAW_WON)).contains("去晒单"));

        // Tab 1 lists only running draws.
        tab(t, 1).performClick();
        waitFor(() -> row(list(t), DRAW_RUNNING) != null);
        assertEquals(1, list(t).getAdapter().getCount() - 1);
    }

    @Test
    public void addEntriesSendsTheDrawsGoodsToCheckout() throws Exception {
        MyTakeOrder t = Robolectric.buildActivity(MyTakeOrder.class).setup().get();
        waitFor(() -> row(list(t), DRAW_RUNNING) != null);
        press(row(list(t), DRAW_RUNNING), "追加人次");
        Intent i = shadowOf(t).getNextStartedActivity();
        assertEquals(ConfirmOrderActivivty.class.getName(), i.getComponent().getClassName());
        // The checkout is told it is a draw checkout by flag "3", with the price per entry and the
        // cap of 30, which matches the 30 entries the running draw still needs.
        assertEquals("3", i.getStringExtra("flag"));
        assertEquals(10, i.getIntExtra("takePrice", 0));
        assertEquals(30, i.getIntExtra("takeLimit", 0));
        ConfirmOrderActivivty c = Robolectric.buildActivity(ConfirmOrderActivivty.class, i).setup().get();
        String title = order(DRAW_RUNNING).getAsJsonArray("goodlist").get(0).getAsJsonObject().get("title").getAsString();
        // The checkout must load and show the draw's goods title, taken from the server's detail.
        waitFor(() -> texts(c).contains(title));
    }

    @Test
    public void oneDrawsEntries() throws Exception {
        JsonObject info = order(DRAW_RUNNING);
        // The records screen takes the draw data as an extra, so it is parsed from the server's
        // detail into IntegralIndiana exactly as the app passes it.
        IntegralIndiana indiana = new Gson().fromJson(info.get("integralIndiana"), IntegralIndiana.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), IntegralIndianaRecordsActivity.class)
                .putExtra("img_path", "").putExtra("title", "蓝牙耳机").putExtra("data", indiana);
        IntegralIndianaRecordsActivity r = Robolectric.buildActivity(IntegralIndianaRecordsActivity.class, i).setup().get();
        // The entries sit in the screen's own list, so its rows are added to the header's text
        // before searching.
        String shown = texts(r) + rows((ListView) r.findViewById(R.id.listview));
        for (String s : new String[]{"蓝牙耳机", "期号：202405010", "我已参与：2人次", "10000031", "10000052", "2024-04-21 09:00:00"}) {
            assertTrue(s + " in " + shown, shown.contains(s));
        }
    }

    // ---------------------------------------------------------------- rules, branches, error paths

    @Test
    public void eachStatusOffersItsActionsInListAndDetail() throws Exception {
        MyOrder a = openOrders();
        // Each row lists an order id and then the shown buttons of its list row in order; an id
        // alone means no buttons at all.
        String[][] list = {{FINISHED, "退款"}, {PENDING, "立即付款", "取消订单"}, {DELIVER, "申请退款", "提醒发货"},
                {RECEIVE, "确认收货", "申请退款"}, {EVALUATE, "立即评价", "删除订单"}, {REFUNDING}, {CLOSED, "删除订单"},
                {CANCELLED, "删除订单"}};
        for (String[] l : list) {
            // join and buttons both put a space after each label, so an order with no buttons
            // compares as an empty string.
            assertEquals(l[0], join(l, 1), buttons(row(list(a), l[0])));
        }
        // The detail's bottom bar offers fewer actions than the list row for some states, so it
        // has its own table.
        String[][] detail = {{PENDING, "立即付款", "取消订单"}, {DELIVER, "申请退款"}, {RECEIVE, "确认收货", "查看物流"},
                {EVALUATE, "立即评价"}, {REFUNDING}, {CANCELLED}};
        for (String[] l : detail) {
            assertEquals(l[0], join(l, 1), buttons(openDetail(l[0]).findViewById(R.id.bottom_view)));
        }
        // the detail's evaluate button opens the review screen for that order
        MyOrderDetail d = openDetail(EVALUATE);
        press(d.findViewById(R.id.bottom_view), "立即评价");
        Intent e = shadowOf(d).getNextStartedActivity();
        assertEquals(EvalutionGoods.class.getName(), e.getComponent().getClassName());
        // The review screen receives the order id in the "id" extra.
        assertEquals(EVALUATE, e.getStringExtra("id"));
    }

    @Test
    public void theServerRefusesAnActionInTheWrongState() throws Exception {
        MyOrder a = openOrders();
        // The order is cancelled directly on the server, so the list still shows it as pending.
        call("apiCode", "_invest_cancel", "userToken", token(), "id", PENDING); // the list is now stale
        press(row(list(a), PENDING), "取消订单");
        dialogOk(a.getString(R.string.alert_cancel_order));
        // The server refuses the cancel from the stale list, and the app shows the server's
        // message as a toast.
        waitFor(() -> "订单状态已变化".equals(ShadowToast.getTextOfLatestToast()));
        // Each apiCode is paired with an order whose state does not allow that action.
        String[][] refused = {{"_invest_cancel", DELIVER}, {"_invest_txfh", RECEIVE}, {"_invest_qrsh", DELIVER},
                {"_invest_del", RECEIVE}, {"_comment_add_001", RECEIVE}};
        for (String[] r : refused) {
            // "content" is sent with every call so the comment call is refused for the order's
            // state and not for a missing text.
            JsonObject reply = call("apiCode", r[0], "userToken", token(), "id", r[1], "content", "x");
            assertEquals(r[0], "订单状态已变化", reply.get("info").getAsString());
        }
        // The refund names its order by invest_id, so it is tried separately, on the now cancelled
        // order.
        assertEquals("订单状态已变化", call("apiCode", "_invest_refund", "userToken", token(), "invest_id", PENDING,
                "imgs", "[]").get("info").getAsString());
        // The refused calls must leave both orders exactly as they were.
        assertEquals(3, status(DELIVER));
        assertEquals(4, status(RECEIVE));
    }

    @Test
    public void aRefusedRefundRetriedSendsThePhotoOnce() throws Exception {
        // The refund form is opened directly with the extras the list would pass, here for the
        // unpaid pending order.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ContactKefu.class)
                .putExtra("id", PENDING).putExtra("img", "").putExtra("title", "手撕牛肉干").putExtra("price", "82.6");
        ContactKefu k = Robolectric.buildActivity(ContactKefu.class, i).setup().get();
        pickReasonRemarkAndPhoto(k);
        k.findViewById(R.id.button_commit).performClick();
        waitFor(() -> "订单状态已变化".equals(ShadowToast.getTextOfLatestToast())); // not paid yet
        // Posts the payment callback for the order so the server treats it as paid.
        post(Constant.URL_PAY_BACK, "out_trade_no=" + PENDING);
        k.findViewById(R.id.button_commit).performClick();
        waitFor(() -> status(PENDING) == 6);
        // The retry must send the photo once: a single image, not one per attempt.
        assertEquals(1, order(PENDING).getAsJsonObject("refund").getAsJsonArray("imgs").size());
    }

    // ---------------------------------------------------------------- helpers

    private static String token() {
        // The token of the user saved in logIn.
        return MyApplication.getInstance().getUserToken();
    }

    /** One apiCode call to the shop server, signed as the app signs it. */
    private static JsonObject call(String... kv) throws Exception {
        // A LinkedHashMap keeps the pairs in the order given, so the body and the signature see
        // the same order; for example call("apiCode", "x", "id", "1") gives
        // apiCode=x&id=1&token=….
        Map<String, String> p = new LinkedHashMap<>();
        // Arguments are taken as key, value pairs; an odd count runs past the end of the array and
        // throws.
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        // The signature is computed over the pairs before "token" is added, then appended as the
        // last field.
        p.put("token", NetworkManager.getInstance().getPostToken(p));
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            // Only values are URL-encoded in UTF-8; keys are fixed ASCII names.
            body.append(body.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        return JsonParser.parseString(post(Constant.URL_BASE, body.toString())).getAsJsonObject();
    }

    public static String post(String url, String body) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST with the form body written below.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(body.getBytes("UTF-8"));
        return read(c);
    }

    private static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        return read(c);
    }

    private static String read(HttpURLConnection c) throws Exception {
        // The \A delimiter makes the whole reply one token; an empty reply has no token and
        // returns "".
        try (Scanner s = new Scanner(new InputStreamReader(c.getInputStream(), "UTF-8")).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    /** The order's detail as the server has it; null once it is gone. */
    private static JsonObject order(String id) throws Exception {
        JsonObject r = call("apiCode", "_invest_info_001", "userToken", token(), "type", "1", "id", id);
        // The server reports success as error "0"; any other code, such as for a deleted order,
        // gives null.
        return "0".equals(r.get("error").getAsString()) ? r.getAsJsonObject("info") : null;
    }

    private static int status(String id) throws Exception {
        JsonObject o = order(id);
        // -1 stands for an order the server no longer returns; callers compare it like any other
        // status.
        return o == null ? -1 : o.get("status").getAsInt();
    }

    private MyOrder openOrders() throws Exception {
        MyOrder a = Robolectric.buildActivity(MyOrder.class).setup().get();
        // The list only counts as open once its first page of goods rows has arrived.
        waitFor(() -> !items(a).isEmpty());
        return a;
    }

    private MyOrderDetail openDetail(String id) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MyOrderDetail.class).putExtra("type", 1).putExtra("id", id);
        MyOrderDetail d = Robolectric.buildActivity(MyOrderDetail.class, i).setup().get();
        // The detail counts as loaded once its order number shows the id.
        waitFor(() -> ((TextView) d.findViewById(R.id.tv_order_no)).getText().toString().contains(id));
        return d;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Activity from, Class<T> cls) {
        // Asserts that the last started activity is cls before building it from that same intent,
        // so extras are passed as the app set them.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    private static Fragment current(Activity a) {
        ViewPager pager = a.findViewById(R.id.tag_page_viewpager);
        // Asks the adapter for the fragment at the pager's current index and reads its view from
        // that.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    private static View tab(Activity a, int index) {
        // The indicator's first child holds one view per tab, in tab order.
        return ((ViewGroup) ((ViewGroup) a.findViewById(R.id.tab_page_indicator)).getChildAt(0)).getChildAt(index);
    }

    private static ListView list(Activity a) {
        View v = current(a).getView();
        // A fragment whose view is not created yet gives null, which every caller treats as an
        // empty list.
        return v == null ? null : (ListView) v.findViewById(R.id.listview);
    }

    private static ArrayList<MyOrderGoodsData> items(Activity a) {
        ArrayList<MyOrderGoodsData> l = new ArrayList<>();
        ListView lv = list(a);
        if (lv != null && lv.getAdapter() != null) {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                // Items of any other type are skipped; an order contributes one item per goods.
                if (lv.getAdapter().getItem(i) instanceof MyOrderGoodsData) {
                    l.add((MyOrderGoodsData) lv.getAdapter().getItem(i));
                }
            }
        }
        return l;
    }

    private static ArrayList<String> orderIds(Activity a) {
        ArrayList<String> l = new ArrayList<>();
        for (MyOrderGoodsData g : items(a)) {
            l.add(g.getOrderId());
        }
        return l;
    }

    private static String rows(Activity a) {
        return rows(list(a));
    }

    /** The texts of all rows of lv, as its adapter draws them. */
    private static String rows(ListView lv) {
        StringBuilder sb = new StringBuilder();
        // A null list or adapter simply yields "".
        for (int i = 0; lv != null && lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
            sb.append(texts(lv.getAdapter().getView(i, null, lv)));
        }
        return sb.toString();
    }

    private static int position(ListView lv, String id) {
        int pos = -1;
        ListAdapter ad = lv == null ? null : lv.getAdapter();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            Object it = ad.getItem(i);
            String itemId = it instanceof MyOrderGoodsData ? ((MyOrderGoodsData) it).getOrderId()
                    : it instanceof OrderGoodsData ? ((OrderGoodsData) it).getId() : null;
            if (id.equals(itemId)) {
                pos = i; // the order's last row carries its buttons
            }
        }
        return pos;
    }

    /** The texts of an order's first row, which carries its status ("" when it is not listed). */
    private static String header(ListView lv, String id) {
        // Unlike position, this returns the first matching row, the one carrying the status label.
        ListAdapter ad = lv == null ? null : lv.getAdapter();
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            Object it = ad.getItem(i);
            if (it instanceof MyOrderGoodsData && id.equals(((MyOrderGoodsData) it).getOrderId())) {
                return texts(ad.getView(i, null, lv));
            }
        }
        return "";
    }

    /** The row of an order as the list draws it (its last goods row), or null. */
    private static View row(ListView lv, String id) {
        int pos = position(lv, id);
        // The view is drawn fresh from the adapter, so it reflects the adapter's current data even
        // before layout.
        return pos < 0 ? null : lv.getAdapter().getView(pos, null, lv);
    }

    private static String buttons(View v) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[]{R.id.bt_01, R.id.bt_02}) {
            Button b = v.findViewById(id);
            // A button counts only if both it and its container are visible, so a hidden bottom
            // bar lists no buttons.
            if (b.getVisibility() == View.VISIBLE && v.getVisibility() == View.VISIBLE) {
                sb.append(b.getText()).append(' ');
            }
        }
        return sb.toString();
    }

    /**
     * Builds the same "label label " shape buttons returns, starting at index from.
     */
    private static String join(String[] a, int from) {
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < a.length; i++) {
            sb.append(a[i]).append(' ');
        }
        return sb.toString();
    }

    /** Clicks the shown button (bt_01 or bt_02) of v that reads label. */
    private static void press(View v, String label) {
        for (int id : new int[]{R.id.bt_01, R.id.bt_02}) {
            Button b = v.findViewById(id);
            if (b.getVisibility() == View.VISIBLE && label.contentEquals(b.getText())) {
                b.performClick();
                // Idles the main looper so the click's dialogs and started activities exist before
                // the caller inspects them.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The failure message lists the view's texts and shown buttons to make a wrong label easy
        // to spot.
        throw new AssertionError("no button " + label + " in " + texts(v) + buttons(v));
    }

    private static void dialogOk(String message) {
        // Uses the latest dialog shown, checks its message so the wrong prompt cannot be
        // confirmed, then presses OK.
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(R.id.tv_yes_no_message)).getText().toString());
        d.findViewById(R.id.bt_yes_no_ok).performClick();
    }

    /** ChoosePayWay as startPay opens it: pick Alipay and hand its answer back. */
    private static void payWithAlipay(Activity payer, ShadowActivity.IntentForResult started) {
        ChoosePayWay c = Robolectric.buildActivity(ChoosePayWay.class, started.intent).setup().get();
        ListView ways = c.findViewById(R.id.listview);
        // Position 0 is the way this helper picks, and a pick must finish the chooser at once.
        ways.performItemClick(ways.getAdapter().getView(0, null, ways), 0, 0);
        assertTrue(c.isFinishing());
        // Hands the chooser's result back with the payer's own request intent, as if it had
        // returned to the payer.
        shadowOf(payer).receiveResult(started.intent, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
    }

    /** In ContactKefu: reason 未按时间发货, a remark and one photo of the device. */
    private static void pickReasonRemarkAndPhoto(ContactKefu k) throws Exception {
        // Opens the reason popup and picks its btn_pick_photo entry, which must close the popup
        // and show that reason on the form.
        k.findViewById(R.id.relativeLayout2).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        assertFalse(pop.isShowing());
        assertTrue(texts(k).contains("未按时间时间发货"));
        ((EditText) k.findViewById(R.id.content)).setText("不合适");
        pickPhoto(k);
    }

    /** Picks one photo through the grid's add cell (its last cell). */
    private static void pickPhoto(ContactKefu k) throws Exception {
        GridView grid = k.findViewById(R.id.quit_gridview);
        // The add cell is always last, so its index equals the number of photos already picked.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, 0);
        ShadowActivity.IntentForResult pick = shadowOf(k).getNextStartedActivityForResult();
        assertEquals(PickNativePics.class.getName(), pick.intent.getComponent().getClassName());
        // The picker may add only the photos still allowed, for example 3 with none picked and 2
        // after one.
        assertEquals(3 - add, pick.intent.getIntExtra("picsLimit", 0));
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real 64×48 JPEG to a temp file so the upload has an actual image to read.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getAbsolutePath());
        shadowOf(k).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("photos", photos));
        // The grid holds the photos plus the add cell: after the first pick (add 0) it has 2
        // cells, and after the second (add 1) it has 3.
        assertEquals(add + 2, grid.getAdapter().getCount()); // the photos and the add cell
    }
}
