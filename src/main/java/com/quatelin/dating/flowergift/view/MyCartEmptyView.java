/*
 * A LinearLayout that shows a title and a description, meant for an empty cart. It inflates
 * view_my_cart_empty and adds it as its single child when constructed. After that, the setters
 * only swap text on the two TextViews.
 */
package com.quatelin.dating.flowergift.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.quatelin.dating.R;

public class MyCartEmptyView extends LinearLayout {

    private TextView titleView;
    private TextView descView;
    private Context context;
    public MyCartEmptyView(Context context) {
        this(context, null);
    }

    public MyCartEmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCartEmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflated without attaching so that the layout's own params survive; it is added as a
        // child at the end of init.
        View view = LayoutInflater.from(context).inflate(R.layout.view_my_cart_empty, this, false);

        titleView = view.findViewById(R.id.tvTitle);
        descView = view.findViewById(R.id.tv_desc);

        addView(view);
    }

    public void setTitle(@StringRes int stringRes) {
        titleView.setText(stringRes);
    }

    public void setDesc(@StringRes int stringRes) {
        descView.setText(stringRes);
    }

    /**
     * LinkMovementMethod is what lets clickable spans inside the description respond to taps; a
     * plain setText would show the links but ignore touches.
     */
    public void setDesc(SpannableString descSpannable) {
        descView.setText(descSpannable);
        descView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
