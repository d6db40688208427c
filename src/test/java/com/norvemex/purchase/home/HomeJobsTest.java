/*
 * Drives the home tab and the screens it opens under Robolectric against the local shop server,
 * and checks row counts, titles and the ids passed to the goods detail screen against the seed
 * file shop-data.json. A Volley finished-request listener counts replies in a shared field, so the
 * replies, pull and scrollToEnd helpers can wait for the exact round trip a gesture starts. The
 * listener is added before each test and removed after, and the location.city property is cleared
 * then too. Taps go through performClick or touch events, and the started Intent is read from the
 * activity's shadow. opened builds the target activity from that Intent, while detailId only
 * checks the target and reads its "id" extra.
 */
package com.norvemex.purchase.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.ShopTest;
import com.norvemex.purchase.activivty.ChooseCityActivity;
import com.norvemex.purchase.activivty.FanProblmActivity;
import com.norvemex.purchase.activivty.GlobalActivity;
import com.norvemex.purchase.activivty.GoodsDetailActitvivty;
import com.norvemex.purchase.activivty.GoodsTypeActivity;
import com.norvemex.purchase.activivty.HomeoneActivity;
import com.norvemex.purchase.activivty.HomethreeActivity;
import com.norvemex.purchase.activivty.HometwoActivity;
import com.norvemex.purchase.activivty.MainActivity;
import com.norvemex.purchase.activivty.More_GoodsActivity;
import com.norvemex.purchase.activivty.More_tuiActivity;
import com.norvemex.purchase.activivty.SearchActivity;
import com.norvemex.purchase.activivty.Today_saleActivity;
import com.norvemex.purchase.activivty.WebViewActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.client.PurchaseApi;
import com.norvemex.purchase.fragment.Hm_homeFragment;
import com.zjfx.zandehall.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab and what it opens, run as a user runs them against the shop server. */
public class HomeJobsTest extends ShopTest {

    /**
     * Requests the shared queue has finished since this test's setup, never reset within a test;
     * replies(n, ms) reads it as a baseline and waits for n more.
     */
    private int replies;
    /**
     * Kept in a field so the very same listener instance can be removed in stopCounting; a fresh
     * lambda there would not match the registered one.
     */
    private final RequestQueue.RequestFinishedListener<Object> counter = r -> replies++;

    @Before
    public void countReplies() throws Exception {
        queue().addRequestFinishedListener(counter);
    }

    @After
    public void stopCounting() throws Exception {
        queue().removeRequestFinishedListener(counter);
        // Clears the city override so a city set by one test does not carry into the next test's
        // location lookup.
        System.clearProperty("location.city");
    }

    /** Runs the main looper for ms (delayed work comes due), then until n more replies have arrived. */
    private void replies(int n, long ms) throws Exception {
        // The target is fixed before idling, so replies that arrive while the clock runs still
        // count: with replies at 4 and n 1, this waits for 5.
        int target = replies + n;
        // The paused main looper's clock moves on by ms, so delayed posts such as refresh
        // animation steps come due before waiting for replies.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        waitFor(() -> replies >= target);
    }

    /** MainActivity as started, once the home tab's three goods lists have come. */
    public static MainActivity home() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // All three adapters must have rows; count answers 0 while a page's view or adapter is
        // missing, so the condition cannot throw before the fragments attach.
        waitFor(() -> count(a, R.id.tuijian_recyclerview) > 0 && count(a, R.id.choose_recyclerview) > 0
                && count(a, R.id.like_recyclerview) > 0);
        return a;
    }

    private static int count(Activity a, int id) {
        RecyclerView rv = a.findViewById(id); // a page's view comes once its fragment is added
        return rv == null || rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static View row(Activity a, int listId, int position) {
        RecyclerView rv = a.findViewById(listId);
        // A row only has a view holder once it is laid out; findViewHolderForAdapterPosition
        // returns null otherwise, so the row is scrolled in first.
        rv.scrollToPosition(position);
        // Lets the layout pass posted by the scroll run before the holder is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The activity a tap started, started as the system would. */
    private static <T extends Activity> T opened(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the Intent off the shadow's queue, so each tap's Intent is
        // read once and in order, and a later call sees only newer starts.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // The screen is built with the tap's own Intent, so it gets the same extras the app put
        // in.
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static String detailId(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(GoodsDetailActitvivty.class.getName(), next.getComponent().getClassName());
        // The "id" extra is compared by the tests with the seed's id strings.
        return next.getStringExtra("id");
    }

    private static XRecyclerView list(Activity a, int id) {
        return (XRecyclerView) a.findViewById(id);
    }

    /** Pulls the list down from its top, as a finger does. */
    private void pull(XRecyclerView rv) throws Exception {
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // A down at y 10 and an up at y 600 fifty milliseconds later; the list is expected to read
        // this drag from its top as a pull and start a refresh.
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 600, 0));
        // Waits for the one reply the refresh asks for, after running a second of delayed work.
        replies(1, 1000);
    }

    /** Scrolls to the last row and lets the list come to rest there. */
    private void scrollToEnd(XRecyclerView rv) throws Exception {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // Reports the scroll as settled, which is when the list checks whether its last row shows
        // and asks for the next page; replies(1, 1000) then waits for that page.
        rv.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        replies(1, 1000);
    }

    /** Distinct goods titles the list shows, read from its rows. */
    private static Set<String> titles(Activity a, int listId, int titleId) {
        // A set, so repeated titles collapse; comparing its size with the row count shows whether
        // pages overlap.
        Set<String> t = new HashSet<>();
        // count is re-read on each pass, and row scrolls every position into view before reading
        // its title.
        for (int i = 0; i < count(a, listId); i++) {
            t.add(title(a, listId, i, titleId));
        }
        return t;
    }

    private static void waitForImage(Activity a, int id) throws Exception {
        ImageView image = a.findViewById(id);
        // Pictures load off the main thread, so this polls until the view holds a drawable.
        waitFor(() -> image.getDrawable() != null);
    }

    /** Goods of the seed data file whose key has the value (whose title holds it, for "title"). */
    private static List<JsonObject> seed(String key, String value) throws Exception {
        List<JsonObject> l = new ArrayList<>();
        // The seed file is read again on each call, from the test classpath.
        try (Reader r = new InputStreamReader(ShopTest.class.getResourceAsStream("/shop-data.json"), StandardCharsets.UTF_8)) {
            for (JsonElement g : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("goods")) {
                // Every goods entry must have the key; getAsString also turns a JSON number into
                // its text, so "18" matches a numeric group.
                String v = g.getAsJsonObject().get(key).getAsString();
                // For "title" the value only has to occur in the title, as a search keyword would;
                // for example seed("title", "水") keeps every title containing 水, while
                // seed("group", "18") needs the exact group.
                if (key.equals("title") ? v.contains(value) : v.equals(value)) l.add(g.getAsJsonObject());
            }
        }
        return l;
    }

    private static String title(Activity a, int listId, int position, int titleId) {
        return ((TextView) row(a, listId, position).findViewById(titleId)).getText().toString();
    }

    @Test
    public void homeTabShowsBannerTileListsAndShortcutsAndOpensGoods() throws Exception {
        MainActivity a = home();
        // A single snapshot of the shown text, also used as the failure message of the asserts
        // below.
        String shown = texts(a);
        // Fixed row counts for the two top lists; the third list must hold every seed good of
        // group 18.
        assertEquals(5, count(a, R.id.choose_recyclerview));
        assertEquals(10, count(a, R.id.tuijian_recyclerview));
        assertEquals(seed("group", "18").size(), count(a, R.id.like_recyclerview));
        assertTrue(shown, shown.contains("婴儿推车") && shown.contains("坚果礼盒") && shown.contains("法国香水"));
        // The banners come from a request of their own, so the earlier snapshot may predate them;
        // this waits on fresh text for the three-dot indicator.
        waitFor(() -> texts(a).contains("●○○")); // the three banners of key "1", their own reply
        assertTrue(shown, shown.contains("商品分类") && shown.contains("粉丝夺宝"));
        waitForImage(a, R.id.home_image001);
        // Each list's row hands its good's id to the detail screen: row 1 of the first list gives
        // 52, row 0 of the second gives 1, row 2 of the third gives 77.
        row(a, R.id.choose_recyclerview, 1).performClick();
        assertEquals("52", detailId(a));
        row(a, R.id.tuijian_recyclerview, 0).performClick();
        assertEquals("1", detailId(a));
        row(a, R.id.like_recyclerview, 2).performClick();
        assertEquals("77", detailId(a));
    }

    @Test
    public void locationFixFillsCityAndAddressAndAFailureFallsBackToDefault() throws Exception {
        // The city the location lookup reports for this activity; the home screen shows it without
        // the trailing 市 while the delivery address keeps the whole name.
        System.setProperty("location.city", "宁波市");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView city = a.findViewById(R.id.tv_city);
        waitFor(() -> "宁波".contentEquals(city.getText()));
        assertEquals("宁波", MyApplication.getInstance().getCity());
        assertEquals("宁波市", PurchaseApi.getInstance().getDeliveryAddr().getCity());

        // With this value the second activity is expected to fall back to 杭州 on screen and 杭州市 in
        // the delivery address.
        System.setProperty("location.city", "");
        MainActivity b = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView city2 = b.findViewById(R.id.tv_city);
        waitFor(() -> "杭州".contentEquals(city2.getText()));
        assertEquals("杭州市", PurchaseApi.getInstance().getDeliveryAddr().getCity());
    }

    @Test
    public void pickedCityShowsOnHomeAndInApplication() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView city = a.findViewById(R.id.tv_city);
        waitFor(() -> "杭州".contentEquals(city.getText()));
        a.findViewById(R.id.iv_city).performClick();
        // The Intent is kept so its request code can be handed back with the picker's result
        // below.
        Intent request = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseCityActivity.class.getName(), request.getComponent().getClassName());
        ChooseCityActivity picker = Robolectric.buildActivity(ChooseCityActivity.class, request).setup().get();
        // Picking the second row is expected to choose 上海 and close the picker.
        shadowOf((ListView) picker.findViewById(R.id.city_list)).performItemClick(1);
        assertTrue(picker.isFinishing());
        // Delivers the picker's result Intent to the home activity as the system would on return,
        // which updates both the label and the application's city.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals("上海", city.getText().toString());
        assertEquals("上海", MyApplication.getInstance().getCity());
    }

    @Test
    public void searchListsMatchingGoodsAndRefusesAnEmptyKeyword() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.view_search).performClick();
        SearchActivity s = opened(a, SearchActivity.class);
        // An empty keyword only raises a toast; no results are expected.
        s.findViewById(R.id.bt_search).performClick();
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        ((EditText) s.findViewById(R.id.et_search_key)).setText("水");
        s.findViewById(R.id.bt_search).performClick();
        // Expected goods are the seed titles containing the keyword, in seed order; the first row
        // must be the first of them.
        List<JsonObject> expected = seed("title", "水");
        waitFor(() -> count(s, R.id.search_recyclerview) > 0);
        assertEquals(expected.size(), count(s, R.id.search_recyclerview));
        assertTrue(texts(s).contains(expected.get(0).get("title").getAsString()));
        row(s, R.id.search_recyclerview, 0).performClick();
        assertEquals(expected.get(0).get("id").getAsString(), detailId(s));

        ((EditText) s.findViewById(R.id.et_search_key)).setText("没有这种商品");
        s.findViewById(R.id.bt_search).performClick();
        waitFor(() -> count(s, R.id.search_recyclerview) == 0);
        assertEquals("抱歉，暂无商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeTilesListTheirGroupsUnderTheirHeaderImages() throws Exception {
        MainActivity a = home();
        int[] tiles = {R.id.home_image01, R.id.home_image02, R.id.home_image03};
        Class<?>[] screens = {HomeoneActivity.class, HometwoActivity.class, HomethreeActivity.class};
        // Each tile lists one seed group: the first tile group 15, the second 16, the third 17.
        String[] groups = {"15", "16", "17"};
        for (int i = 0; i < 3; i++) {
            a.findViewById(tiles[i]).performClick();
            Activity tile = opened(a, screens[i].asSubclass(Activity.class));
            // A tile's first page holds at most 10 rows: a group of 7 shows 7, one of 25 shows 10.
            int rows = Math.min(10, seed("group", groups[i]).size());
            waitFor(() -> count(tile, R.id.recyclerview_food) == rows);
            assertTrue(texts(tile).contains(seed("group", groups[i]).get(0).get("title").getAsString()));
            waitForImage(tile, R.id.imageView_food);
            row(tile, R.id.recyclerview_food, 0).performClick();
            assertEquals(seed("group", groups[i]).get(0).get("id").getAsString(), detailId(tile));
        }
    }

    @Test
    public void tileRefreshStartsAgainFromPageOneSoLoadMoreGoesOn() throws Exception {
        HomeoneActivity one = Robolectric.buildActivity(HomeoneActivity.class).setup().get();
        XRecyclerView rv = list(one, R.id.recyclerview_food);
        // Page one gives 10 rows, load more appends page two for 20, and the pull puts the list
        // back to page one with 10.
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        scrollToEnd(rv);
        assertEquals(20, rv.getAdapter().getItemCount());
        pull(rv);
        assertEquals(10, rv.getAdapter().getItemCount());
        // Loading more after the refresh must fetch page two again; if it repeated page one, the
        // distinct titles would fall below 20.
        scrollToEnd(rv);
        assertEquals(20, titles(one, R.id.recyclerview_food, R.id.global_title).size());
    }

    @Test
    public void failedBannerRequestsHideTheScreensProgressBar() throws Exception {
        Set<Object> earlier = new HashSet<>(); // earlier tests' undelivered requests
        // The filter records every queued request and returns false, so nothing is cancelled; the
        // set marks requests left over from before this test.
        queue().cancelAll(request -> earlier.add(request) && false);
        int port = server.getPort();
        // With the server stopped, every request this test's screens send fails, which must hide
        // both screens' progress bars.
        server.stop();
        MainActivity a;
        FanProblmActivity b; // a plain screen holds the second home page, which no screen shows yet
        try {
            a = Robolectric.buildActivity(MainActivity.class).setup().get();
            b = Robolectric.buildActivity(FanProblmActivity.class).setup().get();
            // commitNow adds the page at once, so its banner request is queued before the wait
            // starts.
            b.getSupportFragmentManager().beginTransaction().add(android.R.id.content, Hm_homeFragment.getInstance()).commitNow();
            waitFor(() -> {
                int[] pending = {0};
                // Counts the queue's requests that are new to this test without cancelling any,
                // because pending[0]++ < 0 is false from 0 upward; the wait ends once none are
                // left, that is once all have failed.
                queue().cancelAll(request -> !earlier.contains(request) && pending[0]++ < 0);
                return pending[0] == 0;
            });
        } finally {
            // Restarted on the same port in finally, so the server field points at a live server
            // for the checks and later tests even if the wait throws.
            server = ShopServer.start(port);
        }
        assertEquals(View.GONE, screenProgress(a));
        assertEquals(View.GONE, screenProgress(b));
    }

    /** The visibility of the screen's own progress bar: its pages lie over its content, after it. */
    private static int screenProgress(Activity a) {
        // The first child of the content frame is the screen's layout root.
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        // The last child of that root is taken as the overlay holding the progress bar, so this
        // depends on the layout keeping that order.
        return root.getChildAt(root.getChildCount() - 1).findViewById(R.id.common_progress).getVisibility();
    }

    @Test
    public void moreJingxuanSortsNewestFirstAndLoadMoreAsksForThePage() throws Exception {
        MainActivity a = home();
        a.findViewById(R.id.rela_jingxuan).performClick();
        More_GoodsActivity more = opened(a, More_GoodsActivity.class);
        XRecyclerView rv = list(more, R.id.more_recyclerview);
        // Six rows are expected, newest first: id 56 at the top and id 51 at the bottom.
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        assertEquals("黑芝麻丸", title(more, R.id.more_recyclerview, 0, R.id.global_title)); // id 56 first
        assertEquals("婴儿推车", title(more, R.id.more_recyclerview, 5, R.id.global_title)); // id 51 last
        scrollToEnd(rv);
        // The page asked for by load more adds no rows, so the count stays at 6.
        assertEquals(6, rv.getAdapter().getItemCount());
        row(more, R.id.more_recyclerview, 0).performClick();
        assertEquals("56", detailId(more));
    }

    @Test
    public void moreTuijianRefreshesToPageOneAndLoadsTheRest() throws Exception {
        MainActivity a = home();
        a.findViewById(R.id.rela_tuijian).performClick();
        More_tuiActivity more = opened(a, More_tuiActivity.class);
        XRecyclerView rv = list(more, R.id.tui_recyclerview);
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        // Refresh replaces the rows with page one, so the count stays at 20 instead of growing.
        pull(rv);
        assertEquals(20, rv.getAdapter().getItemCount());
        scrollToEnd(rv);
        // After load more, the distinct titles must cover every seed good of group 14.
        assertEquals(seed("group", "14").size(), titles(more, R.id.tui_recyclerview, R.id.title).size());
        row(more, R.id.tui_recyclerview, 0).performClick();
        assertEquals("1", detailId(more));
    }

    @Test
    public void shortcutsOpenCategoriesGlobalAndFreeGoodsAndTheFourthToasts() throws Exception {
        MainActivity a = home();
        row(a, R.id.hpa_recyclerview, 0).performClick();
        GoodsTypeActivity types = opened(a, GoodsTypeActivity.class);
        ListView cats = types.findViewById(R.id.type_goods_list);
        // Eleven categories, with the first category's goods (type "1") loaded before any pick.
        waitFor(() -> cats.getAdapter().getCount() == 11 && count(types, R.id.recyclerview_food) > 0);
        assertEquals(seed("type", "1").size(), count(types, R.id.recyclerview_food)); // 食品 first
        // Picking the fourth category must show exactly the seed's type "4" goods.
        shadowOf(cats).performItemClick(3);
        waitFor(() -> texts(types).contains("补水面膜"));
        assertEquals(seed("type", "4").size(), count(types, R.id.recyclerview_food));
        waitForImage(types, R.id.imageView_food);

        row(a, R.id.hpa_recyclerview, 1).performClick();
        GlobalActivity global = opened(a, GlobalActivity.class);
        // Six sale rows plus the "1/2" banner indicator, from the banners of key "4".
        waitFor(() -> count(global, R.id.sale_recyclerview) == 6 && texts(global).contains("1/2")); // key "4"
        row(global, R.id.sale_recyclerview, 0).performClick();
        assertEquals("57", detailId(global));

        row(a, R.id.hpa_recyclerview, 2).performClick();
        Today_saleActivity free = opened(a, Today_saleActivity.class);
        // The free-goods list shows six rows, with a claimed count on at least one of them.
        waitFor(() -> count(free, R.id.sale_recyclerview) == 6);
        assertTrue(texts(free).contains("已领取431件"));
        row(free, R.id.sale_recyclerview, 0).performClick();
        assertEquals("87", detailId(free));

        // The fourth shortcut only toasts; assertNull proves nothing started, since opened has
        // already taken the earlier Intents.
        row(a, R.id.hpa_recyclerview, 3).performClick();
        assertEquals("暂未开通,敬请期待", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void categoryPagesOpenGoodsByRowAndBuyAndRefreshToPageOne() throws Exception {
        GoodsTypeActivity types = Robolectric.buildActivity(GoodsTypeActivity.class).setup().get();
        ListView cats = types.findViewById(R.id.type_goods_list);
        waitFor(() -> count(types, R.id.recyclerview_food) > 0);
        // The tenth category; its first row opens good 10, and the buy button of its second row
        // opens good 21.
        shadowOf(cats).performItemClick(9); // 运动
        waitFor(() -> texts(types).contains("瑜伽垫"));
        row(types, R.id.recyclerview_food, 0).performClick();
        assertEquals("10", detailId(types));
        row(types, R.id.recyclerview_food, 1).findViewById(R.id.title_goods_buy).performClick();
        assertEquals("21", detailId(types));

        shadowOf(cats).performItemClick(3); // 美妆
        waitFor(() -> texts(types).contains("补水面膜"));
        XRecyclerView rv = list(types, R.id.recyclerview_food);
        // Loading more and then refreshing must leave exactly the seed's type "4" goods, with no
        // loaded rows kept twice.
        scrollToEnd(rv);
        pull(rv);
        assertEquals(seed("type", "4").size(), rv.getAdapter().getItemCount());
    }

    @Test
    public void newsListPagesRefreshesAndOpensTheServedPage() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.main_tab_news).performClick();
        // Runs the tab switch's pending fragment work, so the news list view exists.
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv = a.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 1);
        // Page one fills 10 rows; the adapter also counts the footer.
        assertEquals(10 + 1, lv.getAdapter().getCount()); // a page and the footer
        // Scrolling to the bottom asks for page two, which brings the total to 13 rows plus the
        // footer.
        lv.scrollListBy(5000);
        waitFor(() -> lv.getAdapter().getCount() == 13 + 1);
        lv.scrollListBy(-5000); // a pull starts at the top
        shadowOf(Looper.getMainLooper()).idle();
        // The pull header animates by reposting at once, so the looper runs task by task while its clock moves on.
        PtrFrameLayout ptr = a.findViewById(R.id.list_view_with_empty_view_fragment_ptr_frame);
        // The baseline is taken before autoRefresh, so the refresh's reply is the one waited for.
        int target = replies + 1;
        ptr.autoRefresh();
        // Steps the looper at least 300 and at most 2000 times, and goes on while the reply is
        // missing or the header still shows refreshing.
        for (int i = 0; i < 2000 && (replies < target || ptr.isRefreshing() || i < 300); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            // The short sleep gives the network thread time to deliver the reply between looper
            // steps.
            Thread.sleep(1);
        }
        // After the refresh the list holds page one again, 10 rows plus the footer.
        assertEquals(10 + 1, lv.getAdapter().getCount());

        lv.performItemClick(lv.getChildAt(0), 0, 0);
        WebViewActivity web = opened(a, WebViewActivity.class);
        assertEquals("美物赏析", ((TextView) web.findViewById(R.id.title_name)).getText().toString());
        // The URL the web view loaded is fetched directly; a 200 reply shows the server serves the
        // page the list pointed to.
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
    }
}
