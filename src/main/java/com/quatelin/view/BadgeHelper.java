/*
 * Gives Badge views one shared red-dot style: no gravity offset, padding of 4, a caller-given text
 * size, the unread background color from resources and no shadow.
 */
package com.quatelin.view;

import android.content.Context;

import com.quatelin.dating.R;

import q.rorbin.badgeview.Badge;

/**
 * BadgeHelper
 * 提示小红点。
 */
public class BadgeHelper {

    /**
     * 红点基本设置
     */
    public static void setBaseStyle(Context context, Badge badge, int textSizeRes) {
        //偏移
        badge.setGravityOffset(0, 0, true);
        //红点padding
        badge.setBadgePadding(4, true);
        //大小
        badge.setBadgeTextSize(textSizeRes, false);
        //红点背景色
        badge.setBadgeBackgroundColor(context.getResources().getColor(R.color.menu_item_unread_bg));
        badge.setShowShadow(false);
    }

    /**
     * 红点基本设置
     */
    public static void setBaseStyle(Context context, Badge badge) {
        // The default size is read with getDimensionPixelSize, so it arrives already in pixels.
        setBaseStyle(context, badge, context.getResources().getDimensionPixelSize(R.dimen.lady_top_menu_badge_text_size_big));
    }
}
