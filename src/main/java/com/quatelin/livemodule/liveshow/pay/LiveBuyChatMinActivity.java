/*
 * Opens the LiveBuyCreditActivity screen under this class, passing the woman id, woman name and
 * ref name under the parent's keys plus "showTitleBarWhenLoadSuc" set to true; the launcher is its
 * only code.
 */
package com.quatelin.livemodule.liveshow.pay;

import android.content.Context;
import android.content.Intent;

public class LiveBuyChatMinActivity extends LiveBuyCreditActivity {

    public static void start(Context context, int womanId, String womanName, String refName) {
        Intent intent = new Intent(context, LiveBuyChatMinActivity.class);
        intent.putExtra(LiveBuyCreditActivity.KEY_WOMAN_ID, womanId);
        intent.putExtra(LiveBuyCreditActivity.KEY_WOMAN_NAME, womanName);
        intent.putExtra(LiveBuyCreditActivity.KEY_REF_NAME, refName);
        intent.putExtra("showTitleBarWhenLoadSuc", true);
        context.startActivity(intent);
    }
}
