/*
 * Parses a String into a Double, first through the default-locale NumberFormat and then with
 * Kotlin's own parser if that step throws.
 */
package br.com.aldevo.taxista.util.string.extension

import java.text.DecimalFormat
import java.text.NumberFormat

fun String.stringToDouble(): Double {
    return try {
        val df = DecimalFormat("0.00")
        // The default locale sets which decimal separator is accepted here.
        val numbero = NumberFormat.getInstance().parse(this)
        println(numbero)
        df.parse(numbero.toDouble().toString()) as Double
    } catch (e: Exception) {
        // Text that Kotlin cannot parse either makes this throw NumberFormatException to the
        // caller.
        this.toDouble()
    }

}
