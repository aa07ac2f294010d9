/*
 * Relays WebView loading progress to a ProgressListener, calling it with each value
 * WebChromeClient receives before the default handling runs; the listener must be non-null, since
 * it is called without a check.
 */
package com.braviria.techiapplib.currentAffairs;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebProgressClient extends WebChromeClient {

    private ProgressListener listener;

    public WebProgressClient(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        this.listener.onProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    public interface ProgressListener {

        public void onProgress(int progress);
    }
}
