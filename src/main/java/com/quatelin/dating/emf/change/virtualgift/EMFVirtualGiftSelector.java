/*
 * A horizontal strip of up to six virtual gift tiles built on EMFVirtualGiftSelectorAdapter.
 * setData stores a gift list and fills the tiles from it. selectGift puts a chosen gift at tile 0
 * and turns on selected mode, and resetGifts drops that choice and refills from the stored list.
 * Tile clicks become listener calls: one for the selected tile, one for the trailing more tile
 * with the current selected id, and a preview for any other gift.
 */
package com.quatelin.dating.emf.change.virtualgift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.baselibs.util.ListUtils;
import com.quatelin.dating.R;
import com.quatelin.request.item.Gift;

import java.util.ArrayList;
import java.util.List;

public class EMFVirtualGiftSelector extends FrameLayout {

    private Context context;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private EMFVirtualGiftSelectorAdapter adapter;
    private OnGiftEventListener giftEventListener;
    /**
     * When true, adapter tile 0 holds the chosen gift rather than an entry from the stored list.
     */
    private boolean hasSelected; //是否已选择虚拟礼物
    private ArrayList<Gift> gifts = new ArrayList<>();

    public EMFVirtualGiftSelector(@NonNull Context context) {
        super(context);
        init(context);
    }

    public EMFVirtualGiftSelector(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context c){
        this.context = c;
        // With a null root the attach flag has no effect, and the inflated view is attached by the
        // addView at the end.
        View view = LayoutInflater.from(context).inflate(R.layout.view_emf_virtual_gift_selector, null, true);

        layoutManager = new LinearLayoutManager(this.context,
                LinearLayoutManager.HORIZONTAL, false);
        recyclerView = (RecyclerView)view.findViewById(R.id.rcv_photos);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EMFVirtualGiftSelectorAdapter(context, new EMFVirtualGiftSelectorAdapter.OnGiftEventListener(){
            @Override
            public void onItemClicked(int position, Gift bean) {
                // Tile 0 counts as the selected tile only while a gift is selected; otherwise a
                // click on it opens a normal preview.
                if(position == 0 && hasSelected){
                    //selection tile
                    if(giftEventListener != null){
                        giftEventListener.onSelectedClicked(bean);
                    }
                }else{
                    //preview
                    if(giftEventListener != null){
                        giftEventListener.onPreviewClicked(bean);
                    }
                }
            }

            @Override
            public void onMoreClicked() {
                if(giftEventListener != null){
                    //more
                    giftEventListener.onMoreClicked(getSelectedGiftID());
                }
            }
        });

        recyclerView.setAdapter(adapter);
        addView(view);
    }

    private void scrollToStart(){
        layoutManager.scrollToPosition(0);
        // Also pushes the selection flag into the adapter, which reads it when binding tile 0.
        adapter.setSelectedMode(hasSelected);
    }

    public boolean hasSelectedGift(){
        return hasSelected;
    }

    public void selectGift(String vgid){
        // Example: with no selection and six tiles, the last tile goes and the new gift is
        // inserted at 0, so six remain. With a selection, the old chosen tile is replaced instead.
        if(adapter.getItemCount() > 0){
            if(hasSelected){
                //remove selected item
                adapter.removeItem(0);
            }else{
                //remove the last item if item count exceed limitation
                if(adapter.getItemCount() >= 6){
                    //here the last item must be "more tile"
                    adapter.removeItem(adapter.getItemCount() - 1);
                }
            }
        }

        Gift gift = new Gift();
        gift.vgid = vgid;
        adapter.addData(0, gift);
        // The last position is rebound so that its more-or-normal look is recomputed after the
        // shift.
        adapter.notifyItemChanged(adapter.getItemCount() - 1);
        hasSelected = true;
        scrollToStart();
    }

    public void resetGifts(String vgid){
        hasSelected = false;
        adapter.removeAll();
        // Restores the stored gifts. Like setData, this stops at 6 tiles.
        for(int i = 0; i < gifts.size() && i < 6; i++){
            adapter.addData(gifts.get(i));
        }
        scrollToStart();
    }

    public int getDataSize(){
        return adapter.getItemCount();
    }

    public String getSelectedGiftID(){
        // Returns an empty string when nothing is selected, and onMoreClicked then receives that
        // empty string.
        return hasSelected ? adapter.getItemBean(0).vgid : "";
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setData(List<Gift> list){
        gifts.clear();
        gifts.addAll(list);
        // A chosen gift keeps tile 0; the other tiles are built again from the new list.
        while(adapter.getItemCount() > (hasSelected ? 1 : 0)){
            // Example: with a selection and five tiles, four are removed and the chosen tile stays
            // at 0.
            adapter.removeItem(adapter.getItemCount() - 1);
        }
        // The more-tile flag depends only on the new list's size, not on the selection.
        adapter.setShowMoreTile(gifts.size() >= 6);
        if(ListUtils.isList(gifts)){
            for(Gift bean : gifts){
                // The six-tile limit counts the chosen tile, so with a selection only the first
                // five gifts are added.
                if(adapter.getItemCount() < 6){
                    adapter.addData(bean);
                }else{
                    break;
                }
            }
        }
    }

    public void setOnGiftEventListener(OnGiftEventListener listener){
        this.giftEventListener = listener;
    }

    public interface OnGiftEventListener{
        void onMoreClicked(String vgid);
        void onPreviewClicked(Gift gift);
        void onSelectedClicked(Gift gift);
    }
}
