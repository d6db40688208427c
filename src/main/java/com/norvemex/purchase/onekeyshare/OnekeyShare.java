// Stands in for ShareSDK's OnekeyShare share sheet (shipped with ShareSDK, which is not served):
// collects what to share, lets the user pick QQ, WeChat or Weibo in a plain chooser, and hands the
// share to that platform of the ShareSDK stand-in.
package com.norvemex.purchase.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class OnekeyShare {

    private static final String[] PLATFORMS = {QQ.NAME, Wechat.NAME, SinaWeibo.NAME};

    private final HashMap<String, Object> content = new HashMap<>();

    /** Sign in through the web rather than an installed client; the stand-in never uses a client. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        content.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        content.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        content.put("text", text);
    }

    public void setUrl(String url) {
        content.put("url", url);
    }

    public void setImageUrl(String imageUrl) {
        content.put("imageUrl", imageUrl);
    }

    public void show(Context context) {
        new AlertDialog.Builder(context)
                .setTitle((String) content.get("title"))
                .setItems(PLATFORMS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Platform platform = ShareSDK.getPlatform(PLATFORMS[which]);
                        platform.share(new HashMap<>(content));
                    }
                })
                .show();
    }
}
