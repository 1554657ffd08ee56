/*
 * Shows a single "learn more" text that is entirely an underlined link, and tapping it opens a
 * WorksDialog. Both the text color and the span color come from TEXT_COLOR, which init resolves
 * before createView builds the span. So setTextColor rebuilds the whole child to recolor both.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quatelin.livemodule.R;
import com.quatelin.livemodule.liveshow.schedule.dialog.WorksDialog;

public class ViewPreBidLearn extends LinearLayout {

    private Context mContext;
    private TextView tv_learn;
    private int TEXT_COLOR;

    public ViewPreBidLearn(Context context){
        super(context);
        init(context);
        createView();
    }

    public ViewPreBidLearn(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        createView();
    }

    private void createView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_pre_bid_learn, this, false);
        tv_learn = view.findViewById(R.id.tv_learn);
        tv_learn.setTextColor(TEXT_COLOR);

        String learn = mContext.getResources().getString(R.string.schedule_ooo_msg_learn_more);
        SpannableString result = new SpannableString(learn);
        ClickableSpan clickableSpan_underline = new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                // Each tap creates a new dialog instance using the context given to the
                // constructor.
                new WorksDialog(mContext).show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link is drawn in the current TEXT_COLOR rather than the theme's link color,
                // so it matches the surrounding text.
                ds.setColor(TEXT_COLOR);
                ds.setUnderlineText(true);
            }
        };
        // The span runs from 0 to the string's length, covering all of it.
        result.setSpan(clickableSpan_underline, 0, learn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_learn.setText(result);
        tv_learn.setMovementMethod(LinkMovementMethod.getInstance());

        addView(view);
    }

    private void init(Context context) {
        this.mContext = context;
        TEXT_COLOR = ContextCompat.getColor(context, R.color.schedule_one_on_one_learn_text);
    }

    /**
     * removeAllViews comes first, so running createView again leaves one inflated child instead of
     * adding a second copy.
     */
    public void setTextColor(@ColorRes int colorId) {
        TEXT_COLOR = ContextCompat.getColor(ViewPreBidLearn.this.getContext(), colorId);
        removeAllViews();
        createView();
    }
}
