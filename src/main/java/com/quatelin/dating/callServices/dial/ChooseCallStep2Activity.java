/*
 * Shows the second step of the call-center path next to the same call-me panel used in step 1. The
 * step-2 call-center view gets the dial info and extra details from dialBean. Next opens step 3
 * and Back reopens step 1 without the guide, and both finish this activity, so the steps replace
 * one another instead of stacking.
 */
package com.quatelin.dating.callServices.dial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.dial.views.ViewCallCenterStep2;
import com.quatelin.dating.callServices.dial.views.ViewCallMeStep1;

/**
 * 拨号
 */
public class ChooseCallStep2Activity extends BaseChooseCallActivity {

    /**
     * Nothing starts when createIntent returns null; the context must be an Activity for the
     * transition cast.
     */
    public static void launch(Context context, DialBean dialBean)
    {
        Intent intent = createIntent(context, ChooseCallStep2Activity.class, dialBean);
        if(intent != null){
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        }
    }

    private ViewCallCenterStep2 callCenterView;
    private ViewCallMeStep1 callMeView;

    @Override
    protected View createCallCenterView() {
        callCenterView = new ViewCallCenterStep2(activity);
        return callCenterView;
    }

    @Override
    protected View createCallMeView() {
        callMeView = new ViewCallMeStep1(activity);
        return callMeView;
    }

    @Override
    protected void refreshTipsText() {
        super.refreshTipsText();
        // Step 2 binds the extra details from the bean where steps 1 and 3 bind tips.
        callCenterView.bindExtra(dialBean);
        callMeView.setTitleText(dialBean);
    }

    @Override
    protected void parseExtras(Bundle extras) {}

    @Override
    protected void bindDialInfo() {
        super.bindDialInfo();

        //Call Center
        callCenterView.bindCallInfo(dialBean);
        callCenterView.setOnNextClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //在此调用点击Next
                ChooseCallStep3Activity.launch(activity, dialBean);
                finish();
            }
        });

        // Step 1 was finished when Next was pressed, so Back relaunches it with the same bean
        // instead of just finishing.
        callCenterView.setOnBackClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseCallStep1Activity.launch(activity, dialBean, false);
                finish();
            }
        });

        //Call Me
        callMeView.bindData(dialBean);

        // Called last so the title and extra details reflect the bound bean.
        refreshTipsText();
    }
}
