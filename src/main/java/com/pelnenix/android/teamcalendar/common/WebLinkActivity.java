/*
 * Shows a web page inside the app for screens that differ only by title and page load event. Each
 * subclass passes both to the constructor. Callers build the intent with newIntent, and onCreate
 * and logPageLoad later read its link and source extras back. The base onCreate must run before
 * findViewById, because it sets the content view that holds the WebView.
 */
package com.pelnenix.android.teamcalendar.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnenix.android.teamcalendar.R;
import com.pelnenix.android.teamcalendar.utils.LogEvent;

/**
 * A screen that shows the link of its intent in a WebView.
 */
public abstract class WebLinkActivity extends ParentAppBaseActivity {

    private static final String ARG_LINK = "link";

    private final int mTitleRes;
    private final LogEvent.PageLoad mPage;

    protected WebLinkActivity(int titleRes, LogEvent.PageLoad page) {
        mTitleRes = titleRes;
        mPage = page;
    }

    /**
     * A null source is stored as a null extra, so getSource returns null and the page load event
     * gets no source suffix.
     */
    protected static Intent newIntent(Context context, Class<? extends WebLinkActivity> screen, String link, String source) {
        return new Intent(context, screen).putExtra(ARG_LINK, link).putExtra(ARG_SOURCE, source);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = findViewById(R.id.webView);
        // Pages that the link leads to open here too, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(ARG_LINK));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_web;
    }

    @Override
    public int getTitleRes() {
        return mTitleRes;
    }

    @Override
    public LogEvent logPageLoad() {
        return mPage.toEvent(getSource());
    }
}
