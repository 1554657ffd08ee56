/*
 * Applies one shared look to Badge views from the badgeview library, with a default text size
 * taken from a dimension resource.
 */
package com.quatelin.livemodule.view;

import android.content.Context;

import com.quatelin.livemodule.R;

import q.rorbin.badgeview.Badge;

/**
 * BadgeHelper
 * 提示小红点。
 */
public class BadgeHelper {

    /**
     * 红点基本设置
     */
    public static void setBaseStyle(Context context, Badge badge, int textSize) {
        //偏移
        badge.setGravityOffset(0, 0, true);
        //红点padding
        badge.setBadgePadding(4, true);
        //大小
        badge.setBadgeTextSize(textSize, false);
        //红点背景色
        badge.setBadgeBackgroundColor(context.getResources().getColor(R.color.menu_item_unread_bg));
        // Turning the shadow off leaves a flat colored badge.
        badge.setShowShadow(false);
    }

    /**
     * 红点基本设置
     */
    public static void setBaseStyle(Context context, Badge badge) {
        // getDimensionPixelSize returns a whole pixel value, which is passed as the text size in
        // the three-argument method.
        setBaseStyle(context, badge, context.getResources().getDimensionPixelSize(R.dimen.lady_top_menu_badge_text_size_big));
    }
}
