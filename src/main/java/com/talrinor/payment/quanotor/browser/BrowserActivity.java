/*
 * Opens a web page inside the SDK for a caller. onCreate reads the intent extras, wires the title
 * bar's back and close buttons and loads the page. The back and close buttons both end in finish,
 * which hands the caller's callbackParam back with RESULT_OK. The WebView is shared by the back
 * handler, the title update and onDestroy, which frees it.
 */
package com.talrinor.payment.quanotor.browser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jd.lib.quanotor.R;

/**
 * 内置浏览器: shows the page of the extra "url" in a WebView, under a title bar with the extra
 * "title" (or the page's own title). Back goes back in the page's history first; the close
 * button leaves at once. The caller (JDPay.openBrowser) gets RESULT_OK with its "callbackParam"
 * back.
 */
public class BrowserActivity extends Activity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CALLBACK_PARAM = "callbackParam";

    private WebView mWebView;
    private TextView mTitleView;
    private boolean mFixedTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdpay_browser_activity);

        Intent intent = getIntent();
        String url = intent.getStringExtra(EXTRA_URL);
        String title = intent.getStringExtra(EXTRA_TITLE);

        mTitleView = (TextView) findViewById(R.id.jdpay_sdk_browser_title_txt);
        // A non-empty title extra pins the title. Without one the bar stays blank until a page
        // finishes loading and offers its own title.
        mFixedTitle = !TextUtils.isEmpty(title);
        if (mFixedTitle) {
            mTitleView.setText(title);
        }
        findViewById(R.id.jdpay_sdk_browser_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed so this button also steps back in the page history
                // before leaving, the same as the system back key.
                onBackPressed();
            }
        });
        findViewById(R.id.jdpay_sdk_browser_title_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String loadedUrl) {
                super.onPageFinished(view, loadedUrl);
                // Skipped when the title is fixed, and when the page has no title, so the title of
                // an earlier page stays shown.
                if (!mFixedTitle && !TextUtils.isEmpty(view.getTitle())) {
                    mTitleView.setText(view.getTitle());
                }
            }
        });

        // An empty or missing url closes the screen at once; finish still returns RESULT_OK with
        // the callbackParam.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        // Read from the starting intent, so a missing callbackParam comes back as a null extra.
        data.putExtra(EXTRA_CALLBACK_PARAM, getIntent().getStringExtra(EXTRA_CALLBACK_PARAM));
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Frees the WebView and clears the field, so later null checks skip it.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
