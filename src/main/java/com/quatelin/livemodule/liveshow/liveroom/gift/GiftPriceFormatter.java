package com.quatelin.livemodule.liveshow.liveroom.gift;

import android.content.Context;

import com.quatelin.livemodule.R;

/**
 * Price line of a virtual gift
 */
public class GiftPriceFormatter {

    /**
     * @param credits the already formatted credit value
     */
    public static String formatCredits(Context context, String credits) {
        return context.getString(R.string.live_gift_coins, credits);
    }
}
