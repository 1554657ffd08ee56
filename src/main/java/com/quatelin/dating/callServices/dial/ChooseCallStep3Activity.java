/*
 * Shows the last step of the call-center path, where the call-center view displays the number
 * taken from dialBean beside the same call-me panel. Back reopens step 2 and finishes this
 * activity. There is no Next here, so the flow ends on this screen.
 */
package com.quatelin.dating.callServices.dial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.dial.views.ViewCallCenterStep3;
import com.quatelin.dating.callServices.dial.views.ViewCallMeStep1;

/**
 * 拨号
 */
public class ChooseCallStep3Activity extends BaseChooseCallActivity {

    /**
     * Nothing starts when createIntent returns null; the context must be an Activity for the
     * transition cast.
     */
    public static void launch(Context context, DialBean dialBean)
    {
        Intent intent = createIntent(context, ChooseCallStep3Activity.class, dialBean);
        if(intent != null){
            context.startActivity(intent);
            ((Activity)context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
        }
    }

    private ViewCallCenterStep3 callCenterView;
    private ViewCallMeStep1 callMeView;

    @Override
    protected View createCallCenterView() {
        callCenterView = new ViewCallCenterStep3(activity);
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
        callCenterView.bindTips(dialBean);
        callMeView.setTitleText(dialBean);
    }

    @Override
    protected void parseExtras(Bundle extras) {}

    @Override
    protected void bindDialInfo() {
        super.bindDialInfo();
        //Call Center
        callCenterView.bindNumber(dialBean);
        callCenterView.setOnBackClicked(new View.OnClickListener() {
            // Step 2 was finished when it launched this step, so Back recreates it with the same
            // bean.
            @Override
            public void onClick(View v) {
                ChooseCallStep2Activity.launch(activity, dialBean);
                finish();
            }
        });
        //Call Me
        callMeView.bindData(dialBean);

        // Tips are bound after the number and the call-me data, so they read the bean as it is at
        // that point.
        refreshTipsText();
    }
}
