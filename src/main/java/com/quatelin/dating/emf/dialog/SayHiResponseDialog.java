/*
 * A centered, fixed-size dialog that shows a say-hi response message built from a credit amount
 * and a gender string. bindContentView applies the gradient, wires the close icon to dismiss and
 * keeps the message TextView. setContent then formats the emf_say_hi_response string with the two
 * arguments in that order. setContent depends on bindContentView having run first.
 */
package com.quatelin.dating.emf.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.dating.R;
import com.quatelin.dating.dialog.BaseCustomDialog;
import com.quatelin.tool.ViewGradientHelper;

public class SayHiResponseDialog extends BaseCustomDialog{
    private TextView contentView;
    private View gradientView;

    public SayHiResponseDialog(Context context) {
        super(context, R.layout.dialog_emf_say_hi_response);
    }

    @Override
    public void applyLayoutParams(WindowManager.LayoutParams layoutParams) {
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.emf_dialog_say_hi_response_width);;
        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.emf_dialog_say_hi_response_height);
        setWindowParams(layoutParams);

        setCancelableAndOutside(false);
    }

    @Override
    public void bindContentView(View contentView) {
        gradientView = contentView.findViewById(R.id.view_gradient);
        ViewGradientHelper.applyGradient(gradientView);

        ImageView closeView = contentView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The parameter named contentView shadows the field, so this. is needed to store the found
        // TextView in the field rather than in the parameter.
        this.contentView = contentView.findViewById(R.id.tv_content);
    }

    public void setContent(String creditAmount, String genderString){
        // The amount and gender string fill the format arguments positionally, so swapping them
        // swaps their places in the message.
        contentView.setText(context.getString(R.string.emf_say_hi_response, creditAmount, genderString));
    }

}
