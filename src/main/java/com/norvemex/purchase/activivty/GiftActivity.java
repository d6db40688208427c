package com.norvemex.purchase.activivty;

import com.zjfx.zandehall.R;

/**
 * 合伙人礼包: the partner's gift page shown after the partnership is paid.
 */
public class GiftActivity extends AboutUsActivity {

    public GiftActivity() {
        titleRes = R.string.screens_gift_title;
        textRes = R.string.screens_gift_text;
    }
}
