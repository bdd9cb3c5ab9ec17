/*
 * Holds the pending-deletion response, which stays null until one is supplied.
 */
package br.com.aldevo.taxista.activity.deletion.ui.state

import br.com.aldevo.taxista.activity.deletion.data.remote.response.PendencyDeletionDataResponse

data class PendencyDeletionState(
    val pendencyDeletionInfo: PendencyDeletionDataResponse? = null
)
