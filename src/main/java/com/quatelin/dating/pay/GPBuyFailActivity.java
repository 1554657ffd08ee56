/*
 * Shows the error message of a failed Google Play purchase, with a done button that closes the
 * screen. start puts the message into the intent under ERROR_MSG_KEY. onCreate then inflates the
 * layout, finds the views in setupViews and reads the message into errorMsgText in initData, so
 * setupViews must run before initData.
 */
package com.quatelin.dating.pay;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.framework.base.BaseActionBarFragmentActivity;

public class GPBuyFailActivity extends BaseActionBarFragmentActivity {

    /**
     * The extra key used both by start to write the message and by initData to read it back.
     */
    public static String ERROR_MSG_KEY = "KEY_ERROR_MSG";

    private TextView errorMsgText;
    private Button doneButton;

    /**
     * Stays null when the intent has no such extra.
     */
    private String errorMsg;

    private void setupViews(){
        //设置标题及字体颜色
        getAppBar().setTitle(getString(R.string.gp_buy_credit_success_title), Color.WHITE);
        //设置内容背景色
        setContentBackgroundColor(R.color.bg_MainActivity);

        doneButton = (Button) findViewById(R.id.btn_done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        errorMsgText = (TextView) findViewById(R.id.tv_error_msg);
    }

    public static void start(Context context, String errorMsg){
        Intent intent = new Intent(context, GPBuyFailActivity.class);
        intent.putExtra(ERROR_MSG_KEY, errorMsg);
        context.startActivity(intent);
    }

    private void initData(){
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle != null){
            if(bundle.containsKey(ERROR_MSG_KEY)){
                errorMsg = bundle.getString(ERROR_MSG_KEY);
            }
        }

        errorMsgText.setText(errorMsg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //载入布局文件
        inflateContent(R.layout.activity_gpbuy_fail);
        setupViews();

        initData();
    }
}
