/*
 * Robolectric tests of the cart tab in MainActivity against the seeded server cart. The views are
 * read from the tab2 fragment, because other tabs reuse the same ids. Ticks are kept in SPDAO
 * under "cartSels" by cart line id, so a test can pre-tick a line before the cart opens.
 * serverCount() checks what the server stores, so count changes and deletions are confirmed beyond
 * the screen.
 */
package com.norvemex.purchase.cart;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.norvemex.purchase.account.AccountJobsTest;
import com.norvemex.purchase.activivty.MainActivity;
import com.norvemex.purchase.db.SPDAO;
import com.norvemex.purchase.domain.ConfirmOrderData;
import com.norvemex.purchase.domain.ShoppingCartGoods;
import com.zjfx.zandehall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart tab (MainActivity tab 2). Seed cart: line 100001 T恤 ¥62.10 ×1 (stock 5), line 100002 牛肉干 ¥23.40 ×2. */
public class CartJobsTest extends CartTest {
    /**
     * Set by openCart() or by the test itself before cart() is used.
     */
    private MainActivity main;

    private void openCart() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_cart).performClick();
        // Waiting for either a line or the blank page lets this also serve an empty cart.
        waitFor(() -> texts(main).contains("手撕牛肉干") || texts(main).contains("去逛逛"));
    }

    /** The cart tab's view (the other tabs hold views with the same ids). */
    private View cart() {
        // Throws if the cart tab has not been created, so the tab must have been clicked first.
        return main.getSupportFragmentManager().findFragmentByTag("tab2").getView();
    }

    /** Row i as shown, after the list has laid out its last change. */
    private View line(int i) {
        // Idling the main looper first lets the list apply its latest change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((ListView) cart().findViewById(R.id.listview)).getChildAt(i);
    }

    private String total() {
        View bar = (View) cart().findViewById(R.id.bt_ok).getParent(); // the rows have a tv_price too
        return ((android.widget.TextView) bar.findViewById(R.id.tv_price)).getText().toString();
    }

    private int serverCount(String cartId) throws Exception {
        // Only the first page of ten lines is searched.
        JsonArray rows = info("_crad_list_001", "page", "1", "size", "10").getAsJsonArray("rows");
        for (int i = 0; i < rows.size(); i++)
            if (rows.get(i).getAsJsonObject().get("crad_id").getAsString().equals(cartId))
                return rows.get(i).getAsJsonObject().get("count").getAsInt();
        // A line the server no longer holds reads as 0, which is how deletion is checked.
        return 0;
    }

    @Test
    public void cartShowsTheLinesWithTheKeptTicks() throws Exception {
        login(PHONE, "123456");
        SPDAO.getInstance().insert(RuntimeEnvironment.getApplication(), "cartSels", "100002");
        openCart();
        String shown = texts(main);
        assertTrue(shown, shown.contains("纯棉T恤 黑色 M\n¥62.10\n－\n1\n＋"));
        assertTrue(shown, shown.contains("手撕牛肉干\n¥23.40\n－\n2\n＋"));
        assertFalse(((android.widget.CheckBox) line(0).findViewById(R.id.check_box)).isChecked());
        assertTrue(((android.widget.CheckBox) line(1).findViewById(R.id.check_box)).isChecked());
        // Only the ticked line counts: 2 × 23.40 = 46.80.
        assertEquals("¥46.80", total());
        assertFalse(shown, shown.contains("去逛逛"));
    }

    @Test
    public void emptyCartShowsTheBlankPageAndRecommendations() throws Exception {
        login(PHONE, "123456");
        // Both seed lines are deleted on the server before the tab opens, so it shows the blank
        // page.
        info("_crad_del_001", "crad_id", "100001");
        info("_crad_del_001", "crad_id", "100002");
        openCart();
        waitFor(() -> texts(main).contains("坚果礼盒")); // the recommended grid (group 14)
        assertTrue(texts(main).contains("购物车还是空的，去挑几件好货吧\n去逛逛"));
        // The blank page's button switches to the home tab and hides the cart.
        cart().findViewById(R.id.common_blank_page_bt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab0").isVisible());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab2").isHidden());
    }

    @Test
    public void aLoginFromTheMeTabFillsTheCart() throws Exception {
        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        main = host.get();
        main.findViewById(R.id.main_tab_cart).performClick();
        waitFor(() -> texts(main).contains("去逛逛"));
        main.findViewById(R.id.main_tab_me).performClick();
        // Pausing and resuming the host around the login lets the cart reload for the new account.
        host.pause();
        AccountJobsTest.login(PHONE, "123456"); // through LoginActivity's form
        host.resume();
        main.findViewById(R.id.main_tab_cart).performClick();
        waitFor(() -> texts(cart()).contains("手撕牛肉干"));
        assertFalse(texts(cart()).contains("去逛逛"));
    }

    @Test
    public void theTotalFollowsTheTicks() throws Exception {
        login(PHONE, "123456");
        openCart();
        // No line is ticked by default, so the total starts at zero.
        assertEquals("¥0.00", total());
        line(0).findViewById(R.id.check_box).performClick();
        assertEquals("¥62.10", total());
        cart().findViewById(R.id.checkbox).performClick(); // select all
        // Select all adds both lines: 62.10 + 2 × 23.40 = 108.90.
        assertEquals("¥108.90", total());
        assertTrue(((android.widget.CheckBox) cart().findViewById(R.id.checkbox)).isChecked());
        line(1).findViewById(R.id.check_box).performClick();
        // Unticking one line drops it from the total and clears the select-all box.
        assertEquals("¥62.10", total());
        assertFalse(((android.widget.CheckBox) cart().findViewById(R.id.checkbox)).isChecked());
        // The first tap selects all because not all are ticked; the second clears every tick.
        cart().findViewById(R.id.checkbox_tv).performClick(); // select all again, then none
        cart().findViewById(R.id.checkbox_tv).performClick();
        assertEquals("¥0.00", total());
        // Clearing the ticks also removes them from the kept selection.
        assertFalse(SPDAO.getInstance().judgeExists(RuntimeEnvironment.getApplication(), "cartSels", "100001"));
    }

    @Test
    public void plusAndMinusChangeTheCountWithinItsLimits() throws Exception {
        login(PHONE, "123456");
        SPDAO.getInstance().insert(RuntimeEnvironment.getApplication(), "cartSels", "100002");
        openCart();
        line(1).findViewById(R.id.bt_add_num).performClick();
        waitFor(() -> total().equals("¥70.20"));
        assertEquals("3", ((android.widget.TextView) line(1).findViewById(R.id.tv_num)).getText().toString());
        assertEquals(3, serverCount("100002"));
        line(0).findViewById(R.id.bt_reduce_num).performClick(); // at 1: − sends nothing
        // The progress view staying hidden shows no request was sent.
        assertFalse(cart().findViewById(R.id.common_progress).isShown());
        for (int n = 2; n <= 5; n++) {
            line(0).findViewById(R.id.bt_add_num).performClick();
            final String want = "" + n;
            waitFor(() -> ((android.widget.TextView) line(0).findViewById(R.id.tv_num)).getText().toString().equals(want));
        }
        line(0).findViewById(R.id.bt_add_num).performClick(); // beyond the stock of 5
        waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        // Both the screen and the server stay at the stock limit.
        assertEquals("5", ((android.widget.TextView) line(0).findViewById(R.id.tv_num)).getText().toString());
        assertEquals(5, serverCount("100001"));
    }

    @Test
    public void deleteAsksFirst() throws Exception {
        login(PHONE, "123456");
        openCart();
        line(0).findViewById(R.id.bt_delete).performClick();
        // Cancelling the dialog keeps the line on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes_no_cancel).performClick();
        assertEquals(1, serverCount("100001"));
        line(0).findViewById(R.id.bt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes_no_ok).performClick();
        // Confirming removes only the first line; the other stays.
        waitFor(() -> !texts(main).contains("纯棉T恤"));
        assertTrue(texts(main).contains("手撕牛肉干"));
        assertEquals(0, serverCount("100001"));
    }

    @Test
    public void checkOutTakesTheTickedLines() throws Exception {
        login(PHONE, "123456");
        openCart();
        cart().findViewById(R.id.bt_ok).performClick();
        // With nothing ticked, checkout is refused and no screen starts.
        assertEquals("请选择要结算的商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        line(1).findViewById(R.id.check_box).performClick();
        cart().findViewById(R.id.bt_ok).performClick();
        // The order data holds only the ticked line and its total of 2 × 23.40 = 46.8.
        ConfirmOrderData data = (ConfirmOrderData) shadowOf(main).getNextStartedActivity().getSerializableExtra("orderDatas");
        List<ShoppingCartGoods> lines = data.getSeledData();
        assertEquals(1, lines.size());
        assertEquals("100002", lines.get(0).getCrad_id());
        assertEquals(46.8f, data.getPrice(), 0.001);
    }
}
