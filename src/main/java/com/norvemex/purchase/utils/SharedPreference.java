package com.norvemex.purchase.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.norvemex.purchase.domain.LoginData;

/**
 * The app's SharedPreferences: the logged-in user (LoginData as JSON) and single string values.
 */
public class SharedPreference {
    private static final String SP_NAME = "zandehall";
    private static final String KEY_USER_DATA = "userData";

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the user. isLogin marks a fresh login, whose avatar also becomes the stored
     * "avatar_url"; a profile save leaves that value as it is.
     */
    public static void saveUserData(Context context, LoginData data, boolean isLogin) {
        getSP(context).edit().putString(KEY_USER_DATA, new Gson().toJson(data)).commit();
        if (isLogin) {
            saveToSP(context, "avatar_url", data.getAvatar_url());
        }
    }

    /**
     * null when no user is stored.
     */
    public static LoginData getUserData(Context context) {
        String json = getSP(context).getString(KEY_USER_DATA, null);
        return json == null ? null : new Gson().fromJson(json, LoginData.class);
    }

    public static void saveToSP(Context context, String key, String value) {
        getSP(context).edit().putString(key, value).commit();
    }

    /**
     * "" when the key is not stored.
     */
    public static String getString(Context context, String key) {
        return getSP(context).getString(key, "");
    }
}
