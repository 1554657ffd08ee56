/*
 * Two-button dialog with main content text, an extra attached line and positive and negative
 * buttons. The constructor inflates the layout, looks up every view and registers the dialog as
 * click listener on both buttons. onClick picks the branch by view id, dismisses, and then calls
 * the matching caller listener if one was set. The setters may be called at any time after
 * construction.
 */
package com.quatelin.dating.flowergift.dialog;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

/**
 * BP不够时的需要某种操作的dialog
 */
public class NotEnoughBonusDialog extends BaseDialog implements View.OnClickListener {
    protected Context context;
    private View contentView;
    private View.OnClickListener positiveListener;
    protected Button positiveButton;
    private View.OnClickListener negativeListener;
    protected TextView negativeText;
    protected TextView contentText;
    private TextView attachText;

    public NotEnoughBonusDialog(Context context) {
        super(context);
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_giftflower_bonus_noenough, null);
        //初始化content提示
        contentText = (TextView) contentView.findViewById(R.id.tvContent);

        // No click listener is set on attachText. If the layout has no tvAttach, this is null and
        // setAttachText does nothing.
        attachText = contentView.findViewById(R.id.tvAttach);

        //初始化确定按钮
        positiveButton = (Button) contentView.findViewById(R.id.btnPositive);

        //初始化取消按钮
        negativeText = (TextView) contentView.findViewById(R.id.btnNegative);

        //按钮事件
        positiveButton.setOnClickListener(this);
        negativeText.setOnClickListener(this);
        setContentView(contentView);
    }

    public void setNegativeListener(View.OnClickListener listener) {
        this.negativeListener = listener;
    }

    public void setContentText(String content) {
        if (contentText != null) {
            contentText.setText(content);
        }
    }

    public void setNegativeText(String text) {
        if (negativeText != null) {
            negativeText.setText(text);
        }
    }

    public void setPositiveListener(View.OnClickListener listener) {
        this.positiveListener = listener;
    }

    public void setPositiveText(String text) {
        if (positiveButton != null) {
            positiveButton.setText(text);
        }
    }

    /**
     * Takes a Spanned, so styled text such as bold runs or mixed colors can be shown, unlike the
     * plain String setters.
     */
    public void setAttachText(Spanned text){
        if(attachText != null){
            attachText.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        // Neither listener is required; a tap on either button always dismisses the dialog first.
        int id = v.getId();
        if (id == R.id.btnPositive) {
            dismiss();
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }

        } else if (id == R.id.btnNegative) {
            dismiss();
            if (negativeListener != null) {
                negativeListener.onClick(v);
            }
        }
    }


}
