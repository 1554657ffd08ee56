/*
 * Confirmation screen shown after a stamp purchase that is not a C2C order: it sets the success
 * title, and its done button only closes it. GPBuyStampActivity opens it and then finishes itself,
 * so closing it does not return to the purchase list.
 */
package com.quatelin.livemodule.liveshow.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.framework.base.BaseActionBarFragmentActivity;

public class GPBuySuccessActivity extends BaseActionBarFragmentActivity {
    private Button doneButton;

    public static void start(Context context){
        Intent intent = new Intent(context, GPBuySuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_gpbuy_success);
        setTitleText(getString(R.string.live_gp_buy_credit_success_title));
        doneButton = (Button)findViewById(R.id.btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
