/*
 * Maps a live room type to two resources of a gift cell, the price text colour and the background
 * drawable. Both private room types share one style and hangout rooms have their own. Every other
 * type, public rooms included, falls through to the public style.
 */
package com.quatelin.livemodule.liveshow.liveroom.gift.fragment;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.im.listener.IMRoomInItem;

/**
 * Look of the virtual gift list, per room type
 */
public class LiveVirtualGiftBaseLayout {

    /**
     * Colours a gift cell's price and background for the room type.
     */
    public static void applyRoomTypeStyle(Context context, IMRoomInItem.IMLiveRoomType roomType, TextView creditsText, ImageView bgImage) {
        int textColorRes;
        int bgRes;
        // A null roomType throws a NullPointerException here, because a switch on an enum
        // dereferences it.
        switch (roomType) {
            case NormalPrivateRoom:
            case AdvancedPrivateRoom:
                textColorRes = R.color.live_gift_credits_private;
                bgRes = R.drawable.bg_live_gift_item_private;
                break;
            case HangoutRoom:
                textColorRes = R.color.live_gift_credits_hangout;
                bgRes = R.drawable.bg_live_gift_item_hangout;
                break;
            default:
                textColorRes = R.color.live_gift_credits_public;
                bgRes = R.drawable.bg_live_gift_item_public;
                break;
        }
        // The colour resource is resolved to a colour value for this context before it is applied.
        creditsText.setTextColor(ContextCompat.getColor(context, textColorRes));
        bgImage.setImageResource(bgRes);
    }
}
