/*
 * Builds the header of the delivery list: it inflates one layout and fills its description text
 * from string resources. Three status words in that text are set in bold. A details phrase is made
 * a blue tappable link that opens DeliveryStatusDialog. The constructor chain has to run initView
 * before setupTipText, because setupTipText writes into descView, which initView looks up.
 */
package com.quatelin.dating.flowergift.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.quatelin.dating.R;
import com.quatelin.dating.flowergift.dialog.DeliveryStatusDialog;

public class DeliveryListHeadView extends FrameLayout {

    private TextView descView;

    public DeliveryListHeadView(@NonNull Context context) {
        this(context, null);
    }

    public DeliveryListHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliveryListHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        setupTipText();
    }

    private void initView(Context context) {
        // The layout is inflated without attaching so that its root can be found first and then
        // added as the only child by addView.
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_flower_delivery_head, this, false);
        descView = rootView.findViewById(R.id.tv_desc);
        addView(rootView);
    }

    private void setupTipText() {
        String str = getResources().getString(R.string.delivery_list_head_tip);
        SpannableString spannableString = new SpannableString(str);
        String pendingStr = getResources().getString(R.string.delivery_status_pending);
        //设置局部的内容加粗
        int start = str.indexOf(pendingStr);
        // The span end is start plus the length. For example, a word of 7 characters found at
        // index 10 covers [10, 17).
        int end = start + pendingStr.length();
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String shippedStr = getResources().getString(R.string.delivery_status_Shipped);
        start = str.indexOf(shippedStr);
        end = start + shippedStr.length();
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String deliveredStr = getResources().getString(R.string.delivery_status_Delivered);
        start = str.indexOf(deliveredStr);
        end = start + deliveredStr.length();
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //说明
        String details = getResources().getString(R.string.delivery_list_head_tip_details);
        start = str.indexOf(details);
        end = start + details.length();
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        new DeliveryStatusDialog(getContext()).show();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // The superclass applies the default link look first. Only the colour is
                        // then replaced with blue_color.
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(getContext(), R.color.blue_color));
                    }
                },
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        descView.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and the
        // dialog would never open.
        descView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
