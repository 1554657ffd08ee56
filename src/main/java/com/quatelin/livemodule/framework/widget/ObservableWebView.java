/*
 * A WebView with only the two standard constructors, each passing straight to WebView, and no
 * behaviour of its own.
 */
package com.quatelin.livemodule.framework.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 页面内容WebView(布局中的owv_content)
 */
public class ObservableWebView extends WebView {

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
