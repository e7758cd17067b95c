/*
 * Shows the page whose address arrives in the url extra. Setting a WebViewClient keeps link clicks
 * inside this WebView instead of handing them to another app.
 */
package com.garvora.torrivel.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.torrivel.authenticator.R;

public class WebActivity extends BaseActivity {
    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        WebView webview = findViewById(R.id.webview);
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }
}
