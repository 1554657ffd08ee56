/*
 * Shows lady cards in the chooser's list and remembers a single selection. setLadies replaces the
 * data and clears the selection. A tap on a card's photo records the id and name, tells the
 * listener and rebinds all items, so only the matching card shows its selected overlay. The
 * activity reads the choice back through getSelectedLadyId and getSelectedLadyName.
 */
package com.quatelin.dating.callServices.callme;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.BaseLadyInfoBean;

import java.util.ArrayList;
import java.util.List;

public class CallMeLadySelectAdapter extends RecyclerView.Adapter<CallMeLadySelectAdapter.LadyInfoViewHolder> {
    protected Context context;
    protected List<BaseLadyInfoBean> ladies;
    /**
     * Null before the first setLadies call, then "" until a photo is tapped.
     */
    protected String selectedLadyId;
    protected String selectedLadyName;
    /**
     * Pixel width applied to every card's root layout in the holder constructor.
     */
    private int itemWidth;
    private OnLadySelectedListener listener;

    public String getSelectedLadyId() {
        return selectedLadyId;
    }

    public String getSelectedLadyName() {
        return selectedLadyName;
    }

    public CallMeLadySelectAdapter(Context context, int itemWidth) {
        this.context = context;
        ladies = new ArrayList<>();
        this.itemWidth = itemWidth;
    }

    @Override
    public void onBindViewHolder(@NonNull LadyInfoViewHolder holder, int position) {
        final BaseLadyInfoBean lady = ladies.get(position);
        // Only cards with a photo URL can be selected. Other cards get their click listener
        // cleared, since a recycled holder may still carry one.
        if (!TextUtils.isEmpty(lady.photoUrl)) {
            FrescoLoadUtil.loadUrl(context, holder.photoView, lady.photoUrl, DisplayUtil.dip2px(context, 90),
                    R.drawable.ic_ladylist_woman_default, DisplayUtil.dip2px(context, 4));
            holder.photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedLadyId = lady.ladyId;
                    selectedLadyName = lady.ladyName;
                    if (listener != null) {
                        listener.onLadySelected(selectedLadyId);
                    }
                    // Rebinding every item moves the overlay from the old card to the new one.
                    notifyDataSetChanged();
                }
            });
        } else {
            holder.photoView.setOnClickListener(null);
        }
        holder.nameView.setText(lady.ladyName);
        holder.ageView.setText(context.getResources().getString(R.string.callme_authorization_tab_item_age, lady.age));
        // The match is by id, so duplicate ids in the list would mark every matching card.
        if (!TextUtils.isEmpty(selectedLadyId) && selectedLadyId.equals(lady.ladyId)) {
            holder.selectedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.selectedLayout.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public LadyInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_callme_lady_select, parent, false);
        return new LadyInfoViewHolder(view);
    }

    @Override
    public void onViewRecycled(@NonNull LadyInfoViewHolder holder) {
        super.onViewRecycled(holder);
        // Detaches the Fresco image controller when a card is recycled.
        if (holder.photoView.getController() != null) {
            holder.photoView.getController().onDetach();
        }
    }

    @Override
    public int getItemCount() {
        return ladies.size();
    }

    /**
     * The items are copied into the adapter's own list, so later changes to the caller's list do
     * not show; ladies must not be null.
     */
    public void setLadies(List<BaseLadyInfoBean> ladies) {
        this.ladies.clear();
        selectedLadyId = "";
        selectedLadyName = "";
        this.ladies.addAll(ladies);
        notifyDataSetChanged();
    }

    public void setOnLadySelectedListener(OnLadySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Declared as an inner class so the constructor can read itemWidth.
     */
    protected class LadyInfoViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout contentLayout;
        private FrameLayout photoLayout;
        private SimpleDraweeView photoView;
        private FrameLayout selectedLayout;
        private TextView nameView;
        private TextView ageView;

        public LadyInfoViewHolder(View view) {
            super(view);
            contentLayout = view.findViewById(R.id.llContent);
            photoLayout = view.findViewById(R.id.flPhoto);
            photoView = view.findViewById(R.id.ivPhoto);
            selectedLayout = view.findViewById(R.id.flSelected);
            nameView = view.findViewById(R.id.tvName);
            ageView = view.findViewById(R.id.tvAge);

            // The cast holds because onCreateViewHolder inflates with the RecyclerView as parent,
            // which gives RecyclerView layout params. Only the width is changed, and it is set
            // before the view is laid out.
            RecyclerView.LayoutParams ivParams = (RecyclerView.LayoutParams) contentLayout.getLayoutParams();
            ivParams.width = itemWidth;
        }
    }

    public interface OnLadySelectedListener {
        void onLadySelected(String ladyId);
    }
}
