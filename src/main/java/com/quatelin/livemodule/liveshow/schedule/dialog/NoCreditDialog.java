/*
 * Tells the user they lack credit for a schedule mail send and offers two ways out: buying post
 * stamps or buying credit. Each choice opens its purchase activity and then dismisses the dialog.
 * initView builds three pieces of text: a title with the save-up text highlighted, an HTML
 * description, and a tariff line whose second part is tappable and opens an alert with stamp tips.
 * The dialog itself is the click listener for the close icon and both purchase buttons, routing by
 * view id.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.mail.credit.MailCreditUtils;
import com.quatelin.livemodule.liveshow.pay.GPBuyCreditActivity;
import com.quatelin.livemodule.liveshow.pay.GPBuyStampActivity;
import com.quatelin.livemodule.liveshow.schedule.ScheduleZoneAndPriceDataManager;
import com.quatelin.livemodule.view.MaterialDialogAlert;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

public class NoCreditDialog extends BaseCommonDialog implements View.OnClickListener {
    public NoCreditDialog(@NonNull Context context) {
        super(context, R.layout.dialog_schedule_gp_no_credit);
    }

    @Override
    public void destroy() {
        // Only delegates to the base class; this dialog holds nothing extra to release.
        super.destroy();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void initDialogAttributes(WindowManager.LayoutParams mParams) {
        mParams.gravity = Gravity.CENTER;
        mParams.width = getDialogNormalWidth();
        setDialogParams(mParams);
        setDialogCancelable(false);
    }

    @Override
    public void initView(View view) {
        TextView titleView = view.findViewById(R.id.tv_title);
        setupTitle(titleView);

        View closeView = view.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        TextView tvDescTitle = view.findViewById(R.id.tvDescTitle);
        // Html.fromHtml makes markup in the string resource render instead of showing as text.
        tvDescTitle.setText(Html.fromHtml(mContext.getResources().getString(R.string.get_post_stamp_to_tips)));
        view.findViewById(R.id.btnGetPostStamp).setOnClickListener(this);
        view.findViewById(R.id.btnGetCredit).setOnClickListener(this);

        setupTriffTips((TextView)view.findViewById(R.id.tvTriffTips));
    }

    /**
     * Tariff tips with a clickable part that shows the stamp tips
     * @param userTraiffTips
     */
    private void setupTriffTips(TextView userTraiffTips){
        // A transparent highlight stops the tappable part from getting a coloured background when
        // pressed.
        userTraiffTips.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));

        String planHits2 = mContext.getResources().getString(R.string.get_post_stamp_tips2);
        String planHits1 = mContext.getResources().getString(R.string.get_post_stamp_tips1);
        // The first part is plain text and the second is appended as a span, so only the second
        // part reacts to taps.
        userTraiffTips.setText(planHits1);

        SpannableString spanStr = new SpannableString(planHits2);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Grey with an underline marks the tappable part as a link, overriding the default
                // link colour.
                ds.setColor(Color.GRAY);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(@NonNull View widget) {
                MaterialDialogAlert dialog = new MaterialDialogAlert(mContext);
                dialog.setMessage(MailCreditUtils.getStampTips(mContext));
                // The OK button is added with a null listener; the message comes from
                // MailCreditUtils.getStampTips.
                dialog.addButton(dialog.createButton(mContext.getResources().getString(R.string.common_btn_ok), null));
                dialog.show();
            }
        };
        // The span covers the whole second string, from 0 to its length.
        spanStr.setSpan(clickSpan,0,spanStr.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        userTraiffTips.append(spanStr);
        // LinkMovementMethod delivers taps to the ClickableSpan; without it the appended text
        // would not respond.
        userTraiffTips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        }else if(id == R.id.btnGetPostStamp){
            // The purchase screen is started from the dialog's context before the dialog is
            // dismissed.
            GPBuyStampActivity.startActivity(mContext);
            dismiss();
        }else if (id == R.id.btnGetCredit){
            GPBuyCreditActivity.start(mContext);
            dismiss();
        }
    }

    /**
     * 设置标题内容
     *
     * @param titleView
     */
    private void setupTitle(TextView titleView) {
        // 展示权益信息
        String saveUpTo = ScheduleZoneAndPriceDataManager.getInstance().getScheduleSaveUp();
        String saveUpToHtml = mContext.getString(R.string.save_up_to, saveUpTo);
        String fullText = mContext.getString(R.string.schedule_ooo_mail_send_nomoney_title, saveUpToHtml);
        int textColor = ContextCompat.getColor(mContext, R.color.color_FF4747);
        SpannableString spannableString = new SpannableString(fullText);
        // Same highlighting as the send-invite title: only the save-up part inside the no-money
        // title gets color_FF4747 and bold, located by indexOf.
        int start = fullText.indexOf(saveUpToHtml);
        int end = start + saveUpToHtml.length();
        spannableString.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableString);
    }
}
