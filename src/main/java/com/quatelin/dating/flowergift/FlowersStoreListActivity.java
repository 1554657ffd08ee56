/*
 * Hosts the gift store list screen, with app bar buttons for the cart and for deliveries. onCreate
 * adds the buttons, puts a count badge on the cart button and chooses one of two list fragments by
 * site. The fragment reports cart count changes back through a listener, and those counts update
 * the badge. When the activity receives a new intent, it reloads the existing fragment instead of
 * building a new one.
 */
package com.quatelin.dating.flowergift;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.dating.flowergift.delivery.DeliveryListActivity;
import com.quatelin.dating.flowergift.mycart.MyCartListActivity;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.livemodule.view.BadgeHelper;
import com.quatelin.request.item.FlowerGiftItem;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

public class FlowersStoreListActivity extends BaseActionBarFragmentActivity {

    /**
     * Kept so onNewIntent can ask the same fragment to reload.
     */
    private BaseFlowersStoreListQNFragment listFragment;
    /**
     * Updated only from the fragment's onCountChange callback.
     */
    private Badge cartBadge;

    public static void start(Context context){
        // The intent carries no extras or flags, so the screen depends on no caller input.
        context.startActivity(new Intent(context, FlowersStoreListActivity.class));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Matches the ids given to the app bar buttons added in onCreate; other ids are left to
        // the superclass call.
        int id = v.getId();
        if(id == R.id.flowers_store_cart){
            MyCartListActivity.start(activity);
        }
        else if(id == R.id.flowers_store_delivery){
            DeliveryListActivity.launch(FlowersStoreListActivity.this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before the fragment transaction, because it supplies the activity_fl_content
        // container that the fragment replaces.
        inflateContent(R.layout.activity_fl_content_normal);

        getAppBar().addButtonToRight(R.id.flowers_store_cart, "", R.drawable.ic_flowers_store_cart);
        getAppBar().addButtonToRight(R.id.flowers_store_delivery, "", R.drawable.ic_flowers_store_delivery);
        getAppBar().setTitle(getString(R.string.flowers_store_title), -1);

        // Looked up after it is added, because the badge needs the actual button view as its
        // target.
        View cart = getAppBar().getButtonById(R.id.flowers_store_cart);

        //购物车数量角标
        cartBadge = new QBadgeView(activity);
        cartBadge.bindTarget(cart);
        cartBadge.setBadgeGravity(Gravity.TOP | Gravity.END);
        BadgeHelper.setBaseStyle(activity, cartBadge);
        // The final true makes the 3 and 2 offsets dp values rather than pixels.
        cartBadge.setGravityOffset(3, 2, true);

        //fragment
        if(FlowersContinueShoppingRouter.isCharmOrLatamSite()){
            // Charm and Latam sites get the 2024 fragment; any other site gets the older one. Both
            // are driven through the shared base type.
            listFragment = new FlowersStoreListQN2024Fragment();
        } else {
            listFragment = new FlowersStoreListQNFragment();
        }

        // Set before the transaction commits. The add and refresh callbacks are empty here, so
        // only count changes have an effect.
        listFragment.setMainListener(new OnFlowersStoreMainListener() {
            @Override
            public void onGiftAdd(FlowerGiftItem gift, View anim) {
            }

            @Override
            public void onRefreshClicked() {
            }

            @Override
            public void onCountChange(int count) {
                cartBadge.setBadgeNumber(count);
            }
        });

        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.activity_fl_content, listFragment)
                .commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the newest one.
        this.setIntent(intent);

        //重新加载列表页
        if(null != listFragment){
            // Reloads the list in place, for example when the store is started again from the
            // add-to-cart helper's back-to-store button.
            listFragment.onLoadStart();
        }

    }
}
