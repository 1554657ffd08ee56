/*
 * Shows a dialog with an icon, a title, a message and three text buttons, each sent to its own
 * method of OnClickCallback. The constructor inflates the layout, narrows the panel to the screen
 * width minus two margins, sets the content view and only then looks up the child views and
 * registers this class for all three buttons. The title and message setters hide their view for
 * empty text and show it again otherwise, so one instance can be reused with new text. Every
 * button click closes the dialog before the callback runs. With a null callback, a click only
 * closes the dialog.
 */
package com.quatelin.livemodule.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.DisplayUtil;

/**
 * 逻辑处理相同的三个按钮Dialog
 * */
public class ThreeBtnsDialog extends BaseDialog implements View.OnClickListener {

    /**OnClickCallback 常用于三个按钮的点击各自处理的情况*/
    public interface OnClickCallback{
        void OnFirstButtonClick(View view);
        void OnSecondButtonClick(View view);
        void OnThirdButtonClick(View view);
    }

    private OnClickCallback callback;
    private View contentView;
    private ImageView img_icon;
    private TextView tv_title;
    private TextView tv_des;
    private TextView tv_bt1;
    private TextView tv_bt2;
    private TextView tv_bt3;

    public ThreeBtnsDialog(Context context, OnClickCallback callback){
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_three_btns, null);
        // The panel width leaves a margin of dimen_size_20dp on each side. For example, if the
        // screen is 1080 px wide and the dimen resolves to 60 px, the width is 1080 - 120 = 960
        // px.
        int panelWidth = DisplayUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp)*2;
        View panel = contentView.findViewById(R.id.masterView);
        ViewGroup.LayoutParams l = panel.getLayoutParams();
        // The layout params object of masterView is edited in place, so the new width applies when
        // the view is laid out after setContentView.
        l.width = panelWidth;
        setContentView(contentView);

        this.callback = callback;
        // The dialog's findViewById searches the content view, so these lookups must stay after
        // setContentView.
        img_icon = findViewById(R.id.img_icon);
        tv_title = findViewById(R.id.tv_title);
        tv_des = findViewById(R.id.tv_des);
        tv_bt1 = findViewById(R.id.tv_bt1);
        tv_bt2 = findViewById(R.id.tv_bt2);
        tv_bt3 = findViewById(R.id.tv_bt3);

        tv_bt1.setOnClickListener(this);
        tv_bt2.setOnClickListener(this);
        tv_bt3.setOnClickListener(this);
    }


    private TextView getFirstButton() {
        return tv_bt1;
    }

    private ImageView getImageView() {
        return img_icon;
    }

    private TextView getMessage() {
        return tv_des;
    }

    private TextView getSecondButton() {
        return tv_bt2;
    }

    private TextView getThirdButton() {
        return tv_bt3;
    }

    private TextView getTitle() {
        return tv_title;
    }

    public void hideImageView() {
        getImageView().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Dismissing first means the dialog closes before any callback code runs, including for
        // clicks whose id matches no branch.
        dismiss();
        int id = view.getId();
        if(id==R.id.tv_bt1){
            dismiss();
            if(null!=callback){
                callback.OnFirstButtonClick(view);
            }
        }else if(id==R.id.tv_bt2){
            dismiss();
            if(null!=callback){
                callback.OnSecondButtonClick(view);
            }
        }else if(id==R.id.tv_bt3){
            dismiss();
            if(null!=callback){
                callback.OnThirdButtonClick(view);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
    }

    public void setFirstButtonText(CharSequence text) {
        getFirstButton().setText(text);
    }

    /**
     * TextUtils.isEmpty is true for both null and zero-length text, so either one hides the
     * message view.
     */
    public void setMessage(CharSequence text) {
        if(TextUtils.isEmpty(text)) {
            getMessage().setVisibility(View.GONE);
        } else {
            getMessage().setVisibility(View.VISIBLE);
            getMessage().setText(text);
        }
    }

    public void setSecondButtonText(CharSequence text) {
        getSecondButton().setText(text);
    }

    public void setThirdButtonText(CharSequence text) {
        getThirdButton().setText(text);
    }

    @Override
    public void setTitle(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            getTitle().setVisibility(View.GONE);
        } else {
            getTitle().setVisibility(View.VISIBLE);
            getTitle().setText(text);
        }
    }


}
