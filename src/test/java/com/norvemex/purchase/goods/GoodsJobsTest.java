/*
 * Exercises the goods detail screen and the screens around it (SKU popup, cart tab, order
 * confirmation, favourites, share sheet, reviews) under Robolectric against the test server. The
 * static helpers find and click views by their shown text, open the SKU popup, draw touch gestures
 * and fetch server pages. Tests chain them: most log in through LoginActivity, open a goods screen
 * with detail, act on it and poll with waitFor. Started screens are checked through the Intent
 * they queue; next takes that Intent off the queue, so each start can be read only once.
 * SharedContent keeps the last map passed to Platform.share and is applied only in the share test,
 * through its Config.
 */
package com.norvemex.purchase.goods;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norvemex.purchase.ShopTest;
import com.norvemex.purchase.activivty.ConfirmOrderActivivty;
import com.norvemex.purchase.activivty.GoodsDetailActitvivty;
import com.norvemex.purchase.activivty.GoodsEvalutionActivity;
import com.norvemex.purchase.activivty.LoginActivity;
import com.norvemex.purchase.activivty.MainActivity;
import com.norvemex.purchase.activivty.MyCollectionActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.ConfirmOrderData;
import com.norvemex.purchase.domain.ShoppingCartGoods;
import com.norvemex.purchase.utils.Constant;
import com.zjfx.zandehall.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Scanner;

import cn.sharesdk.framework.Platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail, spec and cart, buy now, favourites, share, reviews. */
public class GoodsJobsTest extends ShopTest {

    // ------------------------------------------------------------------ helpers

    /** Logs the seed user in through LoginActivity. */
    static void login() throws Exception {
        // Typed into the real login screen, so the app's own login path sets the user.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800138000");
        ((EditText) a.findViewById(R.id.et_password)).setText("123456");
        a.findViewById(R.id.bt_ok).performClick();
        // Returns only once the app reports a logged-in user, since the login reply comes
        // asynchronously.
        waitFor(() -> MyApplication.getInstance().isUserLogin());
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume, so its requests begin here.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The goods detail as a list opens it, once its reply is shown. */
    static GoodsDetailActitvivty detail(String id) throws Exception {
        final GoodsDetailActitvivty a = start(GoodsDetailActitvivty.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActitvivty.class).putExtra("id", id));
        // An empty name means the detail reply has not been shown yet.
        waitFor(() -> text(a, R.id.tv_goods_name).length() > 0);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Intent next(Activity a, Class<?> expected) {
        // Takes the next started Intent off a's queue and fails if it opens any class but
        // expected.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * The latest toast from any screen; it stays until ShadowToast.reset, so an older toast can
     * still match.
     */
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the shown view under root whose text is text. */
    static void click(View root, String text) {
        // The looper is idled after the click so work the click posts has run before the caller
        // looks.
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view shows " + text);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View v, String text) {
        // Depth-first in child order, so the first TextView whose whole text equals text wins; a
        // partial match does not count.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** The SKU popup's content. */
    static View popup() {
        // The most recently shown PopupWindow in the app, so call this only after the button that
        // opens the SKU popup.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Opens the SKU popup with button, picks the given values, adds to the count and confirms. */
    static void chooseSku(Activity a, int button, int more, String... values) {
        a.findViewById(button).performClick();
        View p = popup();
        // Each value is a spec chip clicked by its text, one per spec group, e.g. "天空蓝".
        for (String v : values) click(p, v);
        // more is extra taps on top of the popup's starting count of 1: more = 1 gives the count 2
        // that the cart and the order then show.
        for (int i = 0; i < more; i++) p.findViewById(R.id.bt_sku_add).performClick();
        p.findViewById(R.id.bt_sku_ok).performClick();
    }

    /** The cart tab of the main screen, once it shows text. */
    static MainActivity cartTab(String shows) throws Exception {
        // A fresh main screen on each call, so the cart is loaded anew.
        final MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.main_tab_cart).performClick();
        waitFor(() -> texts(m).contains(shows));
        return m;
    }

    /** A finger drawn dy pixels over view (negative: upwards), held still before it lifts. */
    static void drag(View v, float dy) {
        // Upward drags start 10 px above the bottom edge and downward ones 10 px below the top, so
        // the finger can travel dy while on the view.
        float x = v.getWidth() / 2f, y = dy < 0 ? v.getHeight() - 10 : 10;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten equal moves, 50 ms apart, cover dy by t + 500 ms.
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        // A last move at the same point 300 ms later and the lift 200 ms after it, so the release
        // carries no speed from the steps.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    static void longPress(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Moves the looper clock a full second with the finger down, past the long-press timeout,
        // so the view's long click fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        t = SystemClock.uptimeMillis();
        // A fresh time for the lift, since the clock moved during the idle.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls list to its last row. */
    static void toEnd(ListView list) {
        // Half a list height per step, at most 20 steps; it stops as soon as the last row is
        // visible, so a short list takes no step.
        for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) list.scrollListBy(list.getHeight() / 2);
    }

    static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    static int collectIcon(GoodsDetailActitvivty a) {
        // The resource id the left drawable of tv_collect was made from, which tells whether the
        // goods is shown as a favourite.
        return shadowOf(((TextView) a.findViewById(R.id.tv_collect)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    static String get(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Any status but 200 fails before the body is read.
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            // \A matches only at the start of input, so the single token is the whole UTF-8 body.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** Keeps what the app hands the ShareSDK stand-in to share. */
    @Implements(Platform.class)
    public static class SharedContent {
        /**
         * The last map shared; it lives across tests and each share overwrites it, so read it only
         * after a share in the same test.
         */
        static HashMap<String, Object> last;

        /**
         * Takes the place of Platform.share while this shadow is applied, so nothing is sent and
         * only the content is kept.
         */
        @Implementation
        public void share(HashMap<String, Object> content) {
            last = content;
        }
    }

    // ------------------------------------------------------------------ 1. view goods

    @Test
    public void viewGoodsShowsItsDetailTabsAndPagesOfRecommendations() throws Exception {
        GoodsDetailActitvivty a = detail("5");
        String shown = texts(a);
        // Name, price, list price and monthly sales, as one run of the shown texts.
        assertTrue(shown, shown.contains("蓝牙耳机\n¥59.40\n¥99.00\n月126笔\n"));
        assertTrue(shown, shown.contains("商品详情\n规格参数\n购买须知\n"));
        ViewPager vp = a.findViewById(R.id.vp);
        for (int i = 0; i < 3; i++) {
            vp.setCurrentItem(i);
            shadowOf(Looper.getMainLooper()).idle();
            // Each of the three tab fragments holds its own WebView, and each loads the same
            // info.html of goods 5.
            WebView web = ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView().findViewById(R.id.goods_web);
            assertEquals(Constant.HOST + "/goods/5/info.html", shadowOf(web).getLastLoadedUrl());
        }
        // The server serves that page and it names the goods.
        assertTrue(get(Constant.HOST + "/goods/5/info.html").contains("蓝牙耳机"));

        // group 14 holds 25 goods: pages of 10, 10 and 5 as the list is drawn up, then nothing more
        final RecyclerView rv = a.findViewById(R.id.goodstui_recyclerview);
        // The first page holds 10 of group 14's 25 goods.
        waitFor(() -> count(rv) == 10);
        // Drawing the list up 300 px loads the next page; the second draw brings the last 5.
        drag(rv, -300);
        waitFor(() -> count(rv) == 20);
        drag(rv, -300);
        waitFor(() -> count(rv) == 25);
        assertTrue(texts(rv).contains("香薰蜡烛"));
        // pulled down, it starts again from the first page
        drag(rv, 300);
        // Moves the looper 1.1 s on so that work posted with a delay after the pull runs before
        // counting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Back to 10 rows: the refresh replaced the list with the first page.
        waitFor(() -> count(rv) == 10);
    }

    @Test
    public void unknownGoodsShowsTheServersMessageAndShareDoesNothing() throws Exception {
        final GoodsDetailActitvivty a = start(GoodsDetailActitvivty.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActitvivty.class).putExtra("id", "999"));
        // The toast carries the message of the server's reply for the unknown id 999.
        waitFor(() -> "商品不存在".equals(toast()));
        a.findViewById(R.id.textView_share).performClick();
        // With no goods loaded the share button opens no sheet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // ------------------------------------------------------------------ 2. spec and cart

    @Test
    public void joinCartAsksForLoginThenAddsTheChosenSpecToTheCart() throws Exception {
        GoodsDetailActitvivty a = detail("5");
        a.findViewById(R.id.bt_join_cart).performClick();
        // Logged out, the button starts LoginActivity instead of opening the popup.
        next(a, LoginActivity.class);

        login();
        // Same screen a, now logged in: the button opens the popup and adds 天空蓝 with count 2.
        chooseSku(a, R.id.bt_join_cart, 1, "天空蓝");
        waitFor(() -> a.getString(R.string.join_success).equals(toast()));
        final MainActivity m = cartTab("蓝牙耳机 天空蓝");
        String shown = texts(m);
        // 69.40 each, count 2.
        assertTrue(shown, shown.contains("蓝牙耳机 天空蓝\n¥69.40\n－\n2\n"));
        // the new line is ticked for checkout: its cart id is the one the add returned
        waitFor(() -> texts(m).contains("全选\n¥138.80\n"));
    }

    @Test
    public void specChoiceSetsThePriceAndAsksForEveryGroup() throws Exception {
        login();
        GoodsDetailActitvivty a = detail("8");
        a.findViewById(R.id.bt_join_cart).performClick();
        View p = popup();
        TextView price = p.findViewById(R.id.tv_sku_price), prompt = p.findViewById(R.id.tv_sku_prompt);
        // Before any choice the prompt names the first group left open, 颜色.
        assertEquals("请选择颜色", prompt.getText().toString());
        click(p, "白色");
        assertEquals("请选择尺码", prompt.getText().toString());
        // No price until every group has a value.
        assertEquals("", price.getText().toString());
        p.findViewById(R.id.bt_sku_ok).performClick();
        // Confirming while 尺码 is open is refused with the same prompt as a toast.
        assertEquals("请选择尺码", toast());
        click(p, "L");
        // White L costs 82.10; switching the colour to 黑色 keeps L and reprices to 67.10.
        assertEquals("¥82.10", price.getText().toString());
        assertEquals("已选：白色 L", prompt.getText().toString());
        click(p, "黑色");
        assertEquals("¥67.10", price.getText().toString());
        p.findViewById(R.id.bt_sku_ok).performClick();
        waitFor(() -> a.getString(R.string.join_success).equals(toast()));
        // The cart shows the last choice, 黑色 L, not the first colour.
        cartTab("纯棉T恤 黑色 L");
    }

    @Test
    public void addingTheSameSpecAgainAddsToItsLine() throws Exception {
        login();
        GoodsDetailActitvivty a = detail("5");
        chooseSku(a, R.id.bt_join_cart, 0, "珍珠白");
        waitFor(() -> a.getString(R.string.join_success).equals(toast()));
        // Clears the first toast, which toast() would keep returning; without this the second wait
        // could pass on the old one.
        ShadowToast.reset();
        chooseSku(a, R.id.bt_join_cart, 1, "珍珠白");
        waitFor(() -> a.getString(R.string.join_success).equals(toast()));
        String shown = texts(cartTab("蓝牙耳机 珍珠白"));
        // Count 1 from the first add plus 2 from the second gives 3 on one line at 64.40.
        assertTrue(shown, shown.contains("蓝牙耳机 珍珠白\n¥64.40\n－\n3\n"));
        // The spec text appears once, so no second line was made.
        assertEquals(shown.indexOf("珍珠白"), shown.lastIndexOf("珍珠白"));
    }

    // ------------------------------------------------------------------ 3. buy now

    @Test
    public void buyNowOpensTheOrderWithTheSpecCountAndPostage() throws Exception {
        login();
        GoodsDetailActitvivty early = Robolectric.buildActivity(GoodsDetailActitvivty.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActitvivty.class).putExtra("id", "5")).create().get();
        // Cancels every queued request, so early's detail reply never arrives.
        queue().cancelAll(r -> true); // its reply never comes
        early.findViewById(R.id.bt_buy_now).performClick(); // nothing to choose yet
        GoodsDetailActitvivty a = detail("5");
        chooseSku(a, R.id.bt_buy_now, 1, "天空蓝");
        Intent i = next(a, ConfirmOrderActivivty.class);
        // The detail screen passes the fee as the int 10 and the flag as the String "1".
        assertEquals(10, i.getIntExtra("fee", 0));
        assertEquals("1", i.getStringExtra("flag"));
        ConfirmOrderData order = (ConfirmOrderData) i.getSerializableExtra("orderDatas");
        ShoppingCartGoods g = order.getSeledData().get(0);
        assertEquals("5", g.getGood_id());
        // The cart-id field holds the id of the SKU chosen as 天空蓝.
        assertEquals("5203", g.getCrad_id());
        assertEquals(2, g.getCount());
        // 69.40 × 2 = 138.80.
        assertEquals(138.8f, order.getPrice(), 0.001f);

        final ConfirmOrderActivivty c = start(ConfirmOrderActivivty.class, i);
        // The order screen started from that Intent shows the fee as ¥10.00.
        waitFor(() -> "¥10.00".equals(text(c, R.id.tv_fee)));
    }

    // ------------------------------------------------------------------ 4. favourite

    @Test
    public void favouriteStateLoadsAndTogglesTheFavouritesList() throws Exception {
        login();
        // the seed user already keeps 保温杯 (14)
        final GoodsDetailActitvivty kept = detail("14");
        // goods_collect marks a favourite and goods_collect_off a goods that is not.
        assertEquals(R.drawable.goods_collect, collectIcon(kept));
        kept.findViewById(R.id.tv_collect).performClick();
        // One tap removes 14 from the favourites once the server answers.
        waitFor(() -> collectIcon(kept) == R.drawable.goods_collect_off);

        final GoodsDetailActitvivty a = detail("5");
        assertEquals(R.drawable.goods_collect_off, collectIcon(a));
        a.findViewById(R.id.tv_collect).performClick();
        waitFor(() -> collectIcon(a) == R.drawable.goods_collect);

        final MyCollectionActivity list = start(MyCollectionActivity.class, new Intent());
        waitFor(() -> texts(list).contains("蓝牙耳机"));
        // The list reflects both taps: 5 added, 14 removed.
        assertFalse(texts(list).contains("保温杯"));
    }

    // ------------------------------------------------------------------ 5. share

    @Test
    @Config(shadows = SharedContent.class, instrumentedPackages = "cn.sharesdk.framework")
    public void shareSendsTheGoodsLinkOnTheServer() throws Exception {
        login();
        GoodsDetailActitvivty a = detail("5");
        a.findViewById(R.id.textView_share).performClick();
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        // The sheet carries the app name as its title; item 1 is clicked, which leads to
        // Platform.share.
        assertEquals(a.getString(R.string.app_name), shadowOf(sheet).getTitle().toString());
        shadowOf(sheet).clickOnItem(1);
        String link = (String) SharedContent.last.get("url");
        // The link on Constant.HOST carries goods id 5 followed by a fixed code.
        assertEquals(Constant.HOST + "/index.php?s=/Invite/goodsShow/5/ZD8K2Q", link);
        assertEquals("蓝牙耳机", SharedContent.last.get("text"));
        String page = get(link);
        // The page behind the link names the goods and the inviting user.
        assertTrue(page, page.contains("蓝牙耳机") && page.contains("小张 邀请您"));
    }

    // ------------------------------------------------------------------ 6. reviews

    @Test
    public void reviewsOpenFromTheDetailWithTheirSummaryAndLoadMore() throws Exception {
        GoodsDetailActitvivty a = detail("11");
        a.findViewById(R.id.goods_comunt).performClick();
        final GoodsEvalutionActivity r = start(GoodsEvalutionActivity.class, next(a, GoodsEvalutionActivity.class));
        final ListView list = r.findViewById(R.id.listview_goods_evaluation);
        // 10 reviews plus one extra row: the first page has loaded.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10 + 1);
        // The summary fills evalution_title with 11 reviews and a score of 4.7.
        assertEquals(r.getString(R.string.evalution_title, 11, "4.7"), text(r, R.id.tv_goods_evaluation_situation));
        toEnd(list);
        // Scrolling to the end loads the 11th and last review.
        waitFor(() -> list.getAdapter().getCount() == 11 + 1);
        toEnd(list);
        assertTrue(texts(list).contains("酒香浓郁，口感顺滑"));
        // The no-more footer shows once every review has loaded.
        assertTrue(texts(list).contains(r.getString(R.string.list_footer_no_more)));
    }

    // ------------------------------------------------------------------ 7. favourites list

    @Test
    public void favouritesListOpensFromMeTapsToDetailAndLongPressRemoves() throws Exception {
        login();
        MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
        m.findViewById(R.id.main_tab_me).performClick();
        // Lets the Me tab's fragment attach before its row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        m.findViewById(R.id.rela_collect).performClick();
        final MyCollectionActivity list = start(MyCollectionActivity.class, next(m, MyCollectionActivity.class));
        final RecyclerView grid = list.findViewById(R.id.clooect_recyclerview);
        // The seed user keeps two favourites, 保温杯 first.
        waitFor(() -> count(grid) == 2);
        assertTrue(texts(grid).startsWith("保温杯\n"));

        grid.getChildAt(0).performClick();
        // A row tap opens the detail of its goods, 14.
        assertEquals("14", next(list, GoodsDetailActitvivty.class).getStringExtra("id"));

        longPress(grid.getChildAt(0));
        // A long press opens no screen, only the delete question.
        assertNull(shadowOf(list).getNextStartedActivity());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("删除你的收藏"));

        // a favourite added elsewhere shows once the list is pulled down (the question still open)
        final GoodsDetailActitvivty a = detail("5");
        a.findViewById(R.id.tv_collect).performClick();
        waitFor(() -> collectIcon(a) == R.drawable.goods_collect);
        // Pulled down while the question is still open, the list reloads with the new favourite at
        // the top.
        drag(grid, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor(() -> count(grid) == 3 && texts(grid).startsWith("蓝牙耳机\n"));
        ((android.support.v7.app.AlertDialog) ask).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "删除成功".equals(toast()));
        assertEquals(2, count(grid)); // the row that was pressed went
        // Position 0 now holds 蓝牙耳机, yet 保温杯 went: the delete follows the pressed goods, not its
        // old position.
        assertTrue(texts(grid).startsWith("蓝牙耳机\n") && !texts(grid).contains("保温杯"));
    }
}
