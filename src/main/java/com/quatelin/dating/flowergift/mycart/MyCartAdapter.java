/*
 * Lists cart entries, one row per woman. Each row shows her photo, name, checkout and
 * continue-shopping buttons, an optional greeting-card entry and a nested list of her gifts. Every
 * row builds its own MyCartGiftItemAdapter from the shared MyCartGiftsSynManager and this
 * adapter's listener, so gift edits, checkout and continue actions all reach the same
 * OnCartEventListener. Button handlers look up the row's MyCartItem from the holder's position at
 * click time rather than capturing it at bind time.
 */
package com.quatelin.dating.flowergift.mycart;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quatelin.dating.R;
import com.quatelin.livemodule.liveshow.adapter.BaseRecyclerViewAdapter;
import com.quatelin.livemodule.liveshow.adapter.BaseViewHolder;
import com.quatelin.request.item.MyCartItem;
import com.quatelin.view.LadyCircleImageView;

import java.util.Arrays;

public class MyCartAdapter extends BaseRecyclerViewAdapter<MyCartItem, MyCartAdapter.ViewHolderMyCart> {
    /**
     * Holder for one woman's cart row; its nested gift adapter is created once per holder and
     * refilled on each bind.
     */
    protected class ViewHolderMyCart extends BaseViewHolder<MyCartItem> {

        public RecyclerView giftRecycler;
        public MyCartGiftItemAdapter giftAdapter;
        public TextView nameText;
        public TextView checkoutButton;
        public TextView continueButton;
        public LadyCircleImageView photo;

        public FrameLayout greetingCard;
        private int photoSize;

        public ViewHolderMyCart(View itemView) {
            super(itemView);
        }

        @Override
        public void setData(MyCartItem data, int index) {
            // The woman id is set before the gifts so that edit callbacks from the nested rows
            // carry the right id.
            giftAdapter.setWomanId(data.womanId);
            // giftList is an array in the cart info, wrapped as a list for the nested adapter.
            giftAdapter.setData(Arrays.asList(data.cartItemInfo.giftList));
            photo.loadPhotoUrl(data.womanPhotoUrl, photoSize);
            nameText.setText(data.womanName);

            //贺卡为空，隐藏入口
            if (data.cartItemInfo.greetingCartInfo == null){
                greetingCard.setVisibility(View.GONE);
            }else {
                greetingCard.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void bindItemView(View view) {
            giftRecycler = findView(R.id.ry_myCart);
            nameText = findView(R.id.tvName);
            photo = findView(R.id.img_lady_photo);
            checkoutButton = findView(R.id.btn_checkout);
            continueButton = findView(R.id.btn_continue_shop);

            // The nested list is vertical with nested scrolling off, so it moves with the outer
            // list instead of scrolling on its own.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            giftRecycler.setLayoutManager(layoutManager);
            giftRecycler.setNestedScrollingEnabled(false);
            giftAdapter = new MyCartGiftItemAdapter(context, synManager);
            giftRecycler.setAdapter(giftAdapter);
            // The listener is copied here once per holder, so setListener must be called before
            // rows are created or their gift edits reach no listener.
            giftAdapter.setListener(listener);

            greetingCard = findView(R.id.fl_greeting_card);

            // Pixel size passed when loading the woman's photo in setData.
            photoSize = context.getResources().getDimensionPixelSize(R.dimen.my_cart_anchor_img_size);
        }
    }

    private Context context;
    private OnCartEventListener listener;
    private MyCartGiftsSynManager synManager;

    public MyCartAdapter(Context context, MyCartGiftsSynManager synManager){
        super(context);
        this.context = context;
        this.synManager = synManager;
    }

    @Override
    public void convertViewHolder(ViewHolderMyCart ViewHolder, MyCartItem data, int position) {
        ViewHolder.setData(data, position);
    }

    @Override
    public ViewHolderMyCart getViewHolder(View view, int viewType) {
        return new ViewHolderMyCart(view);
    }

    @Override
    public void initViewHolder(final ViewHolderMyCart holder) {
        // Both buttons pass the whole MyCartItem of the row the holder currently shows, and do
        // nothing while no listener is set.
        holder.checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener !=null){
                    listener.onCheckout(getItemBean(getPosition(holder)));
                }
            }
        });
        holder.continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener !=null) {
                    listener.onContinueShop(getItemBean(getPosition(holder)));
                }
            }
        });
    }

    /**
     * Only holders created after this call hand the listener to their gift adapters; see
     * bindItemView.
     */
    public void setListener(OnCartEventListener listener){
        this.listener = listener;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_qn_mycart_list;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // When a cart row returns to the pool, the photo view's controller is detached, if it has
        // one, until the row is bound again.
        if(holder instanceof ViewHolderMyCart){
            ViewHolderMyCart vh = (ViewHolderMyCart)holder;
            if (vh.photo.getController()!=null) {
                vh.photo.getController().onDetach();
            }
        }
    }
}
