/*
 * Renders one-line attachment tips for a received mail, with part of the line restyled by text
 * spans. Callers pick the kind of attachment with setAttachmentType and then call setData, which
 * builds a label plus a trailing part and hands both to setHighlightedText to grey out and resize
 * that part. showFreePhotoTip is a separate path that ignores attachmentType: it builds a bulleted
 * free-photo line with its own colours and centres the bullet vertically.
 */
package com.quatelin.livemodule.liveshow.mail;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.quatelin.baselibs.view.textView.TextViewVerticalAlignTextSpan;
import com.quatelin.livemodule.R;
import com.quatelin.livemodule.httprequest.item.ConfigItem;
import com.quatelin.livemodule.utils.ApplicationSettingUtil;
import com.quatelin.livemodule.utils.DisplayUtil;

public class MailDetailRecvAttachmentTipTextView  extends AppCompatTextView {

    public enum AttachmentType {
        PHOTO_FREE,
        PHOTO_PRIVATE,
        VIDEO_PRIVATE
    }

    /**
     * Found with indexOf in the built text to get the span range, so it must appear in the message
     * exactly as written here.
     */
    private static final String FREE_LABEL = "(Free)";
    /**
     * Has to match the first character of the literal prefix in showFreePhotoTip; otherwise
     * indexOf returns -1 and setSpan is handed a negative start.
     */
    private static final String BULLET = "●";

    /**
     * Must be set before setData runs, because a switch on a null enum reference throws
     * NullPointerException.
     */
    private AttachmentType attachmentType;

    public MailDetailRecvAttachmentTipTextView(Context context) {
        this(context, null);
    }

    public MailDetailRecvAttachmentTipTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailDetailRecvAttachmentTipTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

    }

    /**
     * The whole line is blue, then the label is recoloured dark grey. For example, if mail_photo
     * reads "Photo", the text is "● Photo (Free)": "(Free)" spans indices 8 to 14, and the bullet
     * spans 0 to 1.
     */
    public void showFreePhotoTip() {
        setTextColor(ContextCompat.getColor(getContext(), R.color.blue_color));

        String tipMsg = "● " + getContext().getString(R.string.mail_photo) + " " + FREE_LABEL;
        SpannableString ssb = new SpannableString(tipMsg);

        int startIndex = tipMsg.indexOf(FREE_LABEL);
        int endIndex = startIndex + FREE_LABEL.length();
        int color = ContextCompat.getColor(getContext(), R.color.color_383838);
        ssb.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        startIndex = tipMsg.indexOf(BULLET);
        endIndex = startIndex + BULLET.length();
        ssb.setSpan(new TextViewVerticalAlignTextSpan(Gravity.CENTER_VERTICAL), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        setText(ssb);
    }

    public void setAttachmentType(AttachmentType attachmentType) {
        this.attachmentType = attachmentType;
    }

    /**
     * configItem is read only in the two private cases, from mailPhotoBuyBase or mailVideoBuyBase,
     * so PHOTO_FREE works even without tariff data. The highlighted part is 14sp for the free
     * label and 12sp for price tips.
     */
    public void setData(ConfigItem configItem) {
        switch (attachmentType) {
            case PHOTO_FREE:
                String tipMessage = getContext().getString(R.string.mail_photo) + " " + FREE_LABEL;
                setHighlightedText(tipMessage, FREE_LABEL, DisplayUtil.sp2px(getContext(), 14));
                break;
            case PHOTO_PRIVATE:
                String photoPriceTip = getContext().getString(R.string.mail_private_photo_tip
                        , ApplicationSettingUtil.formatCoinValueNoZero(configItem.mailTariff.mailPhotoBuyBase.stampPrice)
                        , ApplicationSettingUtil.formatCoinValueNoZero(configItem.mailTariff.mailPhotoBuyBase.creditPrice));
                // The formatted price tip is both appended and passed as the keyword, so the
                // highlight covers exactly the price text, at its first occurrence in the message.
                String photoTipMessage = getContext().getString(R.string.mail_private_photo) + " " + photoPriceTip;
                setHighlightedText(photoTipMessage, photoPriceTip, DisplayUtil.sp2px(getContext(), 12));
                break;
            case VIDEO_PRIVATE:
                String videoPriceTip = getContext().getString(R.string.mail_private_video_tip
                        , ApplicationSettingUtil.formatCoinValueNoZero(configItem.mailTariff.mailVideoBuyBase.stampPrice)
                        , ApplicationSettingUtil.formatCoinValueNoZero(configItem.mailTariff.mailVideoBuyBase.creditPrice));
                String videoTipMessage = getContext().getString(R.string.mail_private_video) + " " + videoPriceTip;
                setHighlightedText(videoTipMessage, videoPriceTip, DisplayUtil.sp2px(getContext(), 12));
                break;
        }
    }

    /**
     * Despite its name, sp must already be in pixels, since AbsoluteSizeSpan(int) takes px;
     * callers convert with DisplayUtil.sp2px. The colour span and the size span share the same
     * range, and the keyword must occur in msg or both setSpan calls get a start of -1.
     */
    private void setHighlightedText(String msg, String keyword, int sp) {
        SpannableString ssb = new SpannableString(msg);
        int startIndex = msg.indexOf(keyword);
        int endIndex = startIndex + keyword.length();
        int color = ContextCompat.getColor(getContext(), R.color.color_999999);
        ssb.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(sp), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(ssb);
    }
}
