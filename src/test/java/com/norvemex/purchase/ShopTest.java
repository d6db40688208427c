package com.norvemex.purchase;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alipay.sdk.app.PaidPayTask;
import com.android.volley.RequestQueue;
import com.norvemex.purchase.network.NetworkManager;

import java.lang.reflect.Field;

import java.util.concurrent.Callable;

import shopserver.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: starts the shop server stand-in on a free local port and points the
 * app's one setting (shop.host) at it before any app class reads it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = ShopServer.start(0);
            System.setProperty("shop.host", "http://127.0.0.1:" + server.getPort());
        }
    }

    @Before
    public void resetServer() {
        server.reset();
        PaidPayTask.set(false);
    }

    /** The app's request queue (NetworkManager keeps it private), to follow its requests. */
    public static RequestQueue queue() throws Exception {
        Field field = NetworkManager.class.getDeclaredField("queue");
        field.setAccessible(true);
        return (RequestQueue) field.get(NetworkManager.getInstance());
    }

    /** Runs the main looper until condition holds (replies arrive on other threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** The texts of the shown TextViews under view, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                sb.append(texts(group.getChildAt(i)));
            }
        }
        return sb.toString();
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }
}
