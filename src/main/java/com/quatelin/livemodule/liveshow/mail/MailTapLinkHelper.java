/*
 * Builds a tappable hint line for a TextView: a grey privilege message followed by a tap-here icon
 * that forwards clicks to the caller's listener. The four apply methods differ only in which
 * message from the login's mail-image privilege they show. Each checks the privilege chain, stores
 * an icon size derived from the text size in the shared iconSize field, then calls createTapSpan,
 * which reads that field, so the size must be set first. The login item is read once in the
 * constructor, so an existing helper does not see later login changes.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.LoginItem;
import com.quatelin.livemodule.httprequest.item.MailPrivItem;
import com.quatelin.livemodule.httprequest.item.UserPrivItem;
import com.quatelin.livemodule.liveshow.authorization.LoginManager;
import com.quatelin.livemodule.utils.ImageSpanJ;

import org.jetbrains.annotations.NotNull;

public class MailTapLinkHelper {
    private Context context;
    /**
     * Captured at construction; when it is null every apply method does nothing.
     */
    private LoginItem loginItem;
    /**
     * Written by each apply method just before createTapSpan reads it; holds the icon height in
     * pixels.
     */
    private int iconSize;

    public MailTapLinkHelper(Context context) {
        this.context = context;
        loginItem = LoginManager.getInstance().getLoginItem();
    }

    /***
     * 添加带Tap Here的消息（仅图片
     * @param textView
     */
    public void applyPostStampMsg(@NotNull TextView textView,View.OnClickListener clickListener){
        // If any link from the login down to the mail-image privilege is null, the TextView is
        // left unchanged.
        if(loginItem!=null
                &&loginItem.userPriv!=null
                &&loginItem.userPriv.mailPriv!=null
                &&loginItem.userPriv.mailPriv.userSendMailImgPriv!=null){

            //计算 字体适配的图标高度
            double textSize = textView.getTextSize();
            // Icon height is 1.3 times the text size, truncated; for example 40 px text gives 52
            // px.
            iconSize = (int)(1.3d * textSize);

            // A transparent highlight keeps a tap from painting a colored background over the
            // span.
            textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            //设置区域点击响应回调
            SpannableString spannableString = createTapSpan(loginItem.userPriv.mailPriv.userSendMailImgPriv.postStampMsg, clickListener);
            textView.setText(spannableString);
            textView.setMovementMethod(LinkMovementMethod.getInstance()); //设置点击时起作用，高亮显示
        }
    }
    /***
     * 添加带Tap Here的消息（仅图片
     * @param textView
     */
    public void applyCoinMsg(@NotNull TextView textView,View.OnClickListener clickListener){
        if(loginItem!=null
                &&loginItem.userPriv!=null
                &&loginItem.userPriv.mailPriv!=null
                &&loginItem.userPriv.mailPriv.userSendMailImgPriv!=null){

            //计算 字体适配的图标高度
            double textSize = textView.getTextSize();
            iconSize = (int)(1.3d * textSize);

            textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            //设置区域点击响应回调
            SpannableString spannableString = createTapSpan(loginItem.userPriv.mailPriv.userSendMailImgPriv.coinMsg, clickListener);
            textView.setText(spannableString);
            //设置点击时起作用，高亮显示
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
    /***
     * 添加带Tap Here的消息（仅图片
     * @param textView
     */
    public void applyQuickPostStampMsg(@NotNull TextView textView,View.OnClickListener clickListener){
        if(loginItem!=null
                &&loginItem.userPriv!=null
                &&loginItem.userPriv.mailPriv!=null
                &&loginItem.userPriv.mailPriv.userSendMailImgPriv!=null){

            //计算 字体适配的图标高度
            double textSize = textView.getTextSize();
            iconSize = (int)(1.3d * textSize);

            textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            //设置区域点击响应回调
            SpannableString spannableString = createTapSpan(loginItem.userPriv.mailPriv.userSendMailImgPriv.quickPostStampMsg, clickListener);
            textView.setText(spannableString);
            textView.setMovementMethod(LinkMovementMethod.getInstance()); //设置点击时起作用，高亮显示
        }
    }
    /***
     * 添加带Tap Here的消息（仅图片
     * @param textView
     */
    public void applyQuickCoinMsg(@NotNull TextView textView,View.OnClickListener clickListener){
        if(loginItem!=null
                &&loginItem.userPriv!=null
                &&loginItem.userPriv.mailPriv!=null
                &&loginItem.userPriv.mailPriv.userSendMailImgPriv!=null){

            //计算 字体适配的图标高度
            double textSize = textView.getTextSize();
            iconSize = (int)(1.3d * textSize);

            textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
            //设置区域点击响应回调
            SpannableString spannableString = createTapSpan(loginItem.userPriv.mailPriv.userSendMailImgPriv.quickCoinMsg, clickListener);
            textView.setText(spannableString);
            textView.setMovementMethod(LinkMovementMethod.getInstance()); //设置点击时起作用，高亮显示
        }
    }

    /**
     * Wraps the message in a grey font tag, appends two spaces and the five-character marker
     * #tap#, parses the HTML, then lays a ClickableSpan and an image span over the marker's range
     * so the icon is drawn in place of the marker and taps on it reach the listener. Any markup
     * inside tipInfo is parsed too, since it goes into the HTML as is.
     */
    @NotNull
    private SpannableString createTapSpan(String tipInfo, View.OnClickListener clickListener) {
        //声明灰色字体
        String grayFmt = "<font color=\\\"#999999\\\">" + tipInfo + "</font>";
        String format = grayFmt + "  #tap#";
        SpannableString span = new SpannableString(Html.fromHtml(format));
        // The range is found in the parsed plain text, after the HTML tags are gone; 5 is the
        // length of #tap#.
        int scope_start = span.toString().indexOf("#tap#");
        int scope_end = scope_start + 5;
        //设置区域点击响应回调
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A null listener makes the tap do nothing.
                if (clickListener != null) {
                    clickListener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, scope_start, scope_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //创建图标drawable
        Drawable drawable = context.getResources().getDrawable(R.drawable.ic_tap_here);
        // The icon is three times as wide as it is tall; with a 52 px iconSize its bounds are 156
        // by 52.
        drawable.setBounds(0,0,3 * iconSize, iconSize);
        ImageSpanJ imvIcon = new ImageSpanJ(drawable, 2);
        span.setSpan(imvIcon,scope_start,scope_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
