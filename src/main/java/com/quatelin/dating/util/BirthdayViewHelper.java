/*
 * Static helpers for a birthday row: they pick the row's background drawable, check that a
 * countdown is not negative, and set a countdown label whose key word is bold and colored. The
 * label setter formats a string resource, finds the inserted word in the result and styles only
 * that word.
 */
package com.quatelin.dating.util;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.quatelin.dating.R;

public class BirthdayViewHelper {
    public static void setBirthdayBackground(View layoutItem, boolean isBirthdayMask){
        if(isBirthdayMask){
            layoutItem.setBackgroundResource(R.drawable.touch_feedback_holo_light_birthday);
        }else{
            layoutItem.setBackgroundResource(R.drawable.touch_feedback_holo_light);
        }
    }

    public static boolean isValidIndex(int countdown) {
        // Zero and every positive value pass; for example, -1 returns false.
        return countdown >= 0;
    }

    //0--today; 1--tomorrow
    public static void setBirthdayText(TextView tvCountdown, String nickname, int countdown, @ColorRes int resId) {
        String special;
        String text;

        // Countdown 0 and 1 insert a fixed word into one format; any other value, negative ones
        // included, uses a second format built around the nickname.
        switch (countdown) {
            case 0:
                special = "Today";
                text = tvCountdown.getContext().getString(R.string.is_her_birthday, special);
                break;
            case 1:
                special = "Tomorrow";
                text = tvCountdown.getContext().getString(R.string.is_her_birthday, special);
                break;
            default:
                text = tvCountdown.getContext().getString(R.string.her_birthday_is, nickname);
                special = nickname;
                break;
        }

        SpannableString ss = new SpannableString(text);
        // The span covers the first match of the inserted word in the formatted text, from start
        // up to but not including end.
        int start = text.indexOf(special);
        int end = start + special.length();

        ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int color = ContextCompat.getColor(tvCountdown.getContext(), resId);
        ForegroundColorSpan span = new ForegroundColorSpan(color);
        ss.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvCountdown.setText(ss);
    }
}
