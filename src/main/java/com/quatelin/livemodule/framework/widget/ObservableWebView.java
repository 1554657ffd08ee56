package com.quatelin.livemodule.framework.widget;

public class ObservableWebView extends android.webkit.WebView {
}
