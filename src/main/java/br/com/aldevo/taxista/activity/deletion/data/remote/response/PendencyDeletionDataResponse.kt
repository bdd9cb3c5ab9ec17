/*
 * Wraps the list of pending items returned by the pendencias endpoint.
 */
package br.com.aldevo.taxista.activity.deletion.data.remote.response

data class PendencyDeletionDataResponse(
    val pendencias: List<PendencyDeletion>
)
