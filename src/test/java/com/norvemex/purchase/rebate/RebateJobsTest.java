/*
 * Robolectric tests for the rebate screens and their help pages, rebate totals, my fans and the
 * partner screens, run against the server as several logged-in users. Most tests log in through
 * WalletJobsTest's helpers, open a screen, wait for its texts or list sizes, then change server
 * data, such as a registration with a referral code or a paid-order notice, before pulling or
 * reloading to see the change. pull and loadMore fake the list gestures and let the screens'
 * one-second delay pass; loadMore also waits for a network reply by listening on the request
 * queue. The partner tests depend on PaidPayTask's flag, which the @After method resets after
 * every test.
 */
package com.norvemex.purchase.rebate;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PaidPayTask;
import com.android.volley.RequestQueue;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.norvemex.purchase.ShopTest;
import com.norvemex.purchase.activivty.FanProblmActivity;
import com.norvemex.purchase.activivty.FanliActivity;
import com.norvemex.purchase.activivty.Fanli_cashActivity;
import com.norvemex.purchase.activivty.Fanli_four_Activity;
import com.norvemex.purchase.activivty.Fanli_one_Activity;
import com.norvemex.purchase.activivty.Fanli_text_Activity;
import com.norvemex.purchase.activivty.Fanli_three_Activity;
import com.norvemex.purchase.activivty.Fanli_totalActivity;
import com.norvemex.purchase.activivty.Fanli_two_Activity;
import com.norvemex.purchase.activivty.GiftActivity;
import com.norvemex.purchase.activivty.MyFansActivity;
import com.norvemex.purchase.activivty.Partner2Activity;
import com.norvemex.purchase.activivty.PartnerActivity;
import com.norvemex.purchase.fragment.FanfansFragment;
import com.norvemex.purchase.order.OrderJobsTest;
import com.norvemex.purchase.utils.Constant;
import com.zjfx.zandehall.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.norvemex.purchase.wallet.WalletJobsTest.api;
import static com.norvemex.purchase.wallet.WalletJobsTest.click;
import static com.norvemex.purchase.wallet.WalletJobsTest.logged;
import static com.norvemex.purchase.wallet.WalletJobsTest.login;
import static com.norvemex.purchase.wallet.WalletJobsTest.next;
import static com.norvemex.purchase.wallet.WalletJobsTest.userInfo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 返利宝 and its help pages, rebate totals, my fans and the partner screens. */
public class RebateJobsTest extends ShopTest {

    @After
    public void unpaid() {
        // Resetting the flag after each test keeps a paid outcome set by one test from reaching
        // the next.
        PaidPayTask.set(false);
    }

    static int rows(Activity a, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(listId)).getAdapter();
        // -1 while there is no adapter keeps a wait for 0 rows from passing before the first load.
        return adapter == null ? -1 : adapter.getItemCount();
    }

    /** A new user who registers with the referral code becomes a fan of its owner. */
    static void newFan(String phone, String referralCode) throws Exception {
        // The register reply must carry "error" 0; registering a number that already exists would
        // fail this check in a later run against the same data.
        assertEquals("0", api("_register_001", "username", phone, "loginPass", "123456",
                "referral_code", referralCode).get("error").getAsString());
    }

    /** Pulls the list down from its top, then lets the screen's one-second delay pass. */
    static void pull(Activity a, int listId) {
        XRecyclerView list = a.findViewById(listId);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        // The finger moves 400 pixels down in 300 ms, far enough for the list's pull-to-refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 50, 10 + 400, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Scrolls the list to its end (load more), lets the one-second delay pass and waits for the reply. */
    static void loadMore(Activity a, int listId) throws Exception {
        XRecyclerView list = a.findViewById(listId);
        int[] replies = {0};
        // Every finished request counts, successful or failed, so the wait ends on any reply to
        // the load-more call.
        RequestQueue.RequestFinishedListener<Object> counter = r -> replies[0]++;
        queue().addRequestFinishedListener(counter);
        // The list is measured and laid out at 1080 by 1920 before the idle-scroll call, so the
        // check for being at the end runs on a sized list.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> replies[0] > 0);
        // The listener is removed so it does not keep counting requests from later screens or
        // tests.
        queue().removeRequestFinishedListener(counter);
    }

    @Test
    public void rebateTreasureShowsSummaryFansAndRebates() throws Exception {
        login("13800138000", "123456");
        FanliActivity a = Robolectric.buildActivity(FanliActivity.class).setup().get();
        // This user starts with two fans and 8.10 in rebates; the wait ends only once both summary
        // texts are shown.
        waitFor(() -> texts(a).contains("2人") && texts(a).contains("8.10"));
        assertTrue(texts(a).contains("0.00") && texts(a).contains("4.50"));
        assertEquals(2, rows(a, R.id.fans_recyclerview));
        click(a, R.id.lay_fali);
        waitFor(() -> rows(a, R.id.recyclerview_fanf) == 2);
        // The pay-back notice for this order adds two rebate rows to the user's list on the
        // server.
        OrderJobsTest.post(Constant.URL_PAY_BACK, "out_trade_no=20240501100000001"); // a paid order's two rebate rows
        click(a, R.id.lay_fans);
        // Switching tabs and back reloads the rebates from their first page, which now has four
        // rows.
        click(a, R.id.lay_fali); // back on the tab: its first page again
        waitFor(() -> rows(a, R.id.recyclerview_fanf) == 4);

        // The referral code belongs to the logged-in user, so the new registration adds a third
        // fan, shown after a pull.
        newFan("13311112222", "ZD8K2Q");
        click(a, R.id.lay_fans);
        pull(a, R.id.fans_recyclerview);
        waitFor(() -> texts(a).contains("3人"));
        assertEquals(3, rows(a, R.id.fans_recyclerview));
    }

    @Test
    public void rebateHelpRowsOpenTheirPages() throws Exception {
        FanProblmActivity a = Robolectric.buildActivity(FanProblmActivity.class).setup().get();
        int[] ids = {R.id.rela_know, R.id.rela_qubie, R.id.rela_more, R.id.rela_find};
        Class<?>[] pages = {Fanli_one_Activity.class, Fanli_two_Activity.class, Fanli_three_Activity.class, Fanli_four_Activity.class};
        // ids and pages are matched by index, so each help row must open the page at the same
        // position.
        for (int i = 0; i < ids.length; i++) {
            click(a, ids[i]);
            assertEquals(pages[i], next(a));
        }
        Fanli_text_Activity text = Robolectric.buildActivity(Fanli_text_Activity.class).setup().get();
        assertTrue(texts(text).contains("什么是返利"));
    }

    @Test
    public void rebateTotalsShowAndOpenCash() throws Exception {
        login("13800138000", "123456");
        Fanli_totalActivity a = Robolectric.buildActivity(Fanli_totalActivity.class).setup().get();
        waitFor(() -> texts(a).contains("8.10") && texts(a).contains("4.50"));
        assertEquals(2, rows(a, R.id.recyclerview_fanli));
        // The second page comes back empty, so the two rows from the first page stay.
        loadMore(a, R.id.recyclerview_fanli); // page 2 is empty: the rows stay
        assertEquals(2, rows(a, R.id.recyclerview_fanli));
        click(a, R.id.cash_money);
        assertEquals(Fanli_cashActivity.class, next(a));
    }

    @Test
    public void myFansShowsCountsLeaderAndPages() throws Exception {
        login("13900139000", "654321");
        // The extra sets "fans" to "0" in the screen's intent.
        MyFansActivity a = Robolectric.buildActivity(MyFansActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), MyFansActivity.class).putExtra("fans", "0")).setup().get();
        waitFor(() -> texts(a).contains("小张"));
        assertTrue(texts(a).contains("V1") && texts(a).contains("50"));
        assertEquals(0, rows(a, R.id.fans_recyclerview));

        // This referral code is the second user's, so after the pull their fans list has its first
        // row and the texts show 49 where they showed 50.
        newFan("13311112222", "LQ7M3P");
        pull(a, R.id.fans_recyclerview);
        waitFor(() -> rows(a, R.id.fans_recyclerview) == 1);
        assertTrue(texts(a).contains("49"));

        // The empty second page leaves the single fan row in place.
        loadMore(a, R.id.fans_recyclerview); // page 2 (empty) came back
        assertEquals(1, rows(a, R.id.fans_recyclerview));
    }

    @Test
    public void serverRefusalsAreShownWithoutCrashing() throws Exception {
        Fanli_totalActivity total = Robolectric.buildActivity(Fanli_totalActivity.class).setup().get();
        // No user is logged in, so each screen's first load is refused with the login toast.
        waitFor(() -> ShadowToast.showedToast("请先登录"));
        int shown = ShadowToast.shownToastCount();
        pull(total, R.id.recyclerview_fanli);
        // The count taken before the pull shows that the refused refresh raised a new toast
        // instead of stopping silently.
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        ShadowToast.reset();
        Partner2Activity partner = Robolectric.buildActivity(Partner2Activity.class).setup().get();
        waitFor(() -> ShadowToast.showedToast("请先登录"));
        ShadowToast.reset();
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        waitFor(() -> ShadowToast.showedToast("请先登录"));
        pull(fans, R.id.fans_recyclerview);
        // After the reset, the first toast is from loading and the second from the pull, so
        // exactly two are shown.
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(!total.isFinishing() && !partner.isFinishing() && !fans.isFinishing());
    }

    @Test
    public void fansListPulledAfterARefusedLoadShowsTheFans() throws Exception {
        FanProblmActivity a = Robolectric.buildActivity(FanProblmActivity.class).setup().get();
        // The fans fragment is put into the help screen's content view, so its list can be pulled
        // through that activity.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, FanfansFragment.getInstance()).commitNow();
        waitFor(() -> ShadowToast.showedToast("请先登录"));
        login("13800138000", "123456");
        // The pull after logging in loads the fans even though the first load was refused.
        pull(a, R.id.fans_recyclerview);
        waitFor(() -> rows(a, R.id.fans_recyclerview) == 2);
    }

    @Test
    public void partnerEarningsShowTheProfitRows() throws Exception {
        login("13600136000", "123456");
        Partner2Activity a = Robolectric.buildActivity(Partner2Activity.class).setup().get();
        // This user's partner earnings show 3.18 and 169.20元, with one profit row.
        waitFor(() -> texts(a).contains("3.18"));
        assertTrue(texts(a).contains("169.20元"));
        assertEquals(1, rows(a, R.id.hehuo_recyclerview));
    }

    /** Opens the packages and picks the first; waits for PartnerActivity's pay result. */
    private static PartnerActivity becomePartner(String result) throws Exception {
        login("13800138000", "123456");
        PartnerActivity a = Robolectric.buildActivity(PartnerActivity.class).setup().get();
        click(a, R.id.partner_kai);
        // The packages popup is the latest one the application has shown; its first package is
        // picked by its view id.
        PopupWindow packages = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        packages.getContentView().findViewById(R.id.taocanyi).performClick();
        // The pay result is read from PartnerActivity's log, waiting until a line carrying the
        // expected result appears.
        waitFor(() -> logged("PartnerActivity", result));
        return a;
    }

    @Test
    public void unpaidPartnershipOpensNothingAndChangesNothing() throws Exception {
        PartnerActivity a = becomePartner("支付失败");
        // The pay request was logged with a total of 360 for the first package.
        assertTrue(logged("PartnerActivity", "total_amount=360"));
        // Running everything pending on the main looper means a late screen start would have
        // happened before the check below.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next(a));
        // The user's is_partner stays "0" when the payment did not go through.
        assertEquals("0", userInfo("is_partner"));
    }

    @Test
    public void paidPartnershipOpensTheGiftPage() throws Exception {
        PaidPayTask.set(true);
        PartnerActivity a = becomePartner("9000");
        // The gift screen start is peeked and waited for, because it comes after the pay result is
        // logged.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(GiftActivity.class, next(a));
        assertTrue(a.isFinishing());
    }
}
