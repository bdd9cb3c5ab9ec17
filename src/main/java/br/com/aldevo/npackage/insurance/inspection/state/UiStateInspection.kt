/*
 * Holds the inspection screen status, which starts as LOADING until a result arrives.
 */
package br.com.aldevo.npackage.insurance.inspection.state

import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.state.ScreenStatus

data class UiStateInspection(
    var screenStatus: ScreenStatus = ScreenStatus.LOADING
)
