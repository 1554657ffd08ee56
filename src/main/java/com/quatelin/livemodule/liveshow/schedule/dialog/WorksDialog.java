/*
 * Shows a centred info dialog about how one-on-one scheduling works, with a close icon that
 * dismisses it. initView builds the first tip by embedding the saving-up text from
 * ScheduleZoneAndPriceDataManager into the tip string and highlighting it in colour and bold. It
 * also puts a logo icon in place of the line's first character.
 */
package com.quatelin.livemodule.liveshow.schedule.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.schedule.ScheduleZoneAndPriceDataManager;
import com.quatelin.livemodule.view.dialog.BaseCommonDialog;

public class WorksDialog extends BaseCommonDialog {
    public WorksDialog(@NonNull Context context) {
        super(context, R.layout.dialog_schedule_one_on_one_works);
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
        ImageView closeImageView = view.findViewById(R.id.iv_close);
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tip1 = view.findViewById(R.id.tv_tip_1);
        String saveUpTo = ScheduleZoneAndPriceDataManager.getInstance().getScheduleSaveUp();
        String saveUpToHtml = mContext.getString(R.string.saving_up_to, saveUpTo);
        String fullText = mContext.getString(R.string.schedule_one_on_one_works_tip_1, saveUpToHtml);
        // The "# " prefix is added after formatting: the '#' at index 0 becomes the icon slot and
        // the space separates it from the text. Because it is added first, the highlight range
        // found below already counts these two characters.
        fullText = headingPrefix + fullText;
        int textColor = ContextCompat.getColor(mContext, R.color.color_FF4747);
        SpannableString spannableString = new SpannableString(fullText);
        // For a prefixed text "# Book early, saving up to 20%" with part "saving up to 20%", start
        // is 15 and end is 31.
        int start = fullText.indexOf(saveUpToHtml);
        int end = start + saveUpToHtml.length();
        spannableString.setSpan(new ForegroundColorSpan(textColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Insert icon
        int mDrawableSize = mContext.getResources().getDimensionPixelSize(R.dimen.dimen_size_20dp);
        Drawable mDrawable = ContextCompat.getDrawable(mContext, R.drawable.ic_schedule_logo);
        mDrawable.setBounds(0, 0, mDrawableSize, mDrawableSize);
        ImageSpan span = new ImageSpan(mDrawable, ImageSpan.ALIGN_BOTTOM);
        // The span covers only index 0, drawing the logo in place of '#' aligned to the text
        // bottom.
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tip1.setText(spannableString);
    }

    /**
     * Two characters: the placeholder that the icon replaces and a separating space.
     */
    private static final String headingPrefix = "# ";
}
