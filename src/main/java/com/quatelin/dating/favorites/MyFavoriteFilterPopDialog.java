/*
 * Pops up a bubble menu with two sort choices, favorites first and online first, and reports the
 * chosen one through the abstract onOrderSelected that callers implement. The constructor builds
 * the content and the bubble shape once. selectOrder marks a choice without calling back, while a
 * click marks the choice, calls back and dismisses the dialog.
 */
package com.quatelin.dating.favorites;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.view.bubble.BubbleDialog;
import com.quatelin.baselibs.view.bubble.BubbleLayout;
import com.quatelin.baselibs.view.bubble.Util;
import com.quatelin.dating.R;
import com.quatelin.dating.sayhi.SayHiFilterItemView;

public abstract class MyFavoriteFilterPopDialog extends BubbleDialog implements View.OnClickListener {

    private SayHiFilterItemView favoriteFilterView;
    private SayHiFilterItemView onlineFilterView;

    public MyFavoriteFilterPopDialog(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_my_favorite_filter, null);
        favoriteFilterView = (SayHiFilterItemView) view.findViewById(R.id.view_favorite);
        onlineFilterView = (SayHiFilterItemView) view.findViewById(R.id.view_online);

        favoriteFilterView.setOnClickListener(this);
        onlineFilterView.setOnClickListener(this);

        favoriteFilterView.setName(R.string.fav_first);
        favoriteFilterView.setIcon(R.drawable.ic_filter_online);
        favoriteFilterView.setMinWidth(context.getResources().getDimensionPixelOffset(R.dimen.dimen_size_180dp));
        onlineFilterView.setName(R.string.online_first);
        onlineFilterView.setIcon(R.drawable.ic_filter_online_first);
        onlineFilterView.setMinWidth(context.getResources().getDimensionPixelOffset(R.dimen.dimen_size_180dp));

        BubbleLayout bubbleLayout = new BubbleLayout(context);
        // The bubble pointer is 8dp long and 10dp wide, and the bubble has no inner padding.
        bubbleLayout.setLookLength(Util.dpToPx(context, 8.0F));
        bubbleLayout.setLookWidth(Util.dpToPx(context, 10.0F));
        bubbleLayout.setBubblePadding(0);
        bubbleLayout.setBubbleRadius(context.getResources().getDimensionPixelSize(R.dimen.say_hi_pop_dialog_radius));
        bubbleLayout.setBubbleColor(ContextCompat.getColor(context, R.color.white));

        setTransParentBackground();
        setPosition(Position.BOTTOM, Position.TOP);
        setBubbleLayout(bubbleLayout);
        setBubbleContentView(view);
    }

    /**
     * Clears both rows before one is marked, so at most one shows as selected; the two rows are
     * updated through different selection calls.
     */
    private void resetFilterViews() {
        favoriteFilterView.setSelectState(false);
        onlineFilterView.updateSelection(false, true);
    }

    /**
     * Marks the current order without firing onOrderSelected.
     */
    public void selectOrder(OrderType orderType) {
        resetFilterViews();
        switch (orderType) {
            case Favorite: {
                favoriteFilterView.setSelectState(true);
            }
            break;
            case Online: {
                onlineFilterView.updateSelection(true, true);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any click, even one matching neither id, clears both rows and dismisses the dialog.
        resetFilterViews();
        if (id == R.id.view_favorite) {
            favoriteFilterView.setSelectState(true);
            onOrderSelected(OrderType.Favorite);
        } else if (id == R.id.view_online) {
            onlineFilterView.updateSelection(true, true);
            onOrderSelected(OrderType.Online);
        }
        dismiss();
    }

    public enum OrderType {
        Favorite,
        Online
    }

    /**
     * Called before dismiss, while the dialog is still showing.
     */
    public abstract void onOrderSelected(OrderType order);
}
