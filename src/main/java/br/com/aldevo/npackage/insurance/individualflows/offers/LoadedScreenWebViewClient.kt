/*
 * WebView client that always returns false from shouldOverrideUrlLoading, so the WebView keeps
 * loading the links it navigates to instead of passing them to the app.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class LoadedScreenWebViewClient internal constructor() : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        return false
    }
}
