/*
 * Builds a bubble-shaped popup around the delivery list layout. The constructor styles a
 * BubbleLayout, inflates the content with that layout as parent, and hands both to the
 * BubbleDialog base. It then sets the background, top spacing, position and offset. All setup
 * happens in the constructor, so a new instance needs no further calls before it is shown.
 */
package com.quatelin.dating.flowergift.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.quatelin.baselibs.view.bubble.BubbleDialog;
import com.quatelin.baselibs.view.bubble.BubbleLayout;
import com.quatelin.baselibs.view.bubble.Util;
import com.quatelin.dating.R;

/**
 * 配送列表气泡弹窗
 */
public class DeliveryListBubbleDialog extends BubbleDialog {

    public DeliveryListBubbleDialog(Context context) {
        super(context);

        // Every size goes through Util.dpToPx, so the pointer, corner radius, border and shadow
        // scale with screen density. Padding is zero, so the inflated content reaches the bubble
        // edge.
        BubbleLayout bubbleLayout = new BubbleLayout(context);
        bubbleLayout.setLookLength(Util.dpToPx(context, 12));
        bubbleLayout.setLookWidth(Util.dpToPx(context, 12));
        bubbleLayout.setBubblePadding(0);
        bubbleLayout.setBubbleRadius(Util.dpToPx(context, 6));
        bubbleLayout.setBubbleColor(Color.parseColor("#ffffcc"));
        bubbleLayout.setBubbleBorderSize(Util.dpToPx(context, 1));
        bubbleLayout.setBubbleBorderColor(Color.parseColor("#e1dede"));
        bubbleLayout.setShadowRadius(Util.dpToPx(context, 10));
        bubbleLayout.setShadowColor(Color.TRANSPARENT);

        //创建view
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_delivery_list_pop, bubbleLayout, false);
        // The layout was inflated with bubbleLayout as parent but not attached. Its root layout
        // attributes are therefore resolved against the bubble, without being added to it here.
        setBubbleContentView(rootView);
        setBubbleLayout(bubbleLayout);

        setTransParentBackground();
        //设置根布局顶部间距
        setRootViewTopSpacing(context.getResources().getDimensionPixelSize(R.dimen.actionbar_height));
        setPosition(Position.TOP, Position.BOTTOM);
        setRelativeOffset(-10);
    }
}
