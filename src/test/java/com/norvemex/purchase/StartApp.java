package com.norvemex.purchase;

import com.norvemex.purchase.activivty.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app as a device would (the README's run command): the shop server stand-in, then
 * MainActivity, and prints what the first screen shows.
 */
public class StartApp extends ShopTest {
    @Test
    public void run() throws Exception {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> texts(activity).contains("精选"));
        System.out.println("=== MainActivity ===\n" + texts(activity));
    }
}
