/*
 * Shows one anchor's flower store. onCreate reads the anchor id, sets up a horizontal tab list of
 * gift types and a vertical gift list, then starts two independent requests: one puts the anchor's
 * nickname in the title, the other fills both adapters from the same type array, so tab index i
 * and section i name the same type. A tab tap calls selectType to scroll both lists; a gift's add
 * button calls addGift, which adds it to the cart and raises the added counter. Request results
 * are applied on the UI thread.
 */
package com.quatelin.livemodule.liveshow.flowergift.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.httprequest.LiveRequestOperator;
import com.quatelin.livemodule.httprequest.OnGetStoreGiftListCallback;
import com.quatelin.livemodule.httprequest.OnGetUserInfoCallback;
import com.quatelin.livemodule.httprequest.OnRequestCallback;
import com.quatelin.livemodule.httprequest.item.LSFlowerGiftBaseInfoItem;
import com.quatelin.livemodule.httprequest.item.LSStoreFlowerGiftItem;
import com.quatelin.livemodule.httprequest.item.UserInfoItem;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An anchor's flower store: her gifts under their type tabs (a tap on a type scrolls to its
 * section), a gift added for her to the cart, and the way to the delivery list.
 */
public class FlowersAnchorStoreActivity extends BaseActionBarFragmentActivity {

    /**
     * Intent key written by launch and read back in onCreate.
     */
    private static final String EXTRA_ANCHOR_ID = "anchorId";

    private String anchorId;
    /**
     * Starts empty and is filled only when the user-info request succeeds.
     */
    private String anchorName = "";
    private RecyclerView typeListView;
    private RecyclerView giftListView;
    private TextView addedText;
    private TypeAdapter typeAdapter;
    private GiftAdapter giftAdapter;
    /**
     * Gifts added on this screen; starts at zero for each new activity and only grows.
     */
    private int addedCount;
    /**
     * Main-looper handler passed to FlowerAnimations for the added-counter animation.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The anchor id is the only extra and is used by every request on the screen.
     */
    public static void launch(Context context, String anchorId) {
        Intent intent = new Intent(context, FlowersAnchorStoreActivity.class);
        intent.putExtra(EXTRA_ANCHOR_ID, anchorId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_live_flowers_store);
        // Null if the activity was started without the extra; launch always puts it in.
        anchorId = getIntent().getStringExtra(EXTRA_ANCHOR_ID);
        setTitleText(getString(R.string.live_flowers_store_title));

        typeListView = (RecyclerView) findViewById(R.id.rv_flowers_types);
        typeListView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        typeAdapter = new TypeAdapter();
        typeListView.setAdapter(typeAdapter);
        giftListView = (RecyclerView) findViewById(R.id.rv_flowers_gifts);
        giftListView.setLayoutManager(new LinearLayoutManager(this));
        giftAdapter = new GiftAdapter();
        giftListView.setAdapter(giftAdapter);
        addedText = (TextView) findViewById(R.id.tv_flowers_added);
        // The activity itself is the listener; onClick picks this button out by id after the base
        // handling.
        findViewById(R.id.btn_flowers_deliveries).setOnClickListener(this);

        // The two requests are independent, so either result may arrive first.
        loadAnchorName();
        loadGifts();
    }

    private void loadAnchorName() {
        LiveRequestOperator.getInstance().GetUserInfo(anchorId, new OnGetUserInfoCallback() {
            @Override
            public void onGetUserInfo(boolean isSuccess, int errCode, String errMsg, final UserInfoItem item) {
                // On failure nothing changes and the title keeps the generic store title set in
                // onCreate.
                if (isSuccess && item != null) {
                    // The title view is touched, so the update is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            anchorName = item.nickName;
                            setTitleText(getString(R.string.live_flowers_store_title_anchor, anchorName));
                        }
                    });
                }
            }
        });
    }

    private void loadGifts() {
        LiveRequestOperator.getInstance().GetStoreGiftList(anchorId, new OnGetStoreGiftListCallback() {
            @Override
            public void onGetStoreGiftList(final boolean isSuccess, int errCode, final String errMsg, final LSStoreFlowerGiftItem[] typeList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null list counts as failure and shows the error text; on success both
                        // adapters get the same array so their indexes line up.
                        if (isSuccess && typeList != null) {
                            typeAdapter.setTypes(typeList);
                            giftAdapter.setTypes(typeList);
                        } else {
                            showToast(errMsg);
                        }
                    }
                });
            }
        });
    }

    /**
     * Marks the type's tab and brings its section to the top of the gift list
     */
    private void selectType(int typeIndex) {
        // selected is set before notifyDataSetChanged so every rebind draws the underline on the
        // new tab only.
        typeAdapter.selected = typeIndex;
        typeAdapter.notifyDataSetChanged();
        // Example: with rows [A, a1, a2, B, C, c1], tapping tab 2 (C) scrolls the type list to tab
        // 2 and the gift list to row 4, the row of C's section.
        new RecyclerViewTopSmoothScrollerEnd(this, typeListView).scrollToPosition(typeIndex);
        new RecyclerViewTopSmoothScroller(this, giftListView).scrollToPosition(giftAdapter.sectionPosition(typeIndex));
    }

    private void addGift(final LSFlowerGiftBaseInfoItem gift) {
        // Only giftId goes to the request; the gift object is kept for the toast name.
        LiveRequestOperator.getInstance().AddCartGift(anchorId, gift.giftId, new OnRequestCallback() {
            @Override
            public void onRequest(final boolean isSuccess, int errCode, final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isSuccess) {
                            // Counted only on success; two successful adds and one failed add show
                            // 2.
                            addedCount++;
                            addedText.setText(getString(R.string.live_flowers_store_added, addedCount));
                            FlowerAnimations.scaleInAndShow(addedText, handler);
                            showToast(getString(R.string.live_flowers_store_added_toast, gift.giftName));
                        } else {
                            showToast(errMsg);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The base activity's click handling runs first; only the deliveries button is handled
        // here.
        super.onClick(v);
        if (v.getId() == R.id.btn_flowers_deliveries) {
            startActivity(new Intent(this, FlowersDeliveryListActivity.class));
        }
    }

    /**
     * Used for the tabs; section rows set the same name, icon and free-card fields inline.
     */
    private static void bindTypeName(FlowersTypeNameView view, LSStoreFlowerGiftItem type) {
        view.setName(type.typeName);
        view.setIcon(R.drawable.ic_live_flowers_type);
        view.setFreeCardVisible(type.isHasGreeting);
    }

    /**
     * The type tabs; the selected one is underlined
     */
    private class TypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Starts as an empty array, so the tab list shows nothing until the request returns.
         */
        private LSStoreFlowerGiftItem[] types = new LSStoreFlowerGiftItem[0];
        /**
         * Index of the underlined tab.
         */
        private int selected;

        void setTypes(LSStoreFlowerGiftItem[] types) {
            this.types = types;
            // Each new list underlines the first tab again.
            selected = 0;
            notifyDataSetChanged();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_flowers_type_tab, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            FlowersTypeNameView view = (FlowersTypeNameView) holder.itemView;
            bindTypeName(view, types[position]);
            // Every tab is set either way, so a recycled view loses an old underline.
            view.setBottomLineVisible(position == selected);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not at bind time, so the index stays right
                    // after the list changes.
                    selectType(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return types.length;
        }
    }

    /**
     * The gifts, each type's under its section row
     */
    private class GiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private static final int TYPE_SECTION = 0;
        private static final int TYPE_GIFT = 1;

        /** LSStoreFlowerGiftItem for a section row, LSFlowerGiftBaseInfoItem for a gift */
        private final List<Object> rows = new ArrayList<Object>();
        /**
         * Entry i is the row index of type i's section row.
         */
        private final List<Integer> sectionPositions = new ArrayList<Integer>();

        /**
         * Flattens the types into rows, each section row followed by its gifts. Example: A with 2
         * gifts, B with none, C with 1 give rows [A, a1, a2, B, C, c1] and section positions [0,
         * 3, 4]; a null giftList adds only the section row.
         */
        void setTypes(LSStoreFlowerGiftItem[] types) {
            rows.clear();
            sectionPositions.clear();
            for (LSStoreFlowerGiftItem type : types) {
                sectionPositions.add(rows.size());
                rows.add(type);
                if (type.giftList != null) {
                    for (LSFlowerGiftBaseInfoItem gift : type.giftList) {
                        rows.add(gift);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * typeIndex must be below the number of types from the last setTypes, or get throws
         * IndexOutOfBoundsException.
         */
        int sectionPosition(int typeIndex) {
            return sectionPositions.get(typeIndex);
        }

        @Override
        public int getItemViewType(int position) {
            // The view type follows the row's class, so onCreateViewHolder picks the matching
            // section or gift layout.
            return rows.get(position) instanceof LSStoreFlowerGiftItem ? TYPE_SECTION : TYPE_GIFT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout = viewType == TYPE_SECTION ? R.layout.item_live_flowers_type_section : R.layout.item_live_flowers_gift;
            View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Object row = rows.get(position);
            if (row instanceof LSStoreFlowerGiftItem) {
                FlowersTypeNameItemView view = (FlowersTypeNameItemView) holder.itemView;
                LSStoreFlowerGiftItem type = (LSStoreFlowerGiftItem) row;
                view.setName(type.typeName);
                view.setIcon(R.drawable.ic_live_flowers_type);
                view.setFreeCardVisible(type.isHasGreeting);
                // The first row has no top line, so the list does not open with a divider; every
                // later section has one.
                view.setTopLineVisible(position > 0);
                view.resetTopLineMargins();
                view.setBottomLineVisible(false);
                return;
            }
            // Any row that is not a section is a gift.
            final LSFlowerGiftBaseInfoItem gift = (LSFlowerGiftBaseInfoItem) row;
            ((SimpleDraweeView) holder.itemView.findViewById(R.id.iv_flowers_gift)).setImageURI(gift.giftImg);
            ((TextView) holder.itemView.findViewById(R.id.tv_flowers_gift_name)).setText(gift.giftName);
            ((TextView) holder.itemView.findViewById(R.id.tv_flowers_gift_price)).setText(
                    getString(R.string.live_flowers_store_price, ApplicationSettingUtil.formatCoinValue(gift.price)));
            // The listener is set on each bind so a recycled row adds the gift it now shows.
            holder.itemView.findViewById(R.id.btn_flowers_gift_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addGift(gift);
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
