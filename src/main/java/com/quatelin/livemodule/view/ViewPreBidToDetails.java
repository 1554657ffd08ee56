/*
 * Shows a note from a string resource and turns the substring given by a second resource into a
 * coloured, underlined clickable link. Taps on that link go to the listener set through
 * setOnLinkClickedListener, and nothing happens while none is set. The layout is inflated
 * detached, then added as the only child at the end of createView.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quatelin.livemodule.R;

public class ViewPreBidToDetails extends LinearLayout {
    /**
     * Kept for the resource and colour lookups, including the one inside the span's draw callback.
     */
    private Context mContext;
    private TextView tv_note;

    public ViewPreBidToDetails(Context context) {
        super(context);
        mContext = context;
        createView();
    }

    public ViewPreBidToDetails(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        createView();
    }

    private void createView() {
        // With attachToRoot false, the parent still supplies layout params, which addView below
        // applies when the root is attached.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.view_pre_bid_to_details, this, false);

        tv_note = (TextView) root.findViewById(R.id.tv_note);
        String text = mContext.getResources().getString(R.string.schedule_ooo_msg_to_details);
        SpannableString content = new SpannableString(text);
        String linkText = mContext.getResources().getString(R.string.schedule_ooo_msg_to_details_link);
        // The span covers the first occurrence of the link text, with start and end taken from
        // indexOf.
        content.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(@NonNull View v) {
                                // The listener is read at tap time, so one set after construction
                                // still applies.
                                if(mLinkClickedListener != null) {
                                    mLinkClickedListener.onClick(v);
                                }
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                super.updateDrawState(ds);
                                // Runs after the default styling, so the resource colour and the
                                // underline override the default link look.
                                ds.setColor(ContextCompat.getColor(mContext, R.color.schedule_one_on_one_schedule_id));
                                ds.setUnderlineText(true);
                            }
                        },
                text.indexOf(linkText),
                text.indexOf(linkText) + linkText.length(), 33);

        tv_note.setText(content);
        // LinkMovementMethod routes taps on the TextView to the ClickableSpan. Without it the link
        // would not react.
        tv_note.setMovementMethod(LinkMovementMethod.getInstance());
        addView(root);
    }

    private OnClickListener mLinkClickedListener;

    public void setOnLinkClickedListener(OnClickListener listener) {
        // Passing null turns link taps back into no-ops.
        this.mLinkClickedListener = listener;
    }
}
