/*
 * Shows the buy-credit prompt centered at the normal width. The buy button starts a payment with a
 * new PaymentOrder, sends an analytics event built from three string resources and dismisses; the
 * cancel button only dismisses. setMessage replaces the prompt text.
 */
package com.quatelin.livemodule.view.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.LiveShowManager;
import com.quatelin.livemodule.liveshow.googleanalytics.AnalyticsManager;

import app.im.model.PaymentOrder;

/**
 * 示例demo
 * 基于调用 BaseCommonDialog 的模版实现
 */
public class CommonBuyCreditDialog extends BaseCommonDialog {

    /**
     * Assigned from initView during the superclass constructor; it must keep no initializer,
     * because an initializer would run afterwards and clear it.
     */
    private TextView tvAddCredits;

    //创建弹窗实例的时候，在 super() 函数里把弹窗的 layout 传进去即可
    public CommonBuyCreditDialog(Context context) {
        super(context, R.layout.dialog_buy_credit);
    }

    //初始化弹窗的窗口属性，例如 弹窗的宽高、透明度等等
    @Override
    public void initDialogAttributes(WindowManager.LayoutParams params) {
        params.gravity = Gravity.CENTER;
        // The dialog already exists when this is called, so its window metrics can be read.
        params.width = getDialogNormalWidth();
        setDialogParams(params);
    }

    //初始化弹窗内的控件，其中 view 就是在 BaseCommonDialog 里处理过 layout 之后传进来的
    @Override
    public void initView(View view) {

        ButtonRaised btnBuyCredit = (ButtonRaised) view.findViewById(R.id.btnAddCredit);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        tvAddCredits = (TextView) view.findViewById(R.id.tvAddCredits);

        // The payment starts and the event is sent before the dialog closes; both calls use the
        // constructor's context.
        btnBuyCredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //buy credit
                LiveShowManager.getInstance().startPayment(mContext, new PaymentOrder());
                //统计充值点
                AnalyticsManager.getInstance().sendEvent(
                        mContext.getResources().getString(R.string.Live_Global_Category),
                        mContext.getResources().getString(R.string.Live_Global_Action_AddCredit),
                        mContext.getResources().getString(R.string.Live_Global_Label_AddCredit));
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置对话框显示信息
     *
     * @param message
     */
    public void setMessage(String message) {
        // Guards the case where the layout has no view with this id.
        if(tvAddCredits != null){
            tvAddCredits.setText(message);
        }
    }

}
