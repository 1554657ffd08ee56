package com.quatelin.livemodule.liveshow.liveroom.hangout.view;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.quatelin.livemodule.httprequest.item.HangoutAnchorInfoItem;

/**
 * Opens the hangout card of an anchor's friend. The friend item carries the photo only, so the
 * card shows the photo and offers no hangout.
 */
public class HangoutDetailLauncher {

    public static void launch(Activity activity, HangoutAnchorInfoItem item) {
        if (activity instanceof FragmentActivity && item != null) {
            HangOutDetailDialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager(), "", "", item.photoUrl, null);
        }
    }
}
