/*
 * Lists the member's flower deliveries. onCreate sets up the list and an empty-state text and
 * requests the list once. On success the adapter's array is replaced and the empty text shows only
 * for zero items; on failure a toast shows the error and the list stays as it was. Each bound row
 * builds a listener over its own item: the anchor area opens her profile, the status shows a toast
 * explaining it, and every gift line opens that anchor's store.
 */
package com.quatelin.livemodule.liveshow.flowergift.store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetDeliveryListCallback;
import com.quatelin.livemodule.httprequest.item.LSDeliveryItem;
import com.quatelin.livemodule.httprequest.item.LSFlowerGiftBaseInfoItem;
import com.quatelin.livemodule.liveshow.anchor.AnchorProfileActivity;

import java.text.DateFormat;
import java.util.Date;

/**
 * The member's gift orders to anchors and how far their delivery is. The anchor opens her
 * profile, a gift her store, the status what it means.
 */
public class FlowersDeliveryListActivity extends BaseActionBarFragmentActivity {

    private DeliveryAdapter adapter;
    /**
     * Shown only after a successful load with zero deliveries; a failed load leaves its visibility
     * as it was.
     */
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_live_flowers_delivery_list);
        setTitleText(getString(R.string.live_flowers_delivery_title));
        RecyclerView listView = (RecyclerView) findViewById(R.id.rv_flowers_deliveries);
        listView.setLayoutManager(new LinearLayoutManager(this));
        emptyText = (TextView) findViewById(R.id.tv_flowers_deliveries_empty);
        adapter = new DeliveryAdapter();
        listView.setAdapter(adapter);
        loadDeliveries();
    }

    private void loadDeliveries() {
        LiveRequestOperator.getInstance().GetDeliveryList(new OnGetDeliveryListCallback() {
            @Override
            public void onGetDeliveryList(final boolean isSuccess, int errCode, final String errMsg, final LSDeliveryItem[] deliveryList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list is treated as a failure.
                        if (isSuccess && deliveryList != null) {
                            // The returned array is used as the adapter's data directly.
                            adapter.items = deliveryList;
                            adapter.notifyDataSetChanged();
                            emptyText.setVisibility(deliveryList.length == 0 ? View.VISIBLE : View.GONE);
                        } else {
                            showToast(errMsg);
                        }
                    }
                });
            }
        });
    }

    private class DeliveryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Empty until the request returns, so the list starts with no rows.
         */
        private LSDeliveryItem[] items = new LSDeliveryItem[0];

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_flowers_delivery, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final LSDeliveryItem item = items[position];
            // Built on each bind so the callbacks use this row's item; a recycled view gets a
            // fresh listener.
            final OnDeliveryItemEventListener listener = new OnDeliveryItemEventListener() {
                @Override
                public void onStatusClicked() {
                    // The row's status text is placed into the explanation string.
                    showToast(getString(R.string.live_flowers_delivery_status_tip, item.deliveryStatus));
                }

                @Override
                public void onAnchorClicked(String anchorId) {
                    // Opens the profile on its Album tab, with the row's nickname.
                    AnchorProfileActivity.start(FlowersDeliveryListActivity.this, item.anchorNickName, anchorId, false, AnchorProfileActivity.TagType.Album);
                }

                @Override
                public void onGiftClicked(LSFlowerGiftBaseInfoItem flowerGiftBaseInfoItem) {
                    // The gift itself is not used; any gift line opens the store of the row's
                    // anchor.
                    FlowersAnchorStoreActivity.launch(FlowersDeliveryListActivity.this, item.anchorId);
                }
            };
            // orderDate is in seconds, hence the multiplication by 1000 for the milliseconds Date
            // expects; the default date format shows only the date, in the device locale.
            View itemView = holder.itemView;
            ((TextView) itemView.findViewById(R.id.tv_delivery_order)).setText(getString(R.string.live_flowers_delivery_order,
                    item.orderNumber, DateFormat.getDateInstance().format(new Date(item.orderDate * 1000))));
            ((SimpleDraweeView) itemView.findViewById(R.id.iv_delivery_anchor)).setImageURI(item.anchorAvatar);
            TextView anchorText = (TextView) itemView.findViewById(R.id.tv_delivery_anchor);
            anchorText.setText(getString(R.string.live_flowers_delivery_to, item.anchorNickName));
            View anchorLayout = itemView.findViewById(R.id.ll_delivery_anchor);
            anchorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAnchorClicked(item.anchorId);
                }
            });
            TextView statusText = (TextView) itemView.findViewById(R.id.tv_delivery_status);
            statusText.setText(item.deliveryStatus);
            statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onStatusClicked();
                }
            });
            LinearLayout giftsLayout = (LinearLayout) itemView.findViewById(R.id.ll_delivery_gifts);
            // Cleared first because rows are recycled; otherwise gift lines from an earlier item
            // would remain.
            giftsLayout.removeAllViews();
            // A null giftList leaves the gift area empty.
            if (item.giftList != null) {
                for (final LSFlowerGiftBaseInfoItem gift : item.giftList) {
                    // Inflated without attaching, so the layout params come from giftsLayout, then
                    // added below.
                    TextView giftText = (TextView) LayoutInflater.from(FlowersDeliveryListActivity.this)
                            .inflate(R.layout.item_live_flowers_delivery_gift, giftsLayout, false);
                    // Each line shows the gift name and its giftNumber.
                    giftText.setText(getString(R.string.live_flowers_delivery_gift, gift.giftName, gift.giftNumber));
                    giftText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onGiftClicked(gift);
                        }
                    });
                    giftsLayout.addView(giftText);
                }
            }
        }

        @Override
        public int getItemCount() {
            return items.length;
        }
    }
}
