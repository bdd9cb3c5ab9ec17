/*
 * Formatting helpers: an ISO-8601 date writer that logs and returns null on failure, digit
 * filters, a month-year padding shim, and converters that turn local file paths into Base64 text
 * while http and https values pass through or yield null.
 */
package br.com.eldetia.monad.common.data

import android.util.Base64
import android.util.Log
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter
import java.io.File
import java.io.FileInputStream
import java.net.URI
import java.net.URLConnection

fun LocalDate.toISO8601OrNull(): String? {
    return try {
        this.format(DateTimeFormatter.ISO_LOCAL_DATE)
    } catch (e: Exception) {
        Log.e("LocalDate", Log.getStackTraceString(e))
        null
    }
}

fun monthYearOnlyShim(date: String): String {
    try {
        // MM/yyyy => 01/MM/yyyy
        if (date.length == 7 && date[2] == '/') {
            return "01/$date"
        }
    } catch (e: Exception) { }
    return date
}

fun String.numbersOnly(): String {
    // Keeps digits and dots, so "R$ 1.234,50" becomes "1.23450".
    return this.replace("[^\\.0123456789]".toRegex(), "")
}

fun String.numericCharsOnly(): String {
    return this.replace("[^0123456789]".toRegex(), "")
}

fun base64OrUrl(v: String?): String? {
    if (v.isNullOrEmpty()) return null
    // A string that URI cannot parse throws URISyntaxException; any scheme other than http or
    // https, or none at all, is treated as a file path.
    val uri = URI(v)
    return when (uri.scheme) {
        "http", "https" -> v
        else -> convertImageFile(File(v))
    }
}

fun base64OrNull(v: String?): String? {
    if (v.isNullOrEmpty()) return null
    val uri = URI(v)
    return when (uri.scheme) {
        "http", "https" -> null
        else -> convertImageFile(File(v))
    }
}

/**
 * Read failures, such as a missing file, return an empty string instead of throwing.
 */
fun convertImageFile(file: File, htmlHeader: Boolean = true): String {
    return try {
        FileInputStream(file).use { input ->
            val header = "data:${URLConnection.guessContentTypeFromName(file.name)};base64,"
            val fileBase64 = Base64.encodeToString(
                input.readBytes(),
                Base64.DEFAULT
            )
            if (htmlHeader) "${header}$fileBase64" else fileBase64
        }
    } catch (e: Exception) {
        ""
    }
}
