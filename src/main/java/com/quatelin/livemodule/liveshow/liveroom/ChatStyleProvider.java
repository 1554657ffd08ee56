/*
 * Picks message list drawables and the top fade colour from the room type: normal and advanced
 * private rooms get the private styles, every other type, null included, the public ones. The
 * hangout gift background is chosen by the isSecretly flag alone.
 */
package com.quatelin.livemodule.liveshow.liveroom;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.im.listener.IMRoomInItem;

/**
 * Colours and backgrounds of the room's message list, per room type
 */
public class ChatStyleProvider {

    public Drawable getGiftBackground(Context context, IMRoomInItem.IMLiveRoomType roomType) {
        // The same private test as getGradualColor, so the gift background and fade colour always
        // switch together.
        return ContextCompat.getDrawable(context, isPrivate(roomType) ? R.drawable.bg_live_msg_gift_private : R.drawable.bg_live_msg_gift_public);
    }

    public Drawable getHangoutGiftBackground(Context context, IMRoomInItem.IMLiveRoomType roomType, boolean isSecretly) {
        return ContextCompat.getDrawable(context, isSecretly ? R.drawable.bg_live_msg_gift_hangout_secretly : R.drawable.bg_live_msg_gift_hangout);
    }

    /**
     * Colour the message list fades into at its top edge
     */
    public int getGradualColor(IMRoomInItem.IMLiveRoomType roomType) {
        // Private rooms fade into one fixed opaque colour, every other room type into another.
        return isPrivate(roomType) ? 0xFF2B0F3A : 0xFF1A1A1A;
    }

    private boolean isPrivate(IMRoomInItem.IMLiveRoomType roomType) {
        // Compares enum constants by reference; a null room type is not private.
        return roomType == IMRoomInItem.IMLiveRoomType.NormalPrivateRoom || roomType == IMRoomInItem.IMLiveRoomType.AdvancedPrivateRoom;
    }
}
