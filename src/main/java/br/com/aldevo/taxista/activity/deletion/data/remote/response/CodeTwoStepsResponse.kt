/*
 * Holds the reply of the SMS code calls: status, blocked and error flags, optional data and a
 * message.
 */
package br.com.aldevo.taxista.activity.deletion.data.remote.response

data class CodeTwoStepsResponse(
    var status: Boolean,
    var bloqueado: Boolean,
    var erro: Boolean,
    var erroTipo: String,
    var data: String?,
    var mensagem: String
)
