/*
 * Builds spannable chat text in which each "[img:N]" placeholder is drawn as the matching
 * drawable, scaled to the width and height given at construction. formatText does the work, and
 * parseText and formatDesc both call it.
 */
package com.quatelin.dating.livechat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.quatelin.dating.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the "[img:N]" expression placeholders of chat text into inline images of the given size.
 */
public class AvatarImageHelper {

    /**
     * Group 1 captures only the digits; for "hi [img:12]" it gives "12".
     */
    private static final Pattern EXPRESSION_PATTERN = Pattern.compile("\\[img:(\\d+)\\]");

    private Context mContext;
    private int width;
    private int height;

    public AvatarImageHelper(Context context, int width, int height) {
        this.mContext = context;
        this.width = width;
        this.height = height;
    }

    public CharSequence formatText(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        // The underlying characters are never changed, and the spans only cover each placeholder,
        // so the plain text still reads "[img:N]".
        Matcher matcher = EXPRESSION_PATTERN.matcher(text);
        while (matcher.find()) {
            Drawable drawable = getExpressionDrawable(matcher.group(1));
            // An index with no matching drawable is left as plain text.
            if (drawable != null) {
                drawable.setBounds(0, 0, width, height);
                spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM),
                        matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    public CharSequence parseText(String text) {
        return formatText(text);
    }

    public CharSequence formatDesc(String text) {
        return formatText(text);
    }

    private Drawable getExpressionDrawable(String index) {
        // 表情资源按名称 e+序号 查找
        int resId;
        try {
            resId = R.drawable.class.getDeclaredField("e" + index).getInt(null);
        } catch (Exception e) {
            // Any lookup failure, such as no field by that name, falls back to 0, which means no
            // image.
            resId = 0;
        }
        return resId != 0 ? ContextCompat.getDrawable(mContext, resId) : null;
    }
}
