// Stand-in for ShareSDK's ShareSDK entry class (cn.sharesdk is not served): keeps the app context
// and hands out the sign-in and share platforms by name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {

    private static Context appContext;

    public static synchronized void initSDK(Context context) {
        appContext = context.getApplicationContext();
    }

    /** The platform of that name (QQ.NAME, Wechat.NAME, SinaWeibo.NAME), or null for any other. */
    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ();
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat();
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo();
        }
        return null;
    }

    static synchronized Context context() {
        if (appContext == null) {
            throw new IllegalStateException("ShareSDK.initSDK was not called");
        }
        return appContext;
    }
}
