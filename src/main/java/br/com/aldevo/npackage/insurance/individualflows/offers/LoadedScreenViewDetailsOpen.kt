/*
 * Callback that shows the details view by setting the shared Boolean state to true.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers

import androidx.compose.runtime.MutableState

internal class LoadedScreenViewDetailsOpen(val viewDetails: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        viewDetails.value = true
    }

}
