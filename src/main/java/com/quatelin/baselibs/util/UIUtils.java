/*
 * Decides whether a context still belongs to a live activity by unwrapping ContextWrapper layers
 * until it reaches an Activity.
 */
package com.quatelin.baselibs.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public class UIUtils {

    /**
     * context所在的Activity是否还在(未结束、未销毁); 不是Activity的context返回true
     */
    public static boolean isActExist(Context context) {
        if (context == null) {
            return false;
        }
        Context base = context;
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            Context next = ((ContextWrapper) base).getBaseContext();
            // Stops on a null base or on a wrapper that returns itself, so the loop cannot spin
            // forever; the last context reached is then tested.
            if (next == null || next == base) {
                break;
            }
            base = next;
        }
        if (base instanceof Activity) {
            Activity activity = (Activity) base;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
