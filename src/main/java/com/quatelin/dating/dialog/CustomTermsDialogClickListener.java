/*
 * Callbacks for a terms dialog's two buttons. The positive callback also gets a checked flag, and
 * both get a content string.
 */
package com.quatelin.dating.dialog;

import android.view.View;

public interface CustomTermsDialogClickListener {

    void onPositiveClick(View view, boolean checked, String content);

    void onNegativeClick(View view, String content);
}
