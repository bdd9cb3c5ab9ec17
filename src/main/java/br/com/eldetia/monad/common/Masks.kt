/*
 * Text helpers: a Brazilian-style phone formatter and a containment check that ignores case and
 * accents.
 */
package br.com.eldetia.monad.common

import br.com.eldetia.monad.common.data.numericCharsOnly
import org.apache.commons.lang3.StringUtils
import java.util.Locale

/**
 * This formats the string returned by numericCharsOnly by its length; "11987654321" becomes "11
 * 98765-4321", and fewer than four characters come back unchanged.
 */
val phoneMaskBr: (String) -> String = {
    val original = it.numericCharsOnly()

    when (original.length) {
        in 4..7 -> "${original.take(2)} ${original.drop(2)}"
        in 8..10 -> "${original.take(2)} ${original.drop(2).take(4)}-${original.drop(6).take(4)}"
        in 11..Int.MAX_VALUE -> {
            "${original.take(2)} ${original.drop(2).take(5)}-${original.drop(7).take(4)}"
        }
        else -> original
    }
}

// Case- and accent-insensitive containment check.
fun String.containsUncollated(other: String) =
    StringUtils.stripAccents(this.lowercase(Locale.getDefault())).contains(StringUtils.stripAccents(other.lowercase(Locale.getDefault())))
