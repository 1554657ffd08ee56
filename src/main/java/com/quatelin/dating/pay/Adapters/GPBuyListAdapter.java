/*
 * Shows a list of purchasable credit products in a RecyclerView, each row with the same credits
 * icon, the product name and price, and a pay button. onCreateViewHolder inflates a row, and
 * ViewHolderGPBuy looks up its views once. onBindViewHolder fills those views from the product at
 * that position and turns pay-button clicks into onPay calls on whichever listener is set when the
 * click happens.
 */
package com.quatelin.dating.pay.Adapters;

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
import com.quatelin.dating.R;
import com.quatelin.request.item.ProductItem;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class GPBuyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept by reference, not copied, and must be non-null because getItemCount and
     * onBindViewHolder read it directly.
     */
    private List<ProductItem> productList;
    private Context context;
    private OnGPBuyListEventListener listener;

    public GPBuyListAdapter(Context context, List<ProductItem> productList) {
        this.context = context;
        this.productList = productList;
    }

    /**
     * Can be called before or after rows are bound, because each click handler reads this field at
     * click time, so a listener set later still gets clicks on rows already shown.
     */
    public void setOnPayListener(OnGPBuyListEventListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolderGPBuy) {
            ViewHolderGPBuy gpViewHolder = (ViewHolderGPBuy) holder;
            ProductItem item = productList.get(position);
            // Every row gets the same drawable; only the two texts come from the item.
            FrescoLoadUtil.loadRes(gpViewHolder.icon, R.drawable.ic_gp_credits);
            gpViewHolder.creditsText.setText(item.productName);
            gpViewHolder.priceText.setText(item.productPrice);
            //2秒内只响应第一次点击
            RxView.clicks(gpViewHolder.payButton)
                    .throttleFirst(2,TimeUnit.SECONDS)
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // A null listener drops the click; item is the product captured when
                            // this row was bound.
                            if (listener != null) {
                                listener.onPay(item);
                            }
                        }
                    });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View gpBuyLayout = LayoutInflater.from(context).inflate(R.layout.item_gp_buy_credits, parent, false);
        return new ViewHolderGPBuy(gpBuyLayout);
    }


    /**
     * Caches the four child views of item_gp_buy_credits so that binding does not search the
     * layout again.
     */
    protected class ViewHolderGPBuy extends RecyclerView.ViewHolder{
        public SimpleDraweeView icon;
        public TextView creditsText;
        public TextView priceText;
        public Button payButton;

        public ViewHolderGPBuy(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_icon);
            creditsText = itemView.findViewById(R.id.tv_credits);
            priceText = itemView.findViewById(R.id.tv_price);
            payButton = itemView.findViewById(R.id.btn_pay);
        }
    }
}
