/*
 * Shows the first step of dialing through the call center: the center number, the call id followed
 * by "#", tips naming the lady, a next button and a help link. The constructor inflates the layout
 * and adds it as the only child. Callers then fill it with bindCallInfo and bindTips from a
 * DialBean and attach a next handler with setOnNextClicked.
 */
package com.quatelin.dating.callServices.dial.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quatelin.baselibs.util.TextViewUtil;
import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;
import com.quatelin.dating.callServices.CallTimeFormatter;
import com.quatelin.view.ButtonRaisedQN;

/**
 * Call center dialing, step 1
 */
public class ViewCallCenterStep1 extends LinearLayout{
    private Context context;

    private TextView tipsTitle;
    private TextView tips3;

    private TextView callCenterNumber;
    private TextView callIdText;

    private ButtonRaisedQN nextButton;

    private TextView helpText;

    public ViewCallCenterStep1(Context context) {
        super(context);
        // The context is stored before the layout is built; the help link's click handler reads it
        // at click time.
        setContext(context);
        initView();
    }

    public ViewCallCenterStep1(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initView();
    }

    private void initView(){
        // Inflated without attaching and then added with addView at the end, so the root becomes a
        // child of this LinearLayout.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_order_call_step_1, this, false);
        tipsTitle = root.findViewById(R.id.tv_order_call_tips_title);
        tips3 = root.findViewById(R.id.tv_tips3);
        callCenterNumber = root.findViewById(R.id.tv_cc_num);
        callIdText = root.findViewById(R.id.tv_c_id);
        nextButton = root.findViewById(R.id.btn_order_call_next);

        helpText = root.findViewById(R.id.tv_h_i_w);
        helpText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CallTimeFormatter.openCallCenterHowItWorks(context);
            }
        });

        addView(root);
    }

    private void setContext(Context context){
        this.context = context;

    }

    public void bindCallInfo(DialBean info){
        callCenterNumber.setText(info.callCenterNumber);
        // The id gets a trailing "#", so a callId of 1234 is shown as "1234#".
        callIdText.setText(info.callId + "#");

        // Underlines the help link text each time call info is bound.
        TextViewUtil.formatUnderLineText(helpText);
    }

    public void bindTips(DialBean info){
        // Both tips embed the value NameTruncateUtil.truncateName returns for info.ladyName with
        // true; the title uses the step-1 string.
        tipsTitle.setText(context.getString(R.string.order_call_step_tips_title_1, NameTruncateUtil.truncateName(context, info.ladyName, true)));
        tips3.setText(context.getString(R.string.order_call_step_tips_3, NameTruncateUtil.truncateName(context, info.ladyName, true)));
    }

    public void setOnNextClicked(OnClickListener onClickListener){
        nextButton.setOnClickListener(onClickListener);
    }


}
