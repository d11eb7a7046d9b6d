package com.miteto.cutin.playlist;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {

    final WebViewFragment host;
    String startUrl;

    public WebPageClient(WebViewFragment host, String startUrl) {
        this.host = host;
        this.startUrl = startUrl;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (host.isResumed()) {
            host.progressView.setVisibility(View.GONE);
        }
    }

    /**
     * The WebView keeps the start URL and loads not tied to a tapped element; any other URL goes
     * out as an ACTION_VIEW intent via host.startActivity, and returning true stops the WebView loading it.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (isStartUrl(url)) {
            return false;
        } else if (isUnlinkedNavigation(view, url)) {
            return false;
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            host.startActivity(intent);
            return true;
        }
    }

    /**
     * Returns true only when a hit-test result of a known type exists; a null result counts the
     * same as UNKNOWN_TYPE.
     */
    private boolean isUnlinkedNavigation(WebView view, String url) {
        if (isStartUrl(url)) {
            return false;
        }
        WebView.HitTestResult result = view.getHitTestResult();
        if (result == null) {
            return true;
        } else if (result.getType() == WebView.HitTestResult.UNKNOWN_TYPE) {
            return true;
        }
        return false;
    }

    private boolean isStartUrl(String url) {
        return url != null && url.equals(startUrl);
    }
}
