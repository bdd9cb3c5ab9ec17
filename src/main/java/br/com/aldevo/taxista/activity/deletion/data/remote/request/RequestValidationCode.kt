package br.com.aldevo.taxista.activity.deletion.data.remote.request

/**
 * Body of the SMS code check: the code the driver typed.
 */
data class RequestValidationCode(
    val code: String
)
