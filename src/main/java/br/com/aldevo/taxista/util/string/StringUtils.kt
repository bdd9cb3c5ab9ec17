/*
 * String helpers: turns null or empty input into an empty string, and converts HTML to Spanned
 * with the fromHtml overload that suits the running SDK level.
 */
package br.com.aldevo.taxista.util.string

import android.os.Build
import android.text.Html
import android.text.Spanned

object StringUtils {

    fun stringOrEmpty(string: String?): String {
        return if (string.isNullOrEmpty()) {
            ""
        } else {
            string;
        }
    }

    @Suppress("DEPRECATION")
    fun fromHtml(htmlString: String): Spanned {
        // API 24 and later take the flagged overload; older devices have only the deprecated
        // one-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(htmlString)
        }
    }
}
