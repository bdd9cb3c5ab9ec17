/*
 * Builds a WebView for the budget at index page, with JavaScript enabled, and renders that
 * budget's infoDetail as HTML. page must be a valid index into budgets, or invoke throws.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers

import android.content.Context
import android.webkit.WebView
import br.com.aldevo.npackage.insurance.individualflows.offers.model.Budgets

internal class LoadedScreenWebViewFactory(
    val budgets: List<Budgets>,
    val page: Int
) : (Context) -> WebView {
    override fun invoke(context: Context): WebView {
        return WebView(context).apply {
            settings.javaScriptEnabled = true
            webViewClient = LoadedScreenWebViewClient()
            // With a null base URL the page loads as about:blank, so relative links in the HTML
            // have no site to resolve against.
            loadDataWithBaseURL(
                null, budgets[page].infoDetail, "text/html", "UTF-8", null
            )
        }
    }
}
