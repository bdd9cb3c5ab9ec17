package br.com.aldevo.taxista.activity.deletion.data.remote.request

/**
 * Body of POST sms/validar: the code the driver received by SMS.
 */
data class RequestValidationCode(
    val code: String
)
