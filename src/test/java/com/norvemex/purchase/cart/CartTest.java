package com.norvemex.purchase.cart;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.norvemex.purchase.ShopTest;
import com.norvemex.purchase.activivty.ConfirmOrderActivivty;
import com.norvemex.purchase.domain.LoginData;
import com.norvemex.purchase.fragment.ShoppingCartFragment;
import com.norvemex.purchase.utils.SharedPreference;
import com.norvemex.purchase.wallet.WalletJobsTest;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the cart, checkout and address tests: log in as the app does, ask the server, follow screens. */
abstract class CartTest extends ShopTest {
    static final String PHONE = "13800138000";
    String userToken;

    @Before
    public void freshApp() {
        // the app's statics start as they do in a new process
        ShoppingCartFragment.CartChangeFlagHome = true;
        ConfirmOrderActivivty.deleSelAddr = false;
        for (String prefs : new String[]{"spdao", "zandehall"}) // the kept ticks and login
            RuntimeEnvironment.getApplication().getSharedPreferences(prefs, 0).edit().clear().commit();
    }

    /** Logs a seed user in through _login_001 and keeps the LoginData as LoginActivity does. */
    String login(String phone, String password) throws Exception {
        JsonObject info = api("_login_001", "username", phone, "loginPass", password).getAsJsonObject("info");
        SharedPreference.saveUserData(RuntimeEnvironment.getApplication(), new Gson().fromJson(info, LoginData.class), true);
        return userToken = info.get("userToken").getAsString();
    }

    /** One signed apiCode call as the logged-in user: the reply's info (a list or text as {"rows": info}). */
    JsonObject info(String apiCode, String... kv) throws Exception {
        String[] all = Arrays.copyOf(kv, kv.length + 2);
        all[kv.length] = "userToken";
        all[kv.length + 1] = userToken;
        JsonObject r = api(apiCode, all), rows = new JsonObject();
        assertEquals(r.toString(), "0", r.get("error").getAsString());
        rows.add("rows", r.get("info"));
        return r.get("info").isJsonObject() ? r.getAsJsonObject("info") : rows;
    }

    static JsonObject api(String apiCode, String... kv) throws Exception {
        return WalletJobsTest.api(apiCode, kv);
    }

    /** The screen from just started, as the system would start it from its Intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Hands child's result back to parent, which started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
