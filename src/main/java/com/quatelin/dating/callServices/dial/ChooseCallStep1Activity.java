/*
 * Opens the first step of choosing how to call. It builds a call-center view and a call-me view
 * for the base class, binds dialBean to both, and Next moves on to step 2. launch stores a guide
 * flag that parseExtras reads back. When the flag is set, bindDialInfo shows a one-page overlay
 * that highlights callMeButton from the base class. The overlay's Try button switches to call-me
 * and records the guide as used, and each display stores its time and raises a count in
 * GuidePreferences.
 */
package com.quatelin.dating.callServices.dial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.listener.OnHighlightDrewListener;
import com.app.hubert.guide.listener.OnLayoutInflatedListener;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.dial.views.ViewCallCenterStep1;
import com.quatelin.dating.callServices.dial.views.ViewCallMeStep1;
import com.quatelin.manager.GuidePreferences;

/**
 * 拨号
 */
public class ChooseCallStep1Activity extends BaseChooseCallActivity {

    /**
     * Unlike the other steps, this launch does not check the intent for null before adding the
     * guide flag. The context must be an Activity for the transition cast.
     */
    public static void launch(Context context, DialBean dialBean, boolean isShowGuide)
    {
        Intent intent = createIntent(context, ChooseCallStep1Activity.class, dialBean);
        intent.putExtra(showGuideParam, isShowGuide);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.anim_activity_fade_in, R.anim.anim_activity_fade_out);
    }

    /**
     * Both views are kept once the create methods build them; refreshTipsText and bindDialInfo
     * call into them, so those must run after creation.
     */
    private ViewCallCenterStep1 callCenterView;
    private ViewCallMeStep1 callMeView;

    /**
     * Extra key shared by launch when writing the flag and parseExtras when reading it.
     */
    private static final String showGuideParam = "PARAM_IS_SHOW_GUIDE";
    private boolean showGuide;

    @Override
    protected View createCallCenterView() {
        callCenterView = new ViewCallCenterStep1(activity);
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
    protected void parseExtras(Bundle extras) {
        // getBoolean gives false when the key is absent, so a missing extra means no guide.
        showGuide = extras.getBoolean(showGuideParam);
    }

    @Override
    protected void bindDialInfo() {
        super.bindDialInfo();
        //Call Center
        callCenterView.bindCallInfo(dialBean);
        // Next opens step 2 with the same bean and finishes this step, so only one step sits in
        // the back stack.
        callCenterView.setOnNextClicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //在此调用点击Next
                ChooseCallStep2Activity.launch(activity, dialBean);
                finish();
            }
        });
        //Call Me
        callMeView.bindData(dialBean);

        // Tips are refreshed after binding so they show the data just bound.
        refreshTipsText();

        // Only a launch with isShowGuide true shows the overlay; redial and Back from step 2 both
        // pass false.
        if(showGuide){
            showGuideOverlay();
        }
    }

    private void showGuideOverlay(){
        OnHighlightDrewListener onHighlightDrewListener = new OnHighlightDrewListener() {
            @Override
            public void onHighlightDrew(Canvas canvas, RectF rectF) {
                Paint paint = new Paint();
                paint.setColor(getResources().getColor(R.color.color_FF6600));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(2);
                canvas.drawRoundRect(rectF, 60, 60, paint);
            }
        };
        HighlightOptions options = new HighlightOptions.Builder()
                .setOnHighlightDrewListener(onHighlightDrewListener)
                .build();

        // The page cannot be dismissed by tapping anywhere. It highlights callMeButton as a
        // rounded rectangle with radius 60 and padding 0, and its layout registers btn_got_it as
        // the view that closes the page.
        GuidePage guideBuilder = GuidePage.newInstance()
                .setEverywhereCancelable(false)
                .setBackgroundColor(getResources().getColor(R.color.transparent_90))
                .addHighLightWithOptions(callMeButton, HighLight.Shape.ROUND_RECTANGLE, 60,0, options)
                .setLayoutRes(R.layout.view_guide_call_method, R.id.btn_got_it)
                .setOnLayoutInflatedListener(new OnLayoutInflatedListener() {
                    @Override
                    public void onLayoutInflated(View view, final Controller controller) {
                        // Making the inflated overlay focusable in touch mode lets it take focus
                        // from the screen below while it shows.
                        view.setFocusable(true);
                        view.setFocusableInTouchMode(true);

                        TextView tvTips = (TextView)view.findViewById(R.id.tv_tips);
                        tvTips.setText(Html.fromHtml(getResources().getString(R.string.call_me_guide_tips)));

                        View view2 = view.findViewById(R.id.btn_try);
                        view2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Try records that the guide was used, selects the call-me option,
                                // then removes the overlay through its controller.
                                new GuidePreferences(activity).setCallMethodGuideManUsed();

                                selectCallMe();
                                controller.remove();
                            }
                        });
                    }
                });

        // alwaysShow(true) keeps the library from suppressing the "Call" label after its first
        // showing; whether to show is decided by the caller's flag instead.
        NewbieGuide.with(this)
                .setLabel("Call")
                .alwaysShow(true)
                .addGuidePage(guideBuilder).show();

        //记录引导显示时间和次数
        GuidePreferences guidePreferences = new GuidePreferences(activity);
        // Time and count are written on each display, right after show is requested.
        long nowTime = System.currentTimeMillis();
        guidePreferences.setCallMethodGuideShowDate(nowTime);
        guidePreferences.incrementCallMethodGuideShowTimes();
    }

}
