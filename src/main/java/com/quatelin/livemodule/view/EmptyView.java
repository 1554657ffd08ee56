/*
 * Builds an empty-state page in code: a centred tip and a guide button inside a SmartRefreshLayout
 * that fills this FrameLayout. A pull-down finishes the refresh at once and asks the listener to
 * retry, and the button asks it to open the guide. The listener may be set at any time or never,
 * because both paths check it for null when they fire.
 */
package com.quatelin.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.quatelin.livemodule.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * 空页面：提示文字和引导按钮，下拉可重新加载
 */
public class EmptyView extends FrameLayout {

    /**
     * onRetry fires from pull-to-refresh, and onGuide fires from the button.
     */
    public interface OnClickedEventsListener {
        void onRetry();

        void onGuide();
    }

    private SmartRefreshLayout refreshLayout;
    private OnClickedEventsListener listener;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The refresh layout wraps all the content, so the whole empty page can be pulled.
        refreshLayout = new SmartRefreshLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.live_empty_view_tips);
        content.addView(textView);
        Button guideButton = new Button(context);
        guideButton.setAllCaps(false);
        guideButton.setText(R.string.live_empty_view_guide);
        guideButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGuide();
                }
            }
        });
        content.addView(guideButton);
        // MATCH_PARENT at both levels lets CENTER gravity place the text and the button in the
        // middle of the page.
        refreshLayout.addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // The refresh is finished before onRetry runs, so the header stops at once; any
                // reload progress must be shown by the listener.
                layout.finishRefresh();
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });
    }

    public void setOnClickedEventsListener(OnClickedEventsListener listener) {
        this.listener = listener;
    }

    /**
     * 关闭下拉重新加载
     */
    public void closePullDownRefresh() {
        // Once this is called, onRetry can no longer fire from a pull, but the guide button still
        // works. No method here turns pull-down back on.
        refreshLayout.setEnableRefresh(false);
    }
}
