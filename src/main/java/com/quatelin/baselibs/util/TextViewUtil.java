/*
 * Styles TextView text in two ways. The underline and strike-through helpers set flags on the
 * view's paint, which affect all of its text, while the keyword helpers build a SpannableString
 * and put one span on each range findRanges returns. The bold and italic setters swap the whole
 * typeface. Each public method returns at once for a null view.
 */
package com.quatelin.baselibs.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class TextViewUtil {

    /**
     * underlines the text the view already shows
     */
    public static void formatUnderLineText(TextView textView) {
        if (textView == null) {
            return;
        }
        // OR-ing the flag keeps flags already set, such as strike-through, and the paint flag
        // stays in effect for any text set later.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    /**
     * shows the text underlined
     */
    public static void formatUnderLineText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * shows text with each occurrence of keyword underlined
     */
    public static void formatUnderLineText(TextView textView, String text, String keyword) {
        if (textView == null) {
            return;
        }
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        // findRanges gets the original text, so a null text or keyword yields no ranges and the
        // view just shows the plain string.
        for (int[] range : findRanges(text, keyword)) {
            spannable.setSpan(new UnderlineSpan(), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    /**
     * shows the text struck through
     */
    public static void formatCenterDeleteLineText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        textView.setText(text);
        // The flag is set after setText and stays on the paint, so any later text is struck
        // through too.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        textView.getPaint().setAntiAlias(true);
    }

    public static void setTextBold(TextView textView, boolean isBold) {
        if (textView == null) {
            return;
        }
        // defaultFromStyle returns the default font family, so a custom font is replaced, and
        // calling setTextItalics after this leaves italic only, not bold italic.
        textView.setTypeface(Typeface.defaultFromStyle(isBold ? Typeface.BOLD : Typeface.NORMAL));
    }

    public static void setTextItalics(TextView textView, boolean isItalics) {
        if (textView == null) {
            return;
        }
        textView.setTypeface(Typeface.defaultFromStyle(isItalics ? Typeface.ITALIC : Typeface.NORMAL));
    }

    /**
     * shows text with each occurrence of keyword in the given colour
     */
    public static void formatColorText(TextView textView, String text, String keyword, int color) {
        if (textView == null) {
            return;
        }
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        for (int[] range : findRanges(text, keyword)) {
            spannable.setSpan(new ForegroundColorSpan(color), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    /**
     * shows text with each occurrence of keyword in bold
     */
    public static void formatTextBold(TextView textView, String text, String keyword) {
        if (textView == null) {
            return;
        }
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        for (int[] range : findRanges(text, keyword)) {
            spannable.setSpan(new StyleSpan(Typeface.BOLD), range[0], range[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
    }

    /**
     * Returns start and end-exclusive pairs of non-overlapping matches. The search resumes at each
     * match's end, so keyword "aa" in "aaaa" gives [0,2] and [2,4], and in "aaa" only [0,2].
     */
    private static java.util.List<int[]> findRanges(String text, String keyword) {
        java.util.List<int[]> ranges = new java.util.ArrayList<>();
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return ranges;
        }
        int index = text.indexOf(keyword);
        while (index >= 0) {
            ranges.add(new int[]{index, index + keyword.length()});
            index = text.indexOf(keyword, index + keyword.length());
        }
        return ranges;
    }
}
