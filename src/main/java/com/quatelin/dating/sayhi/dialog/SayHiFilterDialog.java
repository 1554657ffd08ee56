/*
 * Bubble popup offering three list orderings — unread first, latest first and replied first — and
 * reporting the chosen one through onOrderSelected. Both setOrder and a tap first clear all three
 * rows and then mark one, so at most one row looks selected. The latest row's second
 * updateSelection argument is taken from the replied row's visibility at the moment of the call.
 * For that reason setRepliedVisible has to come before setOrder or a tap if the latest row is to
 * match the current visibility.
 */
package com.quatelin.dating.sayhi.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.view.bubble.BubbleDialog;
import com.quatelin.baselibs.view.bubble.BubbleLayout;
import com.quatelin.baselibs.view.bubble.Util;
import com.quatelin.dating.R;
import com.quatelin.dating.sayhi.SayHiFilterItemView;
import com.quatelin.request.RequestJniSayHi;

public abstract class SayHiFilterDialog extends BubbleDialog implements View.OnClickListener{

    private SayHiFilterItemView unreadView;
    private SayHiFilterItemView latestView;
    private SayHiFilterItemView repliedView;

    public SayHiFilterDialog(Context context) {
        super(context);
        // The content is inflated with a null parent and is handed to the bubble as its content at
        // the end of the constructor.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_say_hi_list_filter, null);
        unreadView = contentView.findViewById(R.id.view_unread);
        latestView = contentView.findViewById(R.id.view_latest);
        repliedView = contentView.findViewById(R.id.view_replied);
        unreadView.setOnClickListener(this);
        latestView.setOnClickListener(this);
        repliedView.setOnClickListener(this);

        unreadView.setName(R.string.unread_first);
        unreadView.setIcon(R.drawable.ic_say_hi_filter_unread);
        latestView.setName(R.string.latest_first);
        latestView.setIcon(R.drawable.ic_filter_online);
        repliedView.setName(R.string.replied_first);
        repliedView.setIcon(R.drawable.ic_say_hi_filter_replied);

        // The bubble has an 8dp-long and 10dp-wide pointer, no inner padding, a white fill, and
        // its corner radius from a dimension resource.
        BubbleLayout bubbleLayout = new BubbleLayout(context);
        bubbleLayout.setLookLength(Util.dpToPx(context, 8));
        bubbleLayout.setLookWidth(Util.dpToPx(context, 10));
        bubbleLayout.setBubblePadding(0);
        bubbleLayout.setBubbleRadius(context.getResources().getDimensionPixelSize(R.dimen.say_hi_pop_dialog_radius));
        bubbleLayout.setBubbleColor(ContextCompat.getColor(context, R.color.white));

        // 设置背景透明度
        setTransParentBackground();
        setPosition(Position.BOTTOM, Position.TOP);
        // 设置模板样式
        setBubbleLayout(bubbleLayout);
        // 设置内容
        setBubbleContentView(contentView);

    }

    /**
     * Every row is cleared. The replied row always gets true as its second argument; the latest
     * row gets true only while the replied row is hidden.
     */
    private void resetFilters() {
        unreadView.setSelectState(false);
        latestView.updateSelection(false, repliedView.getVisibility() == View.GONE);
        repliedView.updateSelection(false, true);
    }

    /**
     * After the reset, only the row that matches the order is marked. An order outside these three
     * cases leaves every row cleared.
     */
    public void setOrder(RequestJniSayHi.SayHiResponseOrderType order) {
        resetFilters();
        switch (order) {
            case UnRead:
                unreadView.setSelectState(true);
                break;
            case Latest:
                latestView.updateSelection(true, repliedView.getVisibility() == View.GONE);
                break;
            case Replied:
                repliedView.updateSelection(true, true);
                break;
        }
    }

    public void setRepliedVisible(boolean isVisible) {
        repliedView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // The reset comes before the branch, so tapping the row that is already selected clears it
        // and then marks it again.
        resetFilters();

        // Only the three rows registered this class as their click listener, so the view's id
        // matches exactly one branch.
        if (id == R.id.view_unread) {
            unreadView.setSelectState(true);
            onOrderSelected(RequestJniSayHi.SayHiResponseOrderType.UnRead);
        } else if (id == R.id.view_latest) {
            latestView.updateSelection(true, repliedView.getVisibility() == View.GONE);
            onOrderSelected(RequestJniSayHi.SayHiResponseOrderType.Latest);
        } else if (id == R.id.view_replied) {
            repliedView.updateSelection(true, true);
            onOrderSelected(RequestJniSayHi.SayHiResponseOrderType.Replied);
        }

        // The subclass has already been told the new order before the popup closes.
        dismiss();

    }

    public abstract void onOrderSelected(RequestJniSayHi.SayHiResponseOrderType order);
}
