/*
 * Shows the second step of call center dialing: a tip naming the lady, a dial button, a help link,
 * and back and next buttons. The constructor inflates the layout. bindCallInfo then sets the tip
 * and wires the dial button to a LoveCallManager call dialog built from the DialBean, and the back
 * and next handlers come from the caller.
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
import com.quatelin.dating.lovecall.LoveCallManager;
import com.quatelin.view.ButtonRaisedQN;

/**
 * Call center dialing, step 2
 */
public class ViewCallCenterStep2 extends LinearLayout {
    private Context context;

    private TextView backButton;

    private TextView tipsTitle;
    private ButtonRaisedQN dialButton;

    private TextView helpText;
    private ButtonRaisedQN nextButton;

    public ViewCallCenterStep2(Context context) {
        super(context);
        setContext(context);
        initView();
    }

    public ViewCallCenterStep2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initView();
    }

    private void initView(){
        // Inflated without attaching and then added with addView, as in the other steps.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_order_call_step_2, this, false);
        backButton = root.findViewById(R.id.tv_back);
        tipsTitle = root.findViewById(R.id.tv_tips1);
        dialButton = root.findViewById(R.id.btn_dial);
        nextButton = root.findViewById(R.id.btn_next);

        // The help link opens the same call center explanation as step 1.
        helpText = root.findViewById(R.id.tv_w_t_d);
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

    /**
     * Must run before the dial button is used, since its click handler is set only here.
     */
    public void bindCallInfo(final DialBean info){
        tipsTitle.setText(context.getString(R.string.order_call_step_tips_title_2, NameTruncateUtil.truncateName(context, info.ladyName, true)));

        dialButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new LoveCallManager is made on each tap, with the lady id and null as its
                // third argument, and shows a call dialog for the center number and call id
                // captured from info.
                LoveCallManager mgr = new LoveCallManager(context, info.ladyId, null);
                mgr.showCallDialog(info.callCenterNumber, info.callId);

            }
        });

        // Underlines the help link text, as step 1 does.
        TextViewUtil.formatUnderLineText(helpText);
    }

    public void bindExtra(DialBean info){

    }

    public void setOnBackClicked(OnClickListener onClickListener){
        backButton.setOnClickListener(onClickListener);
    }

    public void setOnNextClicked(OnClickListener onClickListener){
        nextButton.setOnClickListener(onClickListener);
    }

}
