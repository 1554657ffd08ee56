/*
 * Adapts cart gift items to a horizontal row of thumbnails, each with a count badge, a delete icon
 * and a loading spinner. getViewHolder always builds a SelectedGiftHolder, so initViewHolder casts
 * to it. initViewHolder hands the holder the shared size and margin and wires a throttled click on
 * the delete icon. On a tap the spinner replaces the count and the listener gets onItemDelete. The
 * spinner stays until the row is bound again through setData.
 */
package com.quatelin.dating.flowergift.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding2.view.RxView;
import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.BaseViewHolder;
import com.quatelin.baselibs.util.DisplayUtil;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.Log;
import com.quatelin.dating.R;
import com.quatelin.request.item.CartGiftItem;
import com.quatelin.view.MaterialProgressBar;

import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class FGiftsSelectedAdapter extends BaseRecyclerViewAdapter<CartGiftItem, FGiftsSelectedAdapter.ViewHolder> {
    /**
     * Thumbnail size in pixels, read once from the dimension resource and passed to every holder
     * for image loading.
     */
    private int itemSize;
    /**
     * An 8 dp gap converted to pixels, used for all four margins given to the image loader.
     */
    private int itemMargin;

    private OnEventListener eventListener;

    public FGiftsSelectedAdapter(Context context) {
        super(context);
        itemSize = context.getResources().getDimensionPixelSize(R.dimen.fgitfs_selected_item_size);
        itemMargin = DisplayUtil.dip2px(context, 8);
    }

    @Override
    public void convertViewHolder(ViewHolder holder, CartGiftItem data, int position) {
        holder.setData(data, position);
    }

    @Override
    public ViewHolder getViewHolder(View view, int viewType) {
        return new SelectedGiftHolder(view);
    }

    /**
     * The click subscription is made once per holder. It reads the position at tap time through
     * getPosition(holder), so a recycled holder reports the row it currently shows.
     */
    @Override
    public void initViewHolder(ViewHolder holder) {
        holder.setItemSize(itemSize);
        holder.setItemMargin(itemMargin);
        SelectedGiftHolder selectedGiftHolder = (SelectedGiftHolder) holder;
        // throttleFirst passes the first tap and drops any further taps in the next 2 seconds, so
        // one delete is not sent twice.
        RxView.clicks(selectedGiftHolder.deleteIcon)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The spinner is shown even when no listener is set, and then nothing
                        // rebinds the row to hide it.
                        selectedGiftHolder.showLoading();
                        if (eventListener != null){
                            int position = getPosition(holder);
                            eventListener.onItemDelete(position, getItemBean(position));
                        }
                    }
                });
    }

    public void setEventListener(OnEventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_fgifts_selected;
    }

    class SelectedGiftHolder extends ViewHolder{

        private SimpleDraweeView photoView;
        private ImageView deleteIcon;
        private TextView sumView;
        private MaterialProgressBar loadingView;

        public SelectedGiftHolder(View itemView) {
            super(itemView);
        }

        private void loadImage(String url){
            FrescoLoadUtil.loadUrl(context, photoView, url, itemSize, R.drawable.ic_flowers_bg_defalut,
                    false, itemMargin, itemMargin, itemMargin, itemMargin);
        }

        @Override
        public void setData(CartGiftItem data, int position) {
            super.setData(data, position);
            // The photo is reset to a grey solid before the URL load starts, so a reused holder
            // does not keep the previous row's picture.
            FrescoLoadUtil.loadRes(photoView, R.color.tiny_grey_solid);
            Log.i("FlowerGift", "FGiftsSelectedAdapter setData:" + data.giftId);
            loadImage(data.giftImg);
            sumView.setText(String.valueOf(data.giftNumber));
            // Count shown and spinner hidden, undoing any earlier showLoading on this holder.
            sumView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        }

        /**
         * The child views are looked up here; setData and the delete click depend on these fields
         * being set.
         */
        @Override
        public void bindItemView(View itemView) {
            super.bindItemView(itemView);
            photoView = (SimpleDraweeView) findView(R.id.iv_photo);
            deleteIcon = (ImageView) findView(R.id.iv_del);
            sumView = (TextView) findView(R.id.txt_sum);
            loadingView = (MaterialProgressBar) findView(R.id.view_loading);
        }

        public void showLoading(){
            sumView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The base holder carries only the size and margin set from the adapter; its bind and setData
     * do nothing, and the subclass fills them in.
     */
    protected class ViewHolder extends BaseViewHolder<CartGiftItem> {

        protected int itemSize;
        protected int itemMargin;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public void setItemSize(int itemSize) {
            this.itemSize = itemSize;
        }

        public void setItemMargin(int itemMargin) {
            this.itemMargin = itemMargin;
        }

        @Override
        public void bindItemView(View itemView) {

        }

        @Override
        public void setData(CartGiftItem data, int position) {

        }
    }

    public interface OnEventListener{
        void onItemClick(int position, CartGiftItem giftItem);
        void onItemDelete(int position, CartGiftItem giftItem);
    }
}
