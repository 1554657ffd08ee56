/*
 * Shows a fixed note whose embedded link phrase is underlined, drawn in a fixed schedule color,
 * and opens the schedule screen on its Pending tab. The plain text uses TEXT_COLOR, which init
 * resolves before createView runs. setTextColor changes only that plain color and rebuilds the
 * child, while the link keeps its own color.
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
import com.quatelin.livemodule.liveshow.schedule.ScheduleOneOnOneActivity;

public class ViewPreBidNote extends LinearLayout {

    private Context mContext;
    private TextView tv_note;
    private int TEXT_COLOR;

    public ViewPreBidNote(Context context){
        super(context);
        init(context);
        createView();
    }

    public ViewPreBidNote(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
        createView();
    }

    private void createView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.view_pre_bid_note, this, false);
        tv_note = view.findViewById(R.id.tv_note);
        tv_note.setTextColor(TEXT_COLOR);

        String note = mContext.getResources().getString(R.string.schedule_ooo_msg_note);
        SpannableString result = new SpannableString(note);
        String learn = mContext.getResources().getString(R.string.schedule_ooo_msg_note_link);
        ClickableSpan clickableSpan_underline = new ClickableSpan(){
            @Override
            public void onClick(View widget) {
                // Each tap launches with the constructor's context and selects the Pending tab.
                ScheduleOneOnOneActivity.launch(mContext, ScheduleOneOnOneActivity.TabType.Pending);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, R.color.schedule_one_on_one_schedule_id));
                ds.setUnderlineText(true);
            }
        };
        // The note string must contain the link phrase, because indexOf locates it; a missing
        // phrase would give -1, which setSpan rejects.
        result.setSpan(clickableSpan_underline, note.indexOf(learn), note.indexOf(learn) + learn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_note.setText(result);
        // Taps on the TextView only reach the ClickableSpan once LinkMovementMethod is set.
        tv_note.setMovementMethod(LinkMovementMethod.getInstance());

        addView(view);
    }

    private void init(Context context) {
        this.mContext = context;
        TEXT_COLOR = ContextCompat.getColor(context, R.color.schedule_one_on_one_learn_text);
    }

    /**
     * The old child is removed first, so only one inflated copy remains after createView runs
     * again.
     */
    public void setTextColor(@ColorRes int colorId) {
        TEXT_COLOR = ContextCompat.getColor(ViewPreBidNote.this.getContext(), colorId);
        removeAllViews();
        createView();
    }
}
