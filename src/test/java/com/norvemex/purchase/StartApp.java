package com.norvemex.purchase;

import com.norvemex.purchase.activivty.MainActivity;
import com.norvemex.purchase.home.HomeJobsTest;

import org.junit.Test;

/**
 * Starts the app as a device would (the README's run command): the shop server stand-in, then
 * MainActivity, and prints what the first screen shows once the home tab's goods have come.
 */
public class StartApp extends ShopTest {
    @Test
    public void run() throws Exception {
        MainActivity activity = HomeJobsTest.home();
        System.out.println("=== MainActivity ===\n" + texts(activity));
    }
}
