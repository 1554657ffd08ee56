/*
 * Shows the third step of call center dialing: a tip naming the lady, the center number, the call
 * id with a trailing "#", and a back button. It builds its layout like the first two steps.
 * Callers fill it with bindNumber and bindTips and set only a back handler, since this step has no
 * next or dial button.
 */
package com.quatelin.dating.callServices.dial.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.quatelin.dating.R;
import com.quatelin.dating.callServices.bean.DialBean;

/**
 * Call center dialing, step 3
 * 第3步骤
 */

public class ViewCallCenterStep3 extends LinearLayout {
    private Context context;

    private TextView backButton;

    private TextView tipsTitle;
    private TextView tips3;

    private TextView callCenterNumber;
    private TextView callIdText;


    public ViewCallCenterStep3(Context context) {
        super(context);
        setContext(context);
        initView();
    }

    public ViewCallCenterStep3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
        initView();
    }

    private void initView(){
        // Inflated without attaching and then added as the only child of this layout.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_order_call_step_3, this, false);
        backButton = root.findViewById(R.id.tv_back);
        tipsTitle = root.findViewById(R.id.tv_tips_title);
        tips3 = root.findViewById(R.id.tv_tips3);
        callCenterNumber = root.findViewById(R.id.tv_cc_num);
        callIdText = root.findViewById(R.id.tv_c_id);

        addView(root);
    }

    private void setContext(Context context){
        this.context = context;

    }

    public void bindNumber(DialBean info){
        callCenterNumber.setText(info.callCenterNumber);
        // The call id is shown with "#" appended, so 1234 becomes "1234#".
        callIdText.setText(info.callId + "#");
    }

    public void bindTips(DialBean info){
        // The title uses the step-3 string while the second tip reuses the step-1 tips string,
        // each with the value NameTruncateUtil.truncateName returns for info.ladyName.
        tipsTitle.setText(context.getString(R.string.order_call_step_tips_title_3, NameTruncateUtil.truncateName(context, info.ladyName, true)));
        tips3.setText(context.getString(R.string.order_call_step_tips_3, NameTruncateUtil.truncateName(context, info.ladyName, true)));
    }

    public void setOnBackClicked(OnClickListener onClickListener){
        backButton.setOnClickListener(onClickListener);
    }
}
