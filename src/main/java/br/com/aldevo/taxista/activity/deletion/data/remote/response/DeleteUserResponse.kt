/*
 * Holds the account deletion reply: a success flag and a message.
 */
package br.com.aldevo.taxista.activity.deletion.data.remote.response

data class DeleteUserResponse(
    val status: Boolean,
    val mensagem: String
)
