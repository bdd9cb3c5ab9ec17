/*
 * Shows at most one modal bottom sheet, picked by the view model's bottomSheetActual value, and
 * shows nothing when the model is null. All five sheet states are remembered on every composition,
 * so each keeps its state while another sheet is showing. Open flags read from the model are the
 * keys of DisposableEffects that hide the matching sheet when its flag stops being true.
 * Dismissing a sheet calls that sheet's toggle method on the model. Each child composable gets the
 * model and its own sheet state.
 */
package br.com.aldevo.npackage.main.bottomsheet

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import br.com.aldevo.npackage.main.WaitingRideViewModel
import br.com.aldevo.taxista.ui.theme.VDTTheme
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomMainBottomSheet(model: WaitingRideViewModel?) {
    // With skipPartiallyExpanded set, these sheets open straight to full height instead of
    // stopping at a half-expanded stage.
    val discountSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val discountInfoSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val availableSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val notAvailableSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val prospectSheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    // hide() suspends and onDispose cannot, so the effects below launch it in this scope, which
    // lives as long as this composable.
    val coroutineScope = rememberCoroutineScope()
    // Only bsDiscountOpen is checked, but this also smart-casts model to non-null for the whole
    // block.
    if (model?.bsDiscountOpen != null) {
        // These snapshots become the effect keys, so a change in any flag restarts only its own
        // effect.
        val discountOpen = model.bsDiscountOpen.value
        val discountInfoOpen = model.bsInfoDiscountOpen.value
        val availableOpen = model.bsAvailableOpen.value
        val notAvailableOpen = model.bsNotAvailableOpen.value
        val prospectOpen = model.bsProspectOpen.value
        // Each effect restarts when its open flag changes; the disposal of the previous run closes the sheet.
        DisposableEffect(discountOpen) {
            onDispose {
                // The captured value belongs to the run being disposed. When the flag goes from
                // true to false, the true run is disposed and the sheet hides. When it goes from
                // false to true, the disposed run holds false and nothing happens.
                if (discountOpen) {
                    coroutineScope.launch { discountSheetState.hide() }
                }
            }
        }
        DisposableEffect(discountInfoOpen) {
            onDispose {
                if (discountInfoOpen) {
                    coroutineScope.launch { discountInfoSheetState.hide() }
                }
            }
        }
        DisposableEffect(availableOpen) {
            onDispose {
                if (availableOpen) {
                    coroutineScope.launch { availableSheetState.hide() }
                }
            }
        }
        DisposableEffect(notAvailableOpen) {
            onDispose {
                if (notAvailableOpen) {
                    coroutineScope.launch { notAvailableSheetState.hide() }
                }
            }
        }
        DisposableEffect(prospectOpen) {
            onDispose {
                if (prospectOpen) {
                    coroutineScope.launch { prospectSheetState.hide() }
                }
            }
        }

        val bottomSheetActual = model.bottomSheetActual
        // Only the matching branch is composed, so switching kinds removes the previous
        // ModalBottomSheet from composition.
        when (bottomSheetActual.value) {
            BSMain.Discount -> ModalBottomSheet(
                sheetState = discountSheetState,
                containerColor = Color.White,
                onDismissRequest = { model.toggleDiscountBS() }
            ) {
                BottomDiscount(
                    model,
                    discountSheetState
                )
            }

            // Unlike the white sheets, this one uses a blue container and a 30dp top inset.
            BSMain.InfoDiscount -> ModalBottomSheet(
                sheetState = discountInfoSheetState,
                containerColor = Color(0xFF2477B2),
                onDismissRequest = { model.toggleInfoDiscountBS() },
                modifier = Modifier.padding(top = 30.dp)
            ) {
                BottomInfoDiscount(
                    discountInfoSheetState,
                    model,
                )
            }

            BSMain.Available -> ModalBottomSheet(
                sheetState = availableSheetState,
                containerColor = Color.White,
                onDismissRequest = { model.toggleAvailableBS() }
            ) {
                // The Available, NotAvailable and Prospect contents are wrapped in VDTTheme, but
                // the two discount sheets are not.
                VDTTheme {
                    BottomSheetAvailable(model, availableSheetState)
                }
            }

            BSMain.NotAvailable -> ModalBottomSheet(
                sheetState = notAvailableSheetState,
                containerColor = Color.White,
                onDismissRequest = { model.toggleNotAvailableBS() }
            ) {

                VDTTheme {
                    BottomSheetNotAvailable(model, notAvailableSheetState)
                }

            }

            BSMain.Prospect -> ModalBottomSheet(
                sheetState = prospectSheetState,
                containerColor = Color.White,
                onDismissRequest = { model.toggleProspectBS() }
            ) {
                VDTTheme {
                    BottomProspect(model, prospectSheetState)
                }
            }

            // Empty composes no sheet, but the effects above still run.
            BSMain.Empty -> Unit
        }
    }
}
