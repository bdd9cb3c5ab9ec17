/*
 * One pending item with a title, a total value as text and an optional date.
 */
package br.com.aldevo.taxista.activity.deletion.data.remote.response

data class PendencyDeletion(
    val titulo: String,
    val valorTotal: String,
    val dataRealizada: String? = null,
)
