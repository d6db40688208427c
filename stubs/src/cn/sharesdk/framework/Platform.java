// Stand-in for ShareSDK's Platform (cn.sharesdk is not served): a sign-in and share target. No
// outside service can be reached, so authorize() signs in with a local identity made from the
// platform name and a random id kept on this device, and share() sends nothing anywhere. Both
// report completion to the listener on the main thread.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public abstract class Platform {

    static final int ACTION_AUTHORIZING = 1;
    static final int ACTION_SHARE = 9;
    private static final String PREFS = "sharesdk_standin";

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void authorize() {
        SharedPreferences prefs = ShareSDK.context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(name, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(name, id).apply();
        }
        db.set(name.toLowerCase(Locale.US) + "_" + id, sha256(name + ":" + id), name + " " + id.substring(0, 6));
        report(ACTION_AUTHORIZING, new HashMap<String, Object>());
    }

    /** Shares the given content (title, text, url...); nothing leaves the device. */
    public void share(HashMap<String, Object> content) {
        report(ACTION_SHARE, content);
    }

    private void report(final int action, final HashMap<String, Object> result) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, action, result);
            }
        });
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
