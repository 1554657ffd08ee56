/*
 * Shows a dialog with an icon, a title, a message, two ButtonRaised buttons and a third text view
 * drawn as an underlined link, each sent to its own method of OnClickCallback. The constructor
 * inflates the layout, narrows the panel to the screen width minus two margins, sets the content
 * view, looks up the children, restyles the third view's text and registers this class as the
 * click listener for the three controls. The third view keeps the text it had in the layout,
 * because the span is built from that text once during construction. The title and message setters
 * hide their view for empty text and show it otherwise. Every click closes the dialog before
 * calling the matching callback method, if a callback is set.
 */
package com.quatelin.livemodule.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.view.BaseDialog;
import com.quatelin.baselibs.view.ButtonRaised;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.utils.DisplayUtil;

public class TwoBtnRaisedDialog extends BaseDialog implements View.OnClickListener {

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
    private ButtonRaised btn1;
    private ButtonRaised btn2;
    private TextView tv_bt3;

    public TwoBtnRaisedDialog(Context context, OnClickCallback callback){
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_two_btnraised, null);
        // The width is the screen width minus twice dimen_size_20dp. For a 1080 px screen and a 60
        // px dimen, the panel is 960 px wide.
        int panelWidth = DisplayUtil.getScreenWidth(context) - context.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp)*2;
        View panel = contentView.findViewById(R.id.masterView);
        ViewGroup.LayoutParams l = panel.getLayoutParams();
        l.width = panelWidth;
        setContentView(contentView);

        this.callback = callback;
        // These lookups go through the dialog's content view, so they depend on setContentView
        // having run just above.
        img_icon = findViewById(R.id.img_icon);
        tv_title = findViewById(R.id.tv_title);
        tv_des = findViewById(R.id.tv_des);
        btn1 = findViewById(R.id.btn1);
        btn2 = findViewById(R.id.btn2);
        tv_bt3 = findViewById(R.id.tv_bt3);

        //第三个按钮文字显示为带下划线的链接样式
        String str = tv_bt3.getText().toString();
        SpannableString sp = new SpannableString(str);
        // The span covers the whole string, from 0 to str.length(). Its updateDrawState sets the
        // color to custom_dialog_txt_color_simple and turns on underlining, while its onClick body
        // is empty.
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

            }
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context,R.color.custom_dialog_txt_color_simple));
                ds.setUnderlineText(true);
            }
        }, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_bt3.setText(sp);
        // LinkMovementMethod is what lets a TextView pass touches to ClickableSpans. Without it,
        // the span would only affect how the text is drawn.
        tv_bt3.setMovementMethod(LinkMovementMethod.getInstance());


        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        tv_bt3.setOnClickListener(this);
    }


    private ButtonRaised getFirstButton() {
        return btn1;
    }

    private ImageView getImageView() {
        return img_icon;
    }

    private TextView getMessage() {
        return tv_des;
    }

    private ButtonRaised getSecondButton() {
        return btn2;
    }


    private TextView getTitle() {
        return tv_title;
    }

    public void hideImageView() {
        getImageView().setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // The ids btn1, btn2 and tv_bt3 map in order to the first, second and third callback
        // methods. Any other id only dismisses the dialog.
        dismiss();
        int id = view.getId();
        if(id==R.id.btn1){
            dismiss();
            if(null!=callback){
                callback.OnFirstButtonClick(view);
            }
        }else if(id==R.id.btn2){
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
        // ButtonRaised takes a String title. A null CharSequence is passed on as null rather than
        // calling toString on it, which would throw a NullPointerException.
        getFirstButton().setButtonTitle(text == null ? null : text.toString());
    }

    public void setMessage(CharSequence text) {
        if(TextUtils.isEmpty(text)) {
            getMessage().setVisibility(View.GONE);
        } else {
            getMessage().setVisibility(View.VISIBLE);
            getMessage().setText(text);
        }
    }

    public void setSecondButtonText(CharSequence text) {
        getSecondButton().setButtonTitle(text == null ? null : text.toString());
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
