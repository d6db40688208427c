/*
 * Reuses AboutUsActivity's static text page with the agreement's title and text.
 */
package com.norvemex.purchase.activivty;

import com.zjfx.zandehall.R;

/**
 * 合伙人协议: the partner agreement text.
 */
public class Partner_protocolActivity extends AboutUsActivity {

    public Partner_protocolActivity() {
        titleRes = R.string.screens_protocol_title;
        textRes = R.string.screens_protocol_text;
    }
}
