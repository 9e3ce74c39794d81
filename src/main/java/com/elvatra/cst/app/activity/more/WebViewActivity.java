/*
 * Shows one web page whose title and URL arrive as Intent extras, with refresh, back and forward
 * buttons below it. A WebViewClient keeps links to the configured server host inside the WebView
 * and sends any other link to an external viewer while closing this screen. After each page load
 * it updates which history buttons are visible. The back key walks the WebView history first, and
 * lifting a finger after a scroll hides or shows the action bar.
 */
package com.elvatra.cst.app.activity.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.elvatra.cst.app.AppConfig;
import com.elvatra.cst.app.R;
import com.elvatra.cst.app.activity.common.BaseSwipeBackLayoutActivity;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ObservableWebView;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

public class WebViewActivity extends BaseSwipeBackLayoutActivity implements ObservableScrollViewCallbacks {
    /**
     * Extra keys a caller puts in the starting Intent; init reads the page title and the URL to
     * load from them.
     */
    public static final String BUNDLE_KEY_TITLE = "BUNDLE_KEY_TITLE";
    public static final String BUNDLE_KEY_URL = "BUNDLE_KEY_URL";

    private String title;
    private String url;
    private ObservableWebView mContent;
    private View mBottom;
    private ImageView mRefresh;
    private ImageView mBack;
    private ImageView mForward;

    @Override
    protected int getLayoutId() {
        return R.layout.v2_activity_webview;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The base init runs first, so the layout and action bar exist before the title is set and
        // the views are looked up.
        super.init(savedInstanceState);
        Intent data = getIntent();
        if (data == null) {
            throw new RuntimeException("you must provide a page info to display");
        }

        title = data.getStringExtra(BUNDLE_KEY_TITLE);
        url = data.getStringExtra(BUNDLE_KEY_URL);
        setActionBarTitle(title);

        mContent = (ObservableWebView) findViewById(R.id.webview_content);
        // The client is registered before loadUrl, so links followed from the first page already
        // pass its host check.
        mContent.setWebViewClient(new MyWebViewClient());
        final WebSettings webSettings = mContent.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDefaultFontSize(16);

        mContent.setScrollViewCallbacks(this);
        mContent.setVerticalScrollBarEnabled(false);
        mContent.loadUrl(url);

        mBottom = findViewById(R.id.webview_bottom);
        mRefresh = (ImageView) findViewById(R.id.webview_refresh);
        mBack = (ImageView) findViewById(R.id.webview_back);
        mForward = (ImageView) findViewById(R.id.webview_forward);

        mRefresh.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mForward.setOnClickListener(this);
    }

    /**
     * Runs from onPageFinished, so the back and forward buttons match the history after every
     * load; INVISIBLE rather than GONE keeps each button's space in the bar.
     */
    private void initBottomBar() {
        mBack.setVisibility(mContent.canGoBack() ? View.VISIBLE : View.INVISIBLE);
        mForward.setVisibility(mContent.canGoForward() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webview_refresh:
                // Reloads the URL from the Intent rather than the current page, so after
                // navigating, refresh returns to the starting page.
                mContent.loadUrl(url);
                break;

            case R.id.webview_back:
                if (mContent.canGoBack()) {
                    mContent.goBack();
                }
                break;

            case R.id.webview_forward:
                if (mContent.canGoForward()) {
                    mContent.goForward();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back pops WebView history first; the activity closes only when no earlier page remains.
        if (mContent.canGoBack()) {
            mContent.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // getSupportActionBar returns null when the theme has no action bar, and then nothing
        // happens. The isShowing checks skip calls that would change nothing.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            if (scrollState == ScrollState.UP) {
                if (actionBar.isShowing()) {
                    actionBar.hide();
                }
            } else if (scrollState == ScrollState.DOWN) {
                if (!actionBar.isShowing()) {
                    actionBar.show();
                }
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The server host is split at ':' to drop any port, so a host of myhost:8080 matches
            // links to myhost. Uri.getHost returns null for a URI without an authority, such as
            // mailto:, and equals(null) is false, so such links also open externally. Returning
            // true stops the WebView from loading the URL itself; returning false lets it load in
            // place.
            boolean result = false;
            // links outside the app's own host are opened externally
            if (!AppConfig.getServerHost().split(":")[0].equals(Uri.parse(url).getHost())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                finish();
                result = true;
            }

            return result;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            initBottomBar();
        }
    }
}
