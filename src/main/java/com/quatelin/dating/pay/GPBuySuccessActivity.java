/*
 * Confirms a finished Google Play credit purchase: onCreate inflates the layout, sets the
 * background and title, and makes the done button close the screen.
 */
package com.quatelin.dating.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;

public class GPBuySuccessActivity extends BaseActionBarFragmentActivity {

    private Button doneButton;

    public static void start(Context context){
        context.startActivity(new Intent(context, GPBuySuccessActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //载入布局文件
        inflateContent(R.layout.activity_gpbuy_success);

        //设置内容背景色
        setContentBackgroundColor(R.color.bg_MainActivity);

        //设置标题及字体颜色
        getAppBar().setTitle(getString(R.string.gp_buy_credit_success_title), Color.WHITE);

        // findViewById finds the button only after inflateContent has placed the layout.
        doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
