/*
 * Shows a list of gift items as rows with an image, a name, a gift code and a quantity the user
 * can step down, step up or type. Row controls are wired once per view holder in initViewHolder,
 * while setData fills the views on each bind. The listeners find the item through getPosition when
 * they fire rather than capturing it, and write quantity changes straight into the item's sum
 * field. Delete presses are handed to the registered OnEventListener, and each holder keeps
 * lastSum and focused to restore or compare typed values.
 */
package com.quatelin.dating.flowergift.sendTheSame;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.baselibs.util.BaseRecyclerViewAdapter;
import com.quatelin.baselibs.util.BaseViewHolder;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.baselibs.util.ToastUtil;
import com.quatelin.dating.R;
import com.quatelin.request.item.DeliveryFlowerGiftItem;

public class SameGiftsItemAdapter extends BaseRecyclerViewAdapter<DeliveryFlowerGiftItem,BaseViewHolder>{
    /**
     * Upper bound for the quantity, enforced only by the increment button, which toasts at 99
     * instead of going to 100; typed values are not checked against it.
     */
    private final int maxSum=99;
    private Context context;
    private OnEventListener listener;
    public SameGiftsItemAdapter(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public void convertViewHolder(BaseViewHolder baseViewHolder, DeliveryFlowerGiftItem deliveryFlowerGiftItem, int position) {
        // Only GiftsViewHolder rows are filled, and getViewHolder only ever creates that type.
        if(baseViewHolder instanceof GiftsViewHolder){
            ((GiftsViewHolder) baseViewHolder).setData(deliveryFlowerGiftItem,position);
        }
    }

    @Override
    public BaseViewHolder getViewHolder(View view,int viewType) {
        return new GiftsViewHolder(view);
    }

    @Override
    public void initViewHolder(BaseViewHolder baseViewHolder) {
        if(baseViewHolder instanceof GiftsViewHolder){
            final GiftsViewHolder viewHolder= (GiftsViewHolder) baseViewHolder;
            viewHolder.imgDes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Empty text or a leading zero, such as "0" or "05", is rejected: a toast
                    // shows, the field falls back to lastSum and the cursor is placed after its
                    // first digit.
                    String numStr=viewHolder.edtSum.getText().toString();
                    if(numStr.startsWith("0")||TextUtils.isEmpty(numStr)){
                        ToastUtil.showToast(context, R.string.my_cart_num_out_range);
                        viewHolder.edtSum.setText(String.valueOf(viewHolder.lastSum));
                        viewHolder.edtSum.setSelection(1);
                    }else{
                        int num=Integer.valueOf(numStr);
                        // At 1 the press does nothing, so this button never takes the quantity
                        // below 1; for example "3" becomes 2, which is stored in the item before
                        // the field is updated.
                        if(num==1){
                            return;
                        }else{
                            --num;
                        }
                        getItemBean(getPosition(viewHolder)).sum=num;
                        viewHolder.edtSum.setText(String.valueOf(num));
                    }
                }
            });
            viewHolder.imgInc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String numStr=viewHolder.edtSum.getText().toString();
                    if(numStr.startsWith("0")||TextUtils.isEmpty(numStr)){
                        ToastUtil.showToast(context, R.string.my_cart_num_out_range);
                        viewHolder.edtSum.setText(String.valueOf(viewHolder.lastSum));
                        viewHolder.edtSum.setSelection(1);
                    }else{
                        int num=Integer.valueOf(numStr);
                        // For example "98" becomes 99; the next press shows the out-of-range toast
                        // and leaves 99 in place.
                        if(num==maxSum){
                            ToastUtil.showToast(context, R.string.my_cart_num_out_range);
                            return;
                        }else{
                            ++num;
                        }
                        getItemBean(getPosition(viewHolder)).sum=num;
                        viewHolder.edtSum.setText(String.valueOf(num));
                    }
                }
            });
            // On gaining focus the holder marks itself focused and remembers the current number in
            // lastSum. On losing focus a valid number is stored in the item only if it differs
            // from lastSum; for example, lastSum 2 and typed 5 stores 5, while typed 2 stores
            // nothing.
            viewHolder.edtSum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    EditText edtSum= (EditText) view;
                    if(!hasFocus) {//失去焦点
                        if(edtSum.getText().toString().startsWith("0")||edtSum.getText().toString().equals("")){
                            ToastUtil.showToast(context, R.string.my_cart_num_out_range);
                            edtSum.setText(String.valueOf(viewHolder.lastSum));
                            edtSum.setSelection(1);
                            return;
                        }
                        int num=Integer.valueOf(viewHolder.edtSum.getText().toString());
                        if(viewHolder.focused&&num!=viewHolder.lastSum) {
                            getItemBean(getPosition(viewHolder)).sum=num;
                        }
                    }else{
                        viewHolder.focused=true;
                        if(edtSum.length()>0){
                            viewHolder.lastSum=Integer.valueOf(edtSum.getText().toString());
                        }
                    }
                }
            });
            // Deletion itself is left to the listener; with none registered the press has no
            // effect.
            viewHolder.imgDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listener!=null){
                        listener.onDel(getItemBean(getPosition(viewHolder)));
                    }
                }
            });
        }
    }

    /**
     * Holds a single listener, and each call replaces the previous one.
     */
    public void setOnEventListener(OnEventListener listener){
        this.listener=listener;
    }

    /**
     * Passes each tick string to the one registered InputListener; with none set, the tick is
     * dropped.
     */
    protected static class InputFeed {
        private InputListener listener;

        public void tick(String keywords) {
            if (listener != null) {
                listener.onInputTick(keywords);
            }
        }

        public void setInputListener(InputListener listener) {
            this.listener = listener;
        }

        public interface InputListener {
            void onInputTick(String keywords);
        }
    }
    
    @Override
    public int getLayoutId(int i) {
        // Every view type uses the same row layout.
        return R.layout.item_send_the_same_gifts_list;
    }

    public interface OnEventListener{
        void onDel(DeliveryFlowerGiftItem item);
    }

    public class GiftsViewHolder extends BaseViewHolder<DeliveryFlowerGiftItem>{
        public SimpleDraweeView imgGift;
        public ImageView imgDes;
        public ImageView imgInc;
        public ImageView imgDel;
        public TextView tvFlowerName;
        public TextView tvPrice;
        public EditText edtSum;
        public InputFeed inputFeed;
        /**
         * Pixel size computed once in bindItemView and passed to each Fresco load in setData.
         */
        private int imgSize;
        public boolean focused=false;
        /**
         * Starts at 1, matching the decrement floor, and is the value restored whenever the field
         * holds empty or zero-led text.
         */
        public int lastSum=1;

        public GiftsViewHolder(View view) {
            super(view);
        }

        @Override
        public void setData(DeliveryFlowerGiftItem deliveryFlowerGiftItem, int position) {
            FrescoLoadUtil.loadUrl(imgGift,deliveryFlowerGiftItem.giftImg,imgSize);
            tvFlowerName.setText(deliveryFlowerGiftItem.CDLDGiftName);
            // tvPrice is filled with the gift id formatted through the item-code string resource,
            // not with a price.
            tvPrice.setText(context.getString(R.string.send_the_same_gift_item_code,deliveryFlowerGiftItem.giftId));
            // Writing the stored sum on every bind makes a recycled row show the quantity of its
            // current item, including changes made earlier by the buttons.
            edtSum.setText(String.valueOf(deliveryFlowerGiftItem.sum));
        }

        @Override
        public void bindItemView(View view) {
            imgGift= (SimpleDraweeView) findView(R.id.img_gift);
            imgDes= (ImageView) findView(R.id.img_des);
            imgInc = (ImageView) findView(R.id.img_inc);
            imgDel = (ImageView) findView(R.id.img_del);
            tvFlowerName = (TextView) findView(R.id.tv_flower_name);
            tvPrice = (TextView) findView(R.id.tv_price);
            edtSum = (EditText) findView(R.id.edt_sum);

            // The image size and Fresco hierarchy are set up once per holder here, so setData only
            // needs to load the URL.
            imgSize=context.getResources().getDimensionPixelSize(R.dimen.my_cart_flower_img_size);
            FrescoLoadUtil.setHierarchy(context,imgGift,R.color.black4,false,0,0,0,0);
            inputFeed=new InputFeed();
        }
    }

}
