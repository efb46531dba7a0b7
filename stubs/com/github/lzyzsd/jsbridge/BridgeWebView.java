// Stand-in for jsbridge's BridgeWebView, written from this app's callers: a plain WebView (used in
// layout XML).
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class BridgeWebView extends WebView {
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultHandler(DefaultHandler handler) {
    }
}
