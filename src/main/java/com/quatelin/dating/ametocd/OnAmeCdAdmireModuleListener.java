/*
 * Callback that hands a shown View to its listener.
 */
package com.quatelin.dating.ametocd;

import android.view.View;

public interface OnAmeCdAdmireModuleListener {
    public void onViewShow(View view);
}
