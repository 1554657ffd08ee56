/*
 * Runs step 2 of the call-center-only flow. The title with the truncated lady name and the call
 * info are bound in bindDialInfo, and refreshTipsText does nothing. Back returns to the only-order
 * step 1 and Next goes on to step 3, and each finishes this activity so the steps replace one
 * another.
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
import com.quatelin.dating.callServices.dial.views.ViewCallCenterStep2;

public class OnlyOrderCallStep2Activity extends BaseCallActivity {

    private TextView titleText;
    private ViewCallCenterStep2 callCenterView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_only_order_call_step_2;
    }

    @Override
    protected void parseExtras(Bundle extras) {}

    /**
     * Left empty; the title is set in bindDialInfo, and this step shows no separate tips.
     */
    @Override
    protected void refreshTipsText() {}

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.tv_step_title);
        callCenterView = (ViewCallCenterStep2) findViewById(R.id.vccs2);
        // Listeners are set in initViews but read dialBean only when clicked, so they pass on the
        // bound bean.
        callCenterView.setOnBackClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Step 1 finished when it opened this step, so Back relaunches it instead of just
                // finishing.
                OnlyOrderCallStep1Activity.launch(activity, dialBean);
                finish();
            }
        });
        callCenterView.setOnNextClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlyOrderCallStep3Activity.launch(activity, dialBean);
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
        // The name is truncated the same way as in steps 1 and 3, so the title reads the same on
        // every step.
        String name = NameTruncateUtil.truncateName(activity, dialBean.ladyName, false);
        titleText.setText(getString(R.string.only_order_call_step_tips_title_1, name));
        callCenterView.bindCallInfo(dialBean);
    }

    public static void launch(Context context, DialBean dialBean)
    {
        Intent intent = createIntent(context, OnlyOrderCallStep2Activity.class, dialBean);
        if(intent != null){
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        }
    }
}
