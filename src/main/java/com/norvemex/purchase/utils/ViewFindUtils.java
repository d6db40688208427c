package com.norvemex.purchase.utils;

import android.view.View;

/**
 * findViewById with the cast done for the caller.
 */
public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        return (T) view.findViewById(id);
    }
}
