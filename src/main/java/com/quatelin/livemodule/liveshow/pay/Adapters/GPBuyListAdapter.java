/*
 * Displays purchasable products in a RecyclerView, one row per LSProductItem in the list given to
 * the constructor. Each bind chooses an icon from the item's type, fills in the name and price
 * text, and connects the row's pay button to the registered OnGPBuyListEventListener. The listener
 * is set separately and may be absent, in which case taps do nothing.
 */
package com.quatelin.livemodule.liveshow.pay.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jakewharton.rxbinding2.view.RxView;
import com.quatelin.baselibs.util.FrescoLoadUtil;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LSProductItem;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GPBuyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Kept by reference, not copied, and read directly by getItemCount and onBindViewHolder, so
     * changes to it need a matching RecyclerView notify call.
     */
    private List<LSProductItem> items;
    private OnGPBuyListEventListener eventListener;

    public GPBuyListAdapter(Context context, List<LSProductItem> items){
        this.context = context;
        this.items = items;
    }

    public void setEventListener(OnGPBuyListEventListener eventListener){
        this.eventListener = eventListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates ViewHolderGPBuy, so every row passes this check.
        if(holder instanceof ViewHolderGPBuy){
            ViewHolderGPBuy viewHolderGPBuy = (ViewHolderGPBuy)holder;
            final LSProductItem item = items.get(position);

            // Types other than Credit, Stamp and ChatMin load no icon, so the row keeps whatever
            // image its recycled view last held.
            if(item.type == LSProductItem.Type.Credit){
                FrescoLoadUtil.loadRes(viewHolderGPBuy.icon, R.drawable.ic_gp_credits);
            }else if(item.type == LSProductItem.Type.Stamp){
                FrescoLoadUtil.loadRes(viewHolderGPBuy.icon, R.drawable.ic_gp_stamp);
            }else if(item.type == LSProductItem.Type.ChatMin){
                FrescoLoadUtil.loadRes(viewHolderGPBuy.icon, R.drawable.ic_gp_chat);
            }

            viewHolderGPBuy.credits.setText(item.productName);
            viewHolderGPBuy.price.setText(item.productPrice);

            // throttleFirst passes the first click and drops the rest for 2 seconds, so a quick
            // double tap gives one onPay. The listener is read when the click happens, so a
            // listener set after binding still receives it.
            RxView.clicks(viewHolderGPBuy.payButton).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
                @Override
                public void accept(Object o) throws Exception {
                    if(eventListener != null){
                        eventListener.onPay(item);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_gp_buy_credits, parent, false);
        return new ViewHolderGPBuy(view);
    }

    /**
     * Looks up the four child views of item_gp_buy_credits once per row, so binding does not
     * search the layout again.
     */
    protected class ViewHolderGPBuy extends RecyclerView.ViewHolder{
        public SimpleDraweeView icon;
        public TextView credits;
        public TextView price;
        public Button payButton;

        public ViewHolderGPBuy(@NonNull View view) {
            super(view);

            icon = (SimpleDraweeView) view.findViewById(R.id.img_icon);
            credits = (TextView)view.findViewById(R.id.tv_credits);
            price = (TextView)view.findViewById(R.id.tv_price);
            payButton = (Button)view.findViewById(R.id.btn_pay);
        }
    }
}
