/*
 * Hosts the delivery list screen. launch starts it with FLAG_ACTIVITY_CLEAR_TOP, and onCreate
 * inflates the layout, styles the status and app bars, and then places a list fragment into
 * flDeliveryList. FlowersContinueShoppingRouter.isCharmOrLatamSite picks both the title string and
 * whether DeliveryList2024Fragment or DeliveryListFragment is used, so the title and the list
 * style always match.
 */
package com.quatelin.dating.flowergift.delivery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quatelin.dating.R;
import com.quatelin.dating.flowergift.FlowersContinueShoppingRouter;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.view.MaterialAppBar;

/**
 * Description:给花物流页面
 */
public class DeliveryListActivity extends BaseActionBarFragmentActivity {
    /**
     * 开启给礼物列表页面
     */
    public static void launch(Activity activity){
        Intent intent = new Intent(activity, DeliveryListActivity.class);
        // CLEAR_TOP finishes the activities above an instance already in the task instead of
        // stacking them under a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_giftflowers_delivery_list);

        //设置状态栏颜色
        setStatusBarColor(R.color.transparent_7);

        //设置actionBar
        setupAppBar();

        //初始化
        initViews();
    }

    //设置actionBar
    private void setupAppBar() {
        String title = getString(FlowersContinueShoppingRouter.isCharmOrLatamSite() ? R.string.giftflower_deliverylist_title_new : R.string.giftflower_deliverylist_title);
        getAppBar().setTitle(title, getResources().getColor(R.color.text_color_dark));
        getAppBar().setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));
        getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        getAppBar().setButtonIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);
        // The back button's background uses the same light touch feedback as the bar.
        getAppBar().getButtonById(R.id.common_button_back).setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
    }


    public void initViews(){
        //根据配置加载不同风格布局
        Fragment fragment;
        if(FlowersContinueShoppingRouter.isCharmOrLatamSite()){
            fragment = new DeliveryList2024Fragment();
        } else {
            fragment = new DeliveryListFragment();
        }
        // replace drops any fragment already in flDeliveryList before adding the chosen one.
        getSupportFragmentManager().beginTransaction().replace(R.id.flDeliveryList, fragment).commit();
    }

}
