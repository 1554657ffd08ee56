/*
 * Shows the user's block list in its own screen with a light app bar. start() is the only entry
 * point shown, and it launches the screen without extras. onCreate inflates the layout, puts a new
 * EMFBlockListFragment into the flBlockedList container, then styles the app bar with a white
 * background, a grey back icon, light touch feedback and a dark title.
 */
package com.quatelin.dating.emf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;
import com.quatelin.view.MaterialAppBar;

public class EMFBlockedListActivity extends BaseActionBarFragmentActivity {

    public EMFBlockListFragment blockListFragment;
    public static int requestCode = 0xC9;

    /**
     * Starts the activity from any Context with a bare intent, so the fragment receives no
     * arguments.
     */
    public static void start(Context context){
        Intent intent = new Intent(context, EMFBlockedListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.inflateContent(R.layout.activity_emf_blocked_list);

        blockListFragment = new EMFBlockListFragment();
        // replace() swaps out anything already in the container, so a recreated activity ends up
        // showing only the fragment created here.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.flBlockedList, blockListFragment).commit();
        this.getAppBar().setAppbarBackgroundColor(Color.WHITE);
        this.getAppBar().setButtonIconById(R.id.common_button_back, R.drawable.ic_arrow_back_grey600_24dp);
        this.getAppBar().getButtonById(R.id.common_button_back).setBackgroundResource(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        this.getAppBar().setTouchFeedback(MaterialAppBar.TOUCH_FEEDBACK_HOLO_LIGHT);
        this.getAppBar().setTitle(getString(R.string.emf_block_list),getResources().getColor(R.color.text_color_dark));
    }
}
