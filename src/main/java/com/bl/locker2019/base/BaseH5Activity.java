package com.bl.locker2019.base;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bl.locker2019.R;

/**
 * A web page: the title comes from the extra "name", the address from "url". Links open in the
 * page, and Back goes back through its history before leaving.
 */
public class BaseH5Activity extends BaseActivity {

    private WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_h5;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setToolBarInfo(getIntent().getStringExtra("name"), true);
        webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
