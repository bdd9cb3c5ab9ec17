/*
 * A callable object serves as a click action: it launches the sheet's hide animation in the given
 * scope, then clears both bottom-sheet flags, starts the ride with the current Taxista hash and
 * raises the dialog flag.
 */
package br.com.aldevo.taxista.activity.agendamento.init.ui.composable

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.MutableState
import br.com.aldevo.taxista.activity.agendamento.init.ui.InitRideSchedulingViewModel
import br.com.aldevo.taxista.model.Taxista
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
internal class BottomSheetInitRideSchedulingOpener(
    private val scope: CoroutineScope,
    private val sheetState: SheetState,
    private val viewModel: InitRideSchedulingViewModel?,
    private val openBottomSheet: MutableState<Boolean>,
    private val openDialog: MutableState<Boolean>,
) : () -> Unit {
    // Hides the sheet, then starts the scheduled ride and opens the dialog
    override fun invoke() {
        // invokeOnCompletion fires once the hide job ends, whether it finished or was cancelled,
        // so the state changes always follow the animation.
        scope
            .launch { sheetState.hide() }
            .invokeOnCompletion {
                openBottomSheet.value = false
                viewModel!!.bottomSheetSchedulingInit.value = false
                viewModel.initRideScheduling(Taxista.getInstance().hash)
                // This flag is set in the same callback, immediately after initRideScheduling
                // returns.
                openDialog.value = true
            }
    }
}
