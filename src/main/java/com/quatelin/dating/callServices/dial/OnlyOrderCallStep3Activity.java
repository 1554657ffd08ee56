/*
 * Runs the last step of the call-center-only flow. The call-center view shows the number from
 * dialBean, and the title shows the truncated lady name. Back reopens the only-order step 2 and
 * finishes this activity, and there is no Next.
 */
package com.quatelin.dating.callServices.dial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.dial.views.NameTruncateUtil;
import com.quatelin.dating.callServices.dial.views.ViewCallCenterStep3;

public class OnlyOrderCallStep3Activity extends BaseCallActivity{

    private TextView titleText;
    private ViewCallCenterStep3 callCenterView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_only_order_call_step_3;
    }

    @Override
    protected void parseExtras(Bundle extras) {}

    @Override
    protected void refreshTipsText() {
        String name = NameTruncateUtil.truncateName(activity, dialBean.ladyName, false);
        titleText.setText(getString(R.string.only_order_call_step_tips_title_1, name));
        callCenterView.bindTips(dialBean);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tv_step_title);
        callCenterView = (ViewCallCenterStep3) findViewById(R.id.vccs3);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindDialInfo() {
        super.bindDialInfo();
        //Call Center
        callCenterView.bindNumber(dialBean);
        // Step 2 finished when it opened this step, so Back recreates it with the same bean.
        callCenterView.setOnBackClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlyOrderCallStep2Activity.launch(activity, dialBean);
                finish();
            }
        });
        // Refreshed after the number is bound, setting the title and the step-3 tips from the
        // bean.
        refreshTipsText();
    }

    public static void launch(Context context, DialBean dialBean)
    {
        Intent intent = createIntent(context, OnlyOrderCallStep3Activity.class, dialBean);
        if(intent != null){
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        }
    }
}
