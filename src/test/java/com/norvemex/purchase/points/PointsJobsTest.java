/*
 * Robolectric tests for the points features: sign-in with its calendar, flakes and sound, the
 * my-points totals and records, the points mall list, the prize draw list and a few static pages.
 * Before each test, login sends a login request through the app's own request and network classes
 * and stores the user data it returns, so every screen and every direct api call runs as that
 * user. Tests drive screens with clicks and synthetic touches and move the main looper on with
 * frames. They check the server's side through call, which signs an apiCode request the way the
 * app does and waits in Reply until a callback fills it. Expected numbers build on a starting
 * balance of 560 points.
 */
package com.norvemex.purchase.points;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.gson.JsonElement;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.ShopTest;
import com.norvemex.purchase.activivty.ConfirmIdActivity;
import com.norvemex.purchase.activivty.ExchangeActivity;
import com.norvemex.purchase.activivty.GoodsDetailActitvivty;
import com.norvemex.purchase.activivty.Hm_saleActivity;
import com.norvemex.purchase.activivty.IntegralGoodsActivity;
import com.norvemex.purchase.activivty.IntegralRuleActivity;
import com.norvemex.purchase.activivty.IntegralTakeActivity;
import com.norvemex.purchase.activivty.MainActivity;
import com.norvemex.purchase.activivty.MyIntegralActivity;
import com.norvemex.purchase.activivty.QianDaoActivity;
import com.norvemex.purchase.activivty.SearchActivity;
import com.norvemex.purchase.activivty.WebViewActivity;
import com.norvemex.purchase.base.MyApplication;
import com.norvemex.purchase.domain.HomeGoodsDatas;
import com.norvemex.purchase.domain.LoginData;
import com.norvemex.purchase.network.AbstractRequest;
import com.norvemex.purchase.network.AddOrderRequest;
import com.norvemex.purchase.network.ApiCallBack;
import com.norvemex.purchase.network.LoginRequest;
import com.norvemex.purchase.network.NetworkManager;
import com.norvemex.purchase.network.entity.DefaultMamahaoServerError;
import com.norvemex.purchase.network.entity.MamaHaoServerError;
import com.norvemex.purchase.utils.SharedPreference;
import com.norvemex.purchase.widget.FlakeView;
import com.zjfx.zandehall.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points: sign-in, my points, the points mall, the prize draw and the static pages. */
public class PointsJobsTest extends ShopTest {

    @Before
    public void login() throws Exception {
        // Reply both sends the request and holds the answer, so it is passed to the request as its
        // callback before send is called.
        Reply reply = new Reply();
        LoginRequest<LoginData, DefaultMamahaoServerError> req = new LoginRequest<>(
                RuntimeEnvironment.getApplication(), "", reply, LoginData.class, false);
        // These three params make a login call; the apiCode selects the operation on the same
        // endpoint that call uses for every other job.
        req.setParam("apiCode", "_login_001");
        req.setParam("loginPass", "123456");
        req.setParam("username", "13800138000");
        // The reply is cast straight to LoginData, so a server error here fails the setup with a
        // ClassCastException rather than a clear message.
        SharedPreference.saveUserData(RuntimeEnvironment.getApplication(), (LoginData) reply.send(req), true);
    }

    // ---------------------------------------------------------------- sign-in

    @Test
    public void signInTicksTodayWithFlakesAndSoundAndAddsPoints() throws Exception {
        // The listener must be set before the sign-in screen exists, or the player it makes for
        // the shake sound would not be caught.
        final MediaPlayer[] player = shakeSound();
        // The Me tab first shows the starting 560 points; pausing the main screen lets the later
        // resume reload it and show 570.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.main_tab_me).performClick();
        waitFor(() -> texts(main.get()).contains("560"));
        main.pause();
        final QianDaoActivity a = Robolectric.buildActivity(QianDaoActivity.class).setup().get();
        // The calendar is filled only after the screen's request returns, so the cell is waited
        // for instead of read at once.
        waitFor(() -> todayCell(a) != null);
        assertEquals(R.drawable.xx, drawableOf((ImageView) todayCell(a).findViewById(R.id.iv_sel)));

        ViewGroup container = (ViewGroup) a.findViewById(R.id.container);
        final List<View> added = new ArrayList<>();
        // Recording added children catches the falling flakes, which are added and then removed
        // within half a second and so would be missed by a later child count.
        container.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                added.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        a.findViewById(R.id.iv_qiandao).performClick();
        // The button's image changing to the signed one marks the server's reply, after which the
        // flakes, the tick and the sound are all in place.
        waitFor(() -> drawableOf((ImageView) a.findViewById(R.id.iv_qiandao)) == R.drawable.bg_yiqiandao);
        assertTrue(added.get(0) instanceof FlakeView);
        assertEquals(R.drawable.dui, drawableOf((ImageView) todayCell(a).findViewById(R.id.iv_sel)));
        assertEquals(R.raw.shake, shadowOf(player[0]).getSourceResId());
        assertTrue(shadowOf(player[0]).isReallyPlaying());
        frames(500); // the flakes fall for half a second
        // After 500 ms the flakes have gone from the container again, so the screen does not keep
        // them.
        assertEquals(0, container.getChildCount());
        // One sign-in adds 10 points on the server: 560 becomes 570.
        assertEquals("570", points());
        main.resume(); // the Me tab shows the new points
        waitFor(() -> texts(main.get()).contains("570"));
    }

    @Test
    public void secondSignInTheSameDayIsRefused() throws Exception {
        shakeSound();
        // Both screens are opened before either signs in, so each loaded the calendar while today
        // was still unsigned.
        final QianDaoActivity first = Robolectric.buildActivity(QianDaoActivity.class).setup().get();
        final QianDaoActivity second = Robolectric.buildActivity(QianDaoActivity.class).setup().get();
        waitFor(() -> todayCell(first) != null && todayCell(second) != null);
        first.findViewById(R.id.iv_qiandao).performClick();
        waitFor(() -> drawableOf((ImageView) first.findViewById(R.id.iv_qiandao)) == R.drawable.bg_yiqiandao);
        // the second screen still offers the button: the server refuses
        second.findViewById(R.id.iv_qiandao).performClick();
        // The refusal arrives as a toast; the balance stays at 570, showing the second tap added
        // nothing.
        waitFor(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("570", points());

        // opened again the same day: shown as signed, and the button sends nothing
        final QianDaoActivity again = Robolectric.buildActivity(QianDaoActivity.class).setup().get();
        waitFor(() -> todayCell(again) != null);
        assertEquals(R.drawable.bg_yiqiandao, drawableOf((ImageView) again.findViewById(R.id.iv_qiandao)));
        assertEquals(R.drawable.dui, drawableOf((ImageView) todayCell(again).findViewById(R.id.iv_sel)));
        // Clearing the toasts first makes the later zero count prove that the tap on an
        // already-signed screen showed no toast, so no reply came back.
        ShadowToast.reset();
        again.findViewById(R.id.iv_qiandao).performClick();
        frames(300);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // ---------------------------------------------------------------- my points

    @Test
    public void myPointsShowsTheTotalIncomeAndExpense() throws Exception {
        final MyIntegralActivity a = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        // The starting data holds two income records and one expense record for this user.
        waitFor(() -> "560".equals(a.findTextView(R.id.integer_my).getText().toString())
                && rows(a, R.id.recyclerview_in) == 2 && rows(a, R.id.recyclerview_out) == 1);
        String in = texts(a.findViewById(R.id.recyclerview_in)), out = texts(a.findViewById(R.id.recyclerview_out));
        // The message argument prints the whole list text if the check fails; the "\n" after each
        // amount keeps "+10" from also matching "+100".
        assertTrue(in, in.contains("+10\n") && in.contains("+100\n") && in.contains("2024-04-30 08:00"));
        assertTrue(out, out.contains("-30\n"));
    }

    @Test
    public void refreshLoadsTheFirstPageAgain() throws Exception {
        final MyIntegralActivity a = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        waitFor(() -> rows(a, R.id.recyclerview_in) == 2 && rows(a, R.id.recyclerview_out) == 1);
        // Both calls change the server after the first load: a sign-in adds an income row, and two
        // of goods 5 add an expense row of -20.
        api("_sign_in_001");
        api("_order_001", "type", "3", "receipt_id", "11", "note", "", "good_info", "5#2");
        pull(a.findViewById(R.id.recyclerview_in));
        pull(a.findViewById(R.id.recyclerview_out));
        // Two income rows become three and one expense row becomes two only if each pull reloaded
        // its list from the server.
        waitFor(() -> rows(a, R.id.recyclerview_in) == 3 && rows(a, R.id.recyclerview_out) == 2);
        assertTrue(texts(a.findViewById(R.id.recyclerview_out)).contains("-20\n"));
    }

    @Test
    public void theDrawSpendsPointsOnlyWhenThereAreEnough() throws Exception {
        // draw of goods 16: 20 points a time, 38 places left; the user has 560 points
        assertEquals("积分不足", apiError("_order_001", "type", "3", "receipt_id", "11", "note", "", "good_info", "16#29"));
        // 39 exceeds the 38 places left, giving the places error rather than the points error even
        // though 780 points would also be too many.
        assertEquals("剩余人次不足", apiError("_order_001", "type", "3", "receipt_id", "11", "note", "", "good_info", "16#39"));
        // 28 draws cost exactly 560 points, which leaves the balance at 0.
        api("_order_001", "type", "3", "receipt_id", "11", "note", "", "good_info", "16#28");
        // With 0 points left even one draw of 20 is refused.
        assertEquals("积分不足", apiError("_order_001", "type", "3", "receipt_id", "11", "note", "", "good_info", "16#1"));

        final MyIntegralActivity a = Robolectric.buildActivity(MyIntegralActivity.class).setup().get();
        // The expense list goes from one row to two, the new one being the -560 draw.
        waitFor(() -> "0".equals(a.findTextView(R.id.integer_my).getText().toString())
                && rows(a, R.id.recyclerview_out) == 2);
        assertTrue(texts(a.findViewById(R.id.recyclerview_out)).contains("-560\n"));
    }

    // ---------------------------------------------------------------- points mall

    @Test
    public void pointsMallListsGroupTwoAndOpensDetailRulesAndSearch() throws Exception {
        final IntegralGoodsActivity a = Robolectric.buildActivity(IntegralGoodsActivity.class).setup().get();
        // The first page of the mall list has six goods.
        waitFor(() -> rows(a, R.id.recyclerview_food) == 6);
        assertTrue(texts(a).contains("蓝牙音箱"));
        // The banner widget keeps its pager as its first child; the four pages are the banner
        // images the server sent.
        ViewPager banner = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner_jifen)).getChildAt(0);
        assertEquals(4, banner.getAdapter().getCount());

        ((RecyclerView) a.findViewById(R.id.recyclerview_food)).getChildAt(0).performClick();
        // The first row opens the detail screen with its goods id as a string extra.
        assertEquals("93", assertStarted(a, GoodsDetailActitvivty.class).getStringExtra("id"));
        a.findViewById(R.id.lay_rule).performClick();
        assertStarted(a, IntegralRuleActivity.class);
        a.findViewById(R.id.bt_title_right).performClick();
        // The search screen is told which category to search, here the points mall's category "2".
        assertEquals("2", assertStarted(a, SearchActivity.class).getStringExtra("cat"));
    }

    @Test
    public void pointsMallRefreshAfterLoadMoreReplacesTheList() throws Exception {
        final IntegralGoodsActivity a = Robolectric.buildActivity(IntegralGoodsActivity.class).setup().get();
        final XRecyclerView list = (XRecyclerView) a.findViewById(R.id.recyclerview_food);
        waitFor(() -> rows(a, R.id.recyclerview_food) == 6);
        // Only whole-list change notices are counted, so the count shows how many times the
        // adapter replaced its data.
        final int[] changes = observe(list);
        list.scrollToPosition(5);
        frames(100);
        // Calling the idle scroll state by hand after scrolling to the last row is what starts the
        // next page's request.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // at the end: load more
        frames(1000);
        waitFor(() -> changes[0] >= 2);
        list.scrollToPosition(0);
        frames(100);
        pull(list);
        // Back at the top, the pull reloads the first page; the list ends at six rows, so the
        // refresh replaced the longer list and did not append to it.
        waitFor(() -> changes[0] >= 4);
        assertEquals(6, rows(a, R.id.recyclerview_food));
    }

    // ---------------------------------------------------------------- prize draw

    @Test
    public void prizeDrawShowsBannerPointsAndGoodsAndOpensThem() throws Exception {
        // An empty Intent is given because the screen reads extras from its intent on creation.
        final IntegralTakeActivity a = Robolectric.buildActivity(IntegralTakeActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview);
        // goods drops the header and footer; the wait ends only when the list, the 560-point label
        // and the banner pager are all shown.
        waitFor(() -> goods(list) == 10 && texts(a).contains("积分：560")
                && a.findViewById(R.id.vp_imgs).getVisibility() == View.VISIBLE);
        // The first goods row shows a title with 100.0%, the most joined goods sorted first.
        assertTrue(texts(a).contains("智能手环\n100.0%\n")); // most joined first
        // Adapter position 1 is the first goods row, because position 0 is the header.
        assertEquals(100, ((ProgressBar) list.getAdapter().getView(1, null, list).findViewById(R.id.progressBar)).getProgress());

        ViewPager banner = (ViewPager) a.findViewById(R.id.vp_banners);
        banner.getChildAt(0).performClick();
        // A banner opens a web page whose URI ends with that banner's page.
        assertTrue(assertStarted(a, WebViewActivity.class).getStringExtra("URI").endsWith("/banner/11.html"));
        // Item position 1 is again the first goods row after the header, whose id is 27.
        list.performItemClick(null, 1, 0);
        assertEquals("27", assertStarted(a, GoodsDetailActitvivty.class).getStringExtra("id"));
        a.findViewById(R.id.bt_title_right).performClick();
        assertEquals("3", assertStarted(a, SearchActivity.class).getStringExtra("cat"));
    }

    @Test
    public void prizeDrawSortsAndLoadsMoreOnScroll() throws Exception {
        final IntegralTakeActivity a = Robolectric.buildActivity(IntegralTakeActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) a.findViewById(R.id.listview);
        waitFor(() -> goods(list) == 10);
        // The list count includes header and footer, so count - 2 is the last goods row; selecting
        // it scrolls to the end and starts a load of the next page.
        list.setSelection(list.getCount() - 2); // the last row
        frames(100);
        // The second page brings one more goods, eleven in all.
        waitFor(() -> goods(list) == 11 && texts(a).contains("跑步鞋"));

        // The second tab of the sort bar sorts by newest; clicking it reloads the first page, so
        // the count drops back to ten.
        View newest = ((ViewGroup) a.findViewById(R.id.sort_navi_bar)).getChildAt(1);
        newest.performClick(); // newest first
        waitFor(() -> goods(list) == 10 && "哑铃".equals(title(list, 0)));
        // A second click on the same tab reverses the order, so a different goods comes first.
        newest.performClick(); // arrow turned: oldest first
        waitFor(() -> "蓝牙耳机".equals(title(list, 0)));
    }

    // ---------------------------------------------------------------- static pages

    @Test
    public void staticPagesOpenAndGoBack() {
        // Each page only needs to show its text and close: the title's left button finishes the
        // first two, and back press finishes the others.
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class, new Intent()).setup().get();
        assertTrue(texts(exchange).contains(exchange.getString(R.string.exchange)));
        exchange.findViewById(R.id.bt_title_left).performClick();
        assertTrue(exchange.isFinishing());

        IntegralRuleActivity rule = Robolectric.buildActivity(IntegralRuleActivity.class, new Intent()).setup().get();
        assertTrue(texts(rule).contains(rule.getString(R.string.integer_rule)));
        rule.findViewById(R.id.bt_title_left).performClick();
        assertTrue(rule.isFinishing());

        Hm_saleActivity sale = Robolectric.buildActivity(Hm_saleActivity.class, new Intent()).setup().get();
        assertFalse(texts(sale).isEmpty());
        sale.onBackPressed();
        assertTrue(sale.isFinishing());

        ConfirmIdActivity id = Robolectric.buildActivity(ConfirmIdActivity.class, new Intent()).setup().get();
        id.onBackPressed();
        assertTrue(id.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    /** The sign-in sound is known to the media player stand-in; the players made come back here. */
    private static MediaPlayer[] shakeSound() {
        // The media info registers the raw shake resource under its android.resource URI with a
        // duration of 800 ms, so the player can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.shake),
                new ShadowMediaPlayer.MediaInfo(800, 0));
        // A one-element array lets the lambda store the player and the test read it later.
        final MediaPlayer[] made = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((p, shadow) -> made[0] = p);
        return made;
    }

    /** Today's calendar cell as the screen's adapter draws it; null before the calendar is read. */
    private static View todayCell(QianDaoActivity a) {
        GridView grid = (GridView) a.findViewById(R.id.gridview);
        if (grid.getAdapter() == null) {
            return null;
        }
        // Today's day of month picks the cell: on the 15th it finds the item whose getNum is 15,
        // even if the grid also has padding cells before day 1.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((QianDaoActivity.RiliData) grid.getAdapter().getItem(i)).getNum() == today) {
                // A fresh view is bound from the adapter with no view to reuse, so it shows the
                // adapter's current data whether or not the grid has laid out its children.
                return grid.getAdapter().getView(i, null, grid);
            }
        }
        return null;
    }

    /** Lets the main looper's clock run on, so that layout passes and delayed tasks happen. */
    private static void frames(long ms) {
        // Time moves only on the main looper's clock, so a 500 ms wait takes no real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int drawableOf(ImageView v) {
        // 0 stands for no drawable, so a check against a drawable id fails instead of throwing.
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static int rows(Activity a, int id) {
        RecyclerView list = (RecyclerView) a.findViewById(id);
        // -1 while there is no adapter keeps waits for a count such as 0 from passing before the
        // screen has loaded.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Rows of the draw list, without its header and footer. */
    private static int goods(ListView list) {
        // A count of 12 means 10 goods between the header and footer.
        return list.getAdapter() == null ? -1 : list.getCount() - 2;
    }

    private static String title(ListView list, int row) {
        // The +1 skips the header, so row 0 is the first goods.
        return ((HomeGoodsDatas) list.getItemAtPosition(row + 1)).getTitle();
    }

    /** Counts the adapter's change notices. */
    private static int[] observe(RecyclerView list) {
        final int[] changes = new int[1];
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        return changes;
    }

    /** Pulls the list down from its top, then lets the screen's delayed refresh run. */
    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        // Both events share the same down time; the finger moves from y 10 to 400 in 100 ms, far
        // enough to trigger the list's refresh on release.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
        frames(1000);
    }

    private static Intent assertStarted(Activity a, Class<?> cls) {
        Intent next = shadowOf(a).getNextStartedActivity();
        // A started intent is consumed here, so each call checks the next activity started after
        // the last one.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The user's points as the server has them. */
    private static String points() throws Exception {
        // Type 1 of the points record call returns a JSON object whose "sum" is the balance as a
        // string.
        return ((JsonElement) api("_integral_record_001", "type", "1")).getAsJsonObject().get("sum").getAsString();
    }

    private static Object api(String code, String... kv) throws Exception {
        Object got = call(code, kv);
        if (got instanceof MamaHaoServerError) {
            // A server error fails the test with the server's message, so api is used where the
            // call must succeed.
            throw new AssertionError(((MamaHaoServerError) got).msg);
        }
        return got;
    }

    private static String apiError(String code, String... kv) throws Exception {
        Object got = call(code, kv);
        // "no error" marks a success, so a test expecting a refusal sees a clear mismatch.
        return got instanceof MamaHaoServerError ? ((MamaHaoServerError) got).msg : "no error";
    }

    /** An apiCode call of the logged-in user through the app's request class. */
    private static Object call(String code, String... kv) throws Exception {
        Reply reply = new Reply();
        AddOrderRequest<DefaultMamahaoServerError> req = new AddOrderRequest<>(RuntimeEnvironment.getApplication(), "", reply);
        req.setParam("apiCode", code);
        // kv holds names and values in pairs; an odd length would throw
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < kv.length; i += 2) {
            req.setParam(kv[i], kv[i + 1]);
        }
        // userToken must be set before send signs the request, because the signature is computed
        // over the params present at that moment.
        req.setParam("userToken", MyApplication.getInstance().getUserToken());
        return reply.send(req);
    }

    /** Sends a request signed as the app signs it; got is its data, or the server's error. */
    private static final class Reply implements ApiCallBack {
        /**
         * volatile makes a value written on the callback's thread visible to the loop in send that
         * reads it.
         */
        volatile Object got;

        @Override
        public void onApiOnSuccess(Object tag, Object data) {
            got = data;
        }

        @Override
        public void onApiFailure(Object tag, MamaHaoServerError error, AbstractRequest.MamaHaoError clientError) {
            // The server's error wins over the client's; if both are null, got stays null and send
            // keeps waiting.
            got = error != null ? error : clientError;
        }

        Object send(AbstractRequest<?> req) throws Exception {
            // The token is built from the params as they are now, so any param set after this line
            // is not covered by the signature.
            req.setParam("token", NetworkManager.getInstance().getPostToken(req.getParam()));
            NetworkManager.getInstance().addRequest(req);
            waitFor(() -> got != null);
            return got;
        }
    }
}
