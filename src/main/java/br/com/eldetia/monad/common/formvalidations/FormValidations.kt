/*
 * Builds validator lambdas for form fields: each factory closes over an error message and optional
 * limits, and returns a function that yields that message when the value fails or null when it
 * passes.
 */
package br.com.eldetia.monad.common.formvalidations

import br.com.eldetia.monad.common.data.numericCharsOnly
import br.com.eldetia.monad.common.select.ISelectable
import br.com.eldetia.monad.common.validCpf
import br.com.eldetia.monad.common.validEmail
import org.threeten.bp.LocalDate

/**
 * Accepts any value and always returns null; because it is a var, it can be reassigned for every
 * caller.
 */
var noValidation: (value: Any?) -> String? = { null }

/**
 * A null date always fails; a date equal to minDate or maxDate passes because isBefore and isAfter
 * are strict.
 */
fun dateValidation(errorMessage: String = "Data incorreta.", minDate: LocalDate? = null, maxDate: LocalDate? = null) = { date: LocalDate? ->
    when {
        date == null -> errorMessage
        minDate != null && date.isBefore(minDate) -> errorMessage
        maxDate != null && date.isAfter(maxDate) -> errorMessage
        else -> null
    }
}

fun notNullValidation(errorMessage: String = "Campo obrigatório") = { it: Any? ->
    when (it) {
        null -> errorMessage
        else -> null
    }
}

fun textFieldValidation(errorMessage: String = "Campo obrigatório.", minLength: Int = 1) = { textFieldValue: String ->
    when {
        // Hyphens are dropped before counting, so "--" with minLength 1 fails while "a-" passes.
        textFieldValue.replace("-", "").length < minLength -> errorMessage
        else -> null
    }
}

fun cellphoneValidation(errorMessage: String = "Campo obrigatório.", minLength: Int = 1) = { textFieldValue: String ->
    when {
        textFieldValue.numericCharsOnly().length < minLength -> errorMessage
        else -> null
    }
}

fun cellphoneValidationOptional(errorMessage: String = "Campo obrigatório.", minLength: Int = 1) = { textFieldValue: String ->
    when {
        // A value that is blank after numericCharsOnly passes, so only a filled but too-short
        // value fails.
        textFieldValue.numericCharsOnly().isNotBlank() && textFieldValue.numericCharsOnly().length < minLength -> errorMessage
        else -> null
    }
}

fun cpfValidation(errorMessage: String = "Campo obrigatório.") = { textFieldValue: String ->
    when {
        validCpf(textFieldValue) -> null
        else -> errorMessage
    }
}

fun emailValidation(errorMessage: String = "Campo obrigatório.") = { textFieldValue: String ->
    when {
        validEmail(textFieldValue) -> null
        else -> errorMessage
    }
}

fun selectableValidation(errorMessage: String = "Campo obrigatório.") = { selectable: ISelectable? ->
    when (selectable) {
        null -> errorMessage
        else -> null
    }
}

/**
 * A null or blank value fails, and so does any URL containing "no-photo".
 */
fun photoValidation(errorMessage: String = "Campo obrigatório.") = { photoUrl: String? ->
    when {
        (photoUrl.isNullOrBlank() || photoUrl.contains("no-photo")) -> errorMessage
        else -> null
    }
}
