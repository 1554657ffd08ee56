/*
 * Runs step 1 of a flow that offers only the call-center option. The view comes from the layout
 * rather than being built in code. The title shows the lady's name truncated by NameTruncateUtil,
 * and the view shows the call info and tips. Next opens the only-order step 2 and finishes this
 * activity. For a scheduled call the title row is hidden.
 */
package com.quatelin.dating.callServices.dial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.dial.views.NameTruncateUtil;
import com.quatelin.dating.callServices.dial.views.ViewCallCenterStep1;

public class OnlyOrderCallStep1Activity extends BaseCallActivity{

    private LinearLayout titleLayout;
    private TextView titleText;

    private ViewCallCenterStep1 callCenterView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_only_order_call_step_1;
    }

    @Override
    protected void parseExtras(Bundle extras) {}

    @Override
    protected void refreshTipsText() {
        // NameTruncateUtil shortens the lady's name, with false as its last argument, before it
        // fills the title format string.
        String name = NameTruncateUtil.truncateName(activity, dialBean.ladyName, false);
        titleText.setText(getString(R.string.only_order_call_step_tips_title_1, name));

        callCenterView.bindTips(dialBean);
    }
    @Override
    protected void initViews() {
        titleLayout = (LinearLayout)findViewById(R.id.ll_instant_step_title);
        titleText = (TextView)findViewById(R.id.tv_step_title);

        // Taken from the layout, so it exists as soon as initViews runs and no create method is
        // needed.
        callCenterView = findViewById(R.id.v_call_center_step1);
        // The listener reads dialBean when clicked, not when it is set, so binding that happens
        // after initViews is still passed on.
        callCenterView.setOnNextClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlyOrderCallStep2Activity.launch(activity, dialBean);
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindDialInfo() {
        super.bindDialInfo();
        //Call Center
        callCenterView.bindCallInfo(dialBean);

        refreshTipsText();

        // A scheduled call hides the whole title row; every other call type keeps it.
        if(dialBean.callType == DialBean.CallType.ScheduleCall){
            //定时呼叫，隐藏标题
            titleLayout.setVisibility(View.GONE);
        }
    }

    public static void launch(Context context, DialBean dialBean)
    {
        Intent intent = createIntent(context, OnlyOrderCallStep1Activity.class, dialBean);
        if(intent != null){
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        }
    }
}
