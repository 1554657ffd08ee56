/*
 * Turns chat text into a spannable in which each "[img:N]" placeholder is drawn as the drawable
 * named "e" plus N, sized to the width and height given to the constructor. A placeholder whose
 * drawable does not exist stays as plain text.
 */
package com.quatelin.livemodule.liveshow.livechat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.quatelin.livemodule.utils.ImageSpanJ;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Draws the "[img:N]" expression placeholders of live chat text as inline images of the given
 * size; unknown expressions stay as text.
 */
public class LiveChatTextFormatter {

    /**
     * Matches "[img:" followed by one or more digits and "]"; the digits are group 1.
     */
    private static final Pattern EXPRESSION_PATTERN = Pattern.compile("\\[img:(\\d+)\\]");

    private Context context;
    private int width;
    private int height;

    public LiveChatTextFormatter(Context context, int width, int height) {
        this.context = context;
        this.width = width;
        this.height = height;
    }

    public CharSequence format(String text) {
        // Null or empty text yields "" rather than an empty spannable.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = EXPRESSION_PATTERN.matcher(text);
        while (matcher.find()) {
            // expression N is drawable "eN"
            int resId = context.getResources().getIdentifier("e" + matcher.group(1), "drawable", context.getPackageName());
            // getIdentifier returns 0 when no such drawable exists; the placeholder is then left
            // as text.
            Drawable drawable = resId != 0 ? ContextCompat.getDrawable(context, resId) : null;
            if (drawable != null) {
                // Every expression gets the same bounds, the width × height passed to the
                // constructor.
                drawable.setBounds(0, 0, width, height);
                // The span covers exactly the matched characters, for example all eight of
                // "[img:12]".
                spannable.setSpan(new ImageSpanJ(drawable, 2), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
