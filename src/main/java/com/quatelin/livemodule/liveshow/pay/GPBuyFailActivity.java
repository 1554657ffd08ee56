/*
 * Shows a purchase failure message passed in by start, and closes when the done button is pressed.
 * start stores the text under EXTRA_ERROR_MSG, and initData reads it back into the error view.
 */
package com.quatelin.livemodule.liveshow.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;

public class GPBuyFailActivity extends BaseActionBarFragmentActivity{
    /**
     * Key under which start stores the message and initData looks it up.
     */
    public static String EXTRA_ERROR_MSG = "KEY_ERROR_MSG";

    private Button doneButton;
    private TextView errorTextView;

    private String errorMsg;


    public static void start(Context context, String errorMsg){
        Intent intent = new Intent(context, GPBuyFailActivity.class);
        intent.putExtra(EXTRA_ERROR_MSG, errorMsg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_gpbuy_fail);
        // initView runs first because initData writes into errorTextView.
        initView();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without the extra, errorMsg stays null and that is what the text view receives.
        if(bundle != null && bundle.containsKey(EXTRA_ERROR_MSG)){
            errorMsg = bundle.getString(EXTRA_ERROR_MSG);
        }
        errorTextView.setText(errorMsg);
    }

    private void initView() {
        setTitleText(getString(R.string.live_gp_buy_credit_success_title));
        doneButton = (Button)findViewById(R.id.btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        errorTextView = (TextView)findViewById(R.id.tv_error_msg);
    }
}
