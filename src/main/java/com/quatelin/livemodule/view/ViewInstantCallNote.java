/*
 * Shows a one-line note in a TextView colored from a color resource. setInstantCallTips formats
 * the note with caller text and turns an embedded phrase into a tappable, underlined link that
 * reports to the registered listener. setScheduleCallTips shows a fixed plain note instead. init
 * must run before createView, because createView applies TEXT_COLOR to the newly inflated
 * TextView.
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
import com.quatelin.livemodule.utils.ButtonUtils;

public class ViewInstantCallNote extends LinearLayout {

    private Context mContext;
    private TextView tv_note;
    /**
     * Holds a resolved ARGB color, not a resource id; createView applies it every time it inflates
     * the layout.
     */
    private int TEXT_COLOR;

    public ViewInstantCallNote(Context context){
        super(context);
        init(context);
        createView();
    }

    public ViewInstantCallNote(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        createView();
    }

    private void createView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_instant_call_note, this, false);
        tv_note = view.findViewById(R.id.tv_note);
        tv_note.setTextColor(TEXT_COLOR);
        addView(view);
    }

    private void init(Context context) {
        this.mContext = context;
        TEXT_COLOR = ContextCompat.getColor(context, R.color.color_666666);
    }

    /**
     * The formatted note must contain the underline phrase, because its indexOf position bounds
     * the span; if the phrase is absent, indexOf gives -1 and setSpan rejects the range.
     */
    public void setInstantCallTips(final String tips) {
        String note = mContext.getResources().getString(R.string.instant_call_note, tips);
        SpannableString result = new SpannableString(note);
        String under_line = mContext.getResources().getString(R.string.instant_call_note_under_line);
        ClickableSpan clickableSpan_underline = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // A tap that ButtonUtils flags as a fast double click for this widget id is
                // dropped before the listener is reached.
                if (ButtonUtils.isFastDoubleClick(widget.getId())) {
                    return;
                }
                // The listener is read at click time, so it can be registered before or after the
                // text is set.
                if (mOnEventListener != null) {
                    mOnEventListener.onUnderLineClicked();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.schedule_one_on_one_schedule_id));
                ds.setUnderlineText(true);
            }
        };
        result.setSpan(clickableSpan_underline, note.indexOf(under_line), note.indexOf(under_line) + under_line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_note.setText(result);
        // The TextView only passes touches to the ClickableSpan once LinkMovementMethod is set.
        tv_note.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private onEventListener mOnEventListener;

    public void setOnEventListener(onEventListener onEventListener) {
        mOnEventListener = onEventListener;
    }

    public void setScheduleCallTips() {
        String note = mContext.getResources().getString(R.string.instant_call_schedule_call_note);
        tv_note.setText(note);
    }

    /**
     * This rebuilds the child from scratch, so text set earlier by setInstantCallTips or
     * setScheduleCallTips is lost; set the text again after changing the color.
     */
    public void setTextColor(@ColorRes int colorId) {
        TEXT_COLOR = ContextCompat.getColor(ViewInstantCallNote.this.getContext(), colorId);
        removeAllViews();
        createView();
    }

    public interface onEventListener {
        void onUnderLineClicked();
    }
}
