package com.tordaro.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordaro.logreport.LogReportUtils;

/**
 * Shows the page of the "url" extra in a WebView. The optional "action" extra is a report code,
 * sent once when the page opens.
 */
public class CommonWebActivity extends Activity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new WebView(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open in this WebView, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        setContentView(mWebView);
        mWebView.loadUrl(getIntent().getStringExtra("url"));
        String action = getIntent().getStringExtra("action");
        if (action != null) {
            LogReportUtils.getDefault().onReportInterval(action);
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }
}
