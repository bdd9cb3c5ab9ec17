/*
 * Callback that hides the details view by setting the shared Boolean state to false.
 */
package br.com.aldevo.npackage.insurance.individualflows.offers

import androidx.compose.runtime.MutableState

internal class LoadedScreenViewDetailsClose(val viewDetails: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        viewDetails.value = false
    }

}
