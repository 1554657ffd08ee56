/*
 * Base for screens that offer two call methods, call-me and calling the center, as an accordion.
 * Subclasses supply the body view for each method, and choosing one expands its body, collapses
 * the other and records the choice in dialBean.dialType. bindDialInfo restores the choice stored
 * in the bean, so CallTheCenter opens on that method and any other value opens call-me.
 */
package com.quatelin.dating.callServices.dial;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.dial.views.NameTruncateUtil;

public abstract class BaseChooseCallActivity extends BaseCallActivity {

    protected abstract View createCallMeView();
    protected abstract View createCallCenterView();

    protected FrameLayout rootView;
    private RelativeLayout callCenterButton;
    private ImageView callCenterSelector;
    private ImageView callCenterArrow;
    private FrameLayout callCenterBody;

    protected ConstraintLayout callMeButton;
    private ImageView callMeSelector;
    private ImageView callMeArrow;
    private FrameLayout callMeBody;

    private TextView stepTitleView;


    /**
     * Gives the call-me header, selector and arrow the selected look and shows its body, applies
     * the opposite to the center side, and stores CenterCallMe as the dial type. Every view
     * touched here is looked up in initViews, so this can only run after that.
     */
    protected void selectCallMe() {
        callMeButton.setBackgroundResource(R.drawable.bg_call_method_title_selected);
        callMeSelector.setImageResource(R.drawable.ic_call_method_selected);
        callMeArrow.setImageResource(R.drawable.ic_arrow_up_black);
        callMeBody.setVisibility(View.VISIBLE);

        callCenterButton.setBackgroundResource(R.drawable.bg_call_method_title_unselect);
        callCenterSelector.setImageResource(R.drawable.ic_call_method_unselect);
        callCenterArrow.setImageResource(R.drawable.ic_arrow_down_black);
        callCenterBody.setVisibility(View.GONE);

        dialBean.dialType = DialBean.DialType.CenterCallMe;
    }

    /**
     * Mirror of selectCallMe for the center side; it stores CallTheCenter.
     */
    protected void selectCallCenter() {
        callCenterButton.setBackgroundResource(R.drawable.bg_call_method_title_selected);
        callCenterSelector.setImageResource(R.drawable.ic_call_method_selected);
        callCenterArrow.setImageResource(R.drawable.ic_arrow_up_black);
        callCenterBody.setVisibility(View.VISIBLE);

        callMeButton.setBackgroundResource(R.drawable.bg_call_method_title_unselect);
        callMeSelector.setImageResource(R.drawable.ic_call_method_unselect);
        callMeArrow.setImageResource(R.drawable.ic_arrow_down_black);
        callMeBody.setVisibility(View.GONE);

        dialBean.dialType = DialBean.DialType.CallTheCenter;
    }


    /**
     * Supplies the shared two-method layout, which BaseCallActivity places in its custom body
     * slot.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_choose_call;
    }

    @Override
    protected void refreshTipsText() {
        // This also runs when the lady detail arrives late, so the step title picks up the fetched
        // name.
        stepTitleView.setText(activity.getString(R.string.choose_call_tips_title, NameTruncateUtil.truncateName(activity, dialBean.ladyName, true)));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindDialInfo() {
        super.bindDialInfo();

        refreshTipsText();

        // Any dial type other than CallTheCenter, including an unset one, falls through to the
        // call-me choice.
        if(dialBean.dialType == DialBean.DialType.CallTheCenter){
            selectCallCenter();
        }else{
            selectCallMe();
        }
    }


    @Override
    protected void initViews() {
        rootView = findViewById(R.id.root_view);
        stepTitleView = findViewById(R.id.tv_step_title);
        callCenterButton = findViewById(R.id.rl_call_center);
        callCenterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCallCenter();
            }
        });
        callMeButton = findViewById(R.id.rl_call_me);
        callMeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCallMe();
            }
        });


        callCenterSelector = findViewById(R.id.img_call_center_selector);
        callCenterArrow = findViewById(R.id.img_call_center_arrow);
        callCenterBody = findViewById(R.id.fl_call_center_body);
        // Subclass bodies are created and attached here, once each, after the header views have
        // been found.
        callCenterBody.addView(createCallCenterView());

        callMeSelector = findViewById(R.id.img_call_me_selector);
        callMeArrow = findViewById(R.id.img_call_me_arrow);
        callMeBody = findViewById(R.id.fl_call_me_body);
        callMeBody.addView(createCallMeView());
    }
}
