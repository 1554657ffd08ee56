/*
 * Converts dp to px with display density, rounding to nearest: 10 dp at density 1.5 gives 15 px.
 */
package com.quatelin.baselibs.view.bubble;

import android.content.Context;

public class Util {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
