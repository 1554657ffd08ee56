/*
 * Provides a list footer view that shows an HTML-formatted admirer message. A click on it opens
 * the CharmDate admirer list, with no tracking event and no use type.
 */
package com.quatelin.dating.ametocd;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quatelin.dating.R;

public class ViewAdmirerCDListFooter extends FrameLayout {

    private Context context;
    private TextView contentText;

    public ViewAdmirerCDListFooter(@NonNull Context context) {
        this(context, null);
    }

    public ViewAdmirerCDListFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        // Order matters: bindData sets text on the TextView that initView looks up.
        bindData();
    }

    private void initView() {
        // Inflates unattached and adds the view explicitly, so it becomes this FrameLayout's only
        // child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_amecd_admirer_cd_footer, this, false);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        addView(view);
    }

    private void bindData() {
        contentText.setText(Html.fromHtml(context.getString(R.string.amecd_admirer_footer)));

        // The listener is set on the whole frame, so a tap anywhere in the footer navigates.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到Charm界面
                AmeCdNavigator.openAdmirerList(context);
            }
        });
    }
}
