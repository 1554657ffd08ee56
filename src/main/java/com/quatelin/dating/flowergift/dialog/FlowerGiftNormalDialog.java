/*
 * Two-button dialog built entirely in its constructor. The constructor inflates the layout, keeps
 * the content text, positive button and negative text, and registers the dialog itself as click
 * listener for both buttons. onClick tells the buttons apart by view id, dismisses, then calls
 * whatever listener the caller set. The text and listener setters can therefore be called at any
 * time after construction.
 */
package com.quatelin.dating.flowergift.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.dating.R;

/**
 * Flower Gift 通用 dialog
 */
public class FlowerGiftNormalDialog extends BaseDialog implements View.OnClickListener {

    protected Context context;
    private View contentView;
    private View.OnClickListener positiveListener;
    protected Button positiveButton;
    private View.OnClickListener negativeListener;
    protected TextView negativeText;
    protected TextView contentText;


    public FlowerGiftNormalDialog(Context context){
        super(context);
        this.context = context;
        // Inflating with a null parent means the layout attributes on the layout's root element
        // are not applied.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_giftflower_normal, null);

        //初始化content提示
        contentText = (TextView)contentView.findViewById(R.id.tvContent);

        //初始化确定按钮
        positiveButton = (Button)contentView.findViewById(R.id.btnPositive);

        //初始化取消按钮
        negativeText = (TextView) contentView.findViewById(R.id.btnNegative);

        //按钮事件
        positiveButton.setOnClickListener(this);
        negativeText.setOnClickListener(this);

        setContentView(contentView);
    }

    public void setNegativeListener(View.OnClickListener listener){
        this.negativeListener = listener;
    }

    public void setContentText(String content){
        // When the layout has no tvContent view, findViewById gives null here and the text is
        // silently dropped.
        if(contentText != null){
            contentText.setText(content);
        }
    }

    public void setNegativeText(String text){
        if(negativeText != null){
            negativeText.setText(text);
        }
    }

    public void setPositiveListener(View.OnClickListener listener){
        this.positiveListener = listener;
    }

    public void setPositiveText(String text){
        if(positiveButton != null){
            positiveButton.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler. The dialog is dismissed even when no listener is set,
        // and the listener runs after the dismiss.
        int id = v.getId();
        if(id == R.id.btnPositive){
            this.dismiss();
            if(positiveListener != null){
                positiveListener.onClick(v);
            }

        }else if(id == R.id.btnNegative){
            this.dismiss();
            if(negativeListener != null){
                negativeListener.onClick(v);
            }
        }
    }
}
