/*
 * Dialog with a message and two buttons. setMessage stores the text and, once onCreate has found
 * the view, also updates it, so the message can be set before or after the dialog is shown; null
 * becomes an empty string. The add-credits button opens payment through LiveShowManager with the
 * stored order, or with a new empty PaymentOrder when none was set. Either button then dismisses
 * the dialog.
 */
package com.quatelin.livemodule.liveshow.liveroom.recharge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveShowManager;

import app.im.model.PaymentOrder;

/**
 * "Not enough credits" prompt: the message and a button that opens the purchase page of the
 * order (credits unless an order is set).
 */
public class RechargeDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView messageText;
    private String message = "";
    private PaymentOrder paymentOrder;

    public RechargeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_live_recharge);
        messageText = (TextView) findViewById(R.id.tv_recharge_message);
        Button addCreditsButton = (Button) findViewById(R.id.btn_recharge_add_credits);
        Button cancelButton = (Button) findViewById(R.id.btn_recharge_cancel);
        addCreditsButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Applies any message that was set before the view existed.
        messageText.setText(message);
    }

    public void setMessage(String message) {
        this.message = message == null ? "" : message;
        if (messageText != null) {
            messageText.setText(this.message);
        }
    }

    public void setPaymentOrder(PaymentOrder paymentOrder) {
        this.paymentOrder = paymentOrder;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_recharge_add_credits) {
            LiveShowManager.getInstance().openPayment(context, paymentOrder != null ? paymentOrder : new PaymentOrder());
        }
        dismiss();
    }
}
