/*
 * Stores itself in a static field on create and initializes the image loader with the default
 * configuration. The login getters read the saved LoginData through SharedPreference on every call
 * instead of caching it, so they follow the latest saved login. city and userName live only in
 * memory.
 */
package com.norvemex.purchase.base;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norvemex.purchase.domain.LoginData;
import com.norvemex.purchase.utils.SharedPreference;

/**
 * The application: sets up the image loader and answers who is logged in, from the login that
 * SharedPreference keeps.
 */
public class MyApplication extends Application {
    /**
     * Null until onCreate runs.
     */
    private static MyApplication instance;
    private String city;
    private String userName;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    private LoginData getLoginData() {
        return SharedPreference.getUserData(this);
    }

    /** "" when nobody is logged in. */
    public String getUserToken() {
        LoginData user = getLoginData();
        // A missing login and a login with a null token both give "", so isUserLogin is false for
        // either.
        return user == null || user.getUserToken() == null ? "" : user.getUserToken();
    }

    public boolean isUserLogin() {
        return getUserToken().length() > 0;
    }

    public String getMemberId() {
        LoginData user = getLoginData();
        // Only a missing login is turned into "". A saved login whose field is null returns null
        // here, and the same holds for the nickname and referral code getters.
        return user == null ? "" : user.getId();
    }

    public String getMemberName() {
        LoginData user = getLoginData();
        return user == null ? "" : user.getNickname();
    }

    public String getReferral_code() {
        LoginData user = getLoginData();
        return user == null ? "" : user.getReferral_code();
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /** The chat account name. */
    public void setUserName(String userName) {
        this.userName = userName;
    }
}
