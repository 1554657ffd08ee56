/*
 * launch and start do the same thing. onCreate styles the app bar, shows the plain title, then
 * puts a new MyCartListFragment in the container. Each time the fragment reports its group count,
 * the title is rebuilt with that number.
 */
package com.quatelin.dating.flowergift.mycart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.view.MaterialAppBar;

/**
 * 购物车页面
 */
public class MyCartListActivity extends BaseActionBarFragmentActivity {

    public static void launch(Context context) {
        start(context);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MyCartListActivity.class);
        // A non-Activity context needs a new task to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_my_cart_list);

        getAppBar().setAppbarBackgroundColor(getResources().getColor(R.color.theme_actionbar_secoundary));
        getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        getAppBar().setButtonIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);
        updateTitle(0);

        MyCartListFragment fragment = new MyCartListFragment();
        fragment.setCartEventListener(new MyCartListFragment.onCartEventListener() {
            @Override
            public void onGroupsSumRefresh(int groupsSum) {
                updateTitle(groupsSum);
            }
        });
        // replace drops any fragment already in the container, including one restored after
        // recreation that would lack this listener.
        getSupportFragmentManager().beginTransaction().replace(R.id.flMyCartList, fragment).commit();
    }

    private void updateTitle(int groupsSum) {
        // With 3 groups the formatted title shows 3; 0 or a negative sum falls back to the plain
        // title.
        String title = groupsSum > 0 ? getString(R.string.my_cart_title_format, groupsSum) : getString(R.string.my_cart_title);
        getAppBar().setTitle(title, getResources().getColor(R.color.text_color_dark));
    }
}
