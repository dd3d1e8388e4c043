/*
 * Runnable that loads the stored URL string into the stored WebView when run; setHTML must bind
 * both first, and any exception from the load is discarded.
 */
package com.ixraRo;

import android.webkit.WebView;

class runTask implements Runnable {

    private WebView webCtrl = null;
    private String s_html = null;

    public  runTask setHTML(WebView ctrlWeb, String s_html) {
        this.webCtrl = ctrlWeb;
        this.s_html  = s_html;
        return this;
    }

    @Override
    public void run() {

        try {
            this.webCtrl.loadUrl( this.s_html );
        }catch (Exception e) {
        }
    }
}
