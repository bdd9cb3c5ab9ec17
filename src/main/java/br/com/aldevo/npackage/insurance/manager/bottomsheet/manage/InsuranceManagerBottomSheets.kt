/*
 * Shows at most one modal bottom sheet for the insurance manager, chosen by the view model's
 * current InsuranceBottomSheets value. Each non-empty value wraps its own content composable in a
 * white ModalBottomSheet, and every dismiss request goes back through toggleBottomSheet. All
 * branches share two remembered sheet states: the first drives each ModalBottomSheet, and the
 * second goes to the content of every sheet except EXIT.
 */
package br.com.aldevo.npackage.insurance.manager.bottomsheet.manage

import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import br.com.aldevo.npackage.insurance.manager.bottomsheet.composables.CVVBottomSheet
import br.com.aldevo.npackage.insurance.manager.bottomsheet.composables.CepBottomSheet
import br.com.aldevo.npackage.insurance.manager.bottomsheet.composables.ChassisBottomSheet
import br.com.aldevo.npackage.insurance.manager.bottomsheet.composables.ExemptionBottomSheet
import br.com.aldevo.npackage.insurance.manager.bottomsheet.composables.ExitBottomSheet
import br.com.aldevo.npackage.insurance.manager.bottomsheet.composables.IdentificationCodeBottomSheet
import br.com.aldevo.npackage.insurance.manager.bottomsheet.composables.InsuranceBonusBottomSheet
import br.com.aldevo.npackage.insurance.manager.bottomsheet.composables.SocialNameBottomSheet
import br.com.aldevo.npackage.insurance.manager.viewmodel.InsuranceManagerViewModel

/**
 * Takes the view model as its only input and emits the chosen sheet into the caller's composition.
 */
@Composable
fun InsuranceManagerBottomSheets(viewModel: InsuranceManagerViewModel) {
    // skipPartiallyExpanded = true opens the sheet straight at full height with no half-expanded
    // stop. Because it is remembered outside the when, the same state serves whichever sheet is
    // shown.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This second state is also full-height only, but no ModalBottomSheet here is attached to it.
    // It is only handed into sheet contents.
    val sheetSocialName = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // This is read on each composition, so changing it, say from CEP to CVV, swaps which branch
    // below is composed.
    val bottomSheetActual = viewModel.bottomSheetActual.value
    when (bottomSheetActual) {
        InsuranceBottomSheets.EXIT -> {
            ModalBottomSheet(
                onDismissRequest = { viewModel.toggleBottomSheet() },
                sheetState = sheetState,
                containerColor = Color.White,
            ) {
                // EXIT is the only content that receives sheetState, the state actually driving
                // its own ModalBottomSheet.
                ExitBottomSheet(sheetState, viewModel)
            }
        }

        // EMPTY composes nothing, so no sheet is on screen while this value is current.
        InsuranceBottomSheets.EMPTY -> {

        }

        InsuranceBottomSheets.CEP -> {
            ModalBottomSheet(
                onDismissRequest = { viewModel.toggleBottomSheet() },
                sheetState = sheetState,
                containerColor = Color.White,
            ) {
                // From here on, every content gets sheetSocialName while its ModalBottomSheet uses
                // sheetState.
                CepBottomSheet(sheetSocialName, viewModel)
            }
        }

        InsuranceBottomSheets.EXEMPTION -> {
            ModalBottomSheet(
                onDismissRequest = { viewModel.toggleBottomSheet() },
                sheetState = sheetState,
                containerColor = Color.White,
            ) {
                ExemptionBottomSheet(sheetSocialName, viewModel)
            }
        }

        InsuranceBottomSheets.INSURANCE_BONUS -> {
            ModalBottomSheet(
                onDismissRequest = { viewModel.toggleBottomSheet() },
                sheetState = sheetState,
                containerColor = Color.White,
            ) {
                InsuranceBonusBottomSheet(sheetSocialName, viewModel)
            }
        }

        InsuranceBottomSheets.SOCIAL_NAME ->{
            ModalBottomSheet(
                onDismissRequest = { viewModel.toggleBottomSheet() },
                sheetState = sheetState,
                containerColor = Color.White,
            ) {
                SocialNameBottomSheet(sheetSocialName, viewModel)
            }
        }

        InsuranceBottomSheets.CVV ->{
            ModalBottomSheet(
                onDismissRequest = { viewModel.toggleBottomSheet() },
                sheetState = sheetState,
                containerColor = Color.White,
            ) {
                CVVBottomSheet(sheetSocialName, viewModel)
            }
        }


        InsuranceBottomSheets.CHASSI -> {
            ModalBottomSheet(
                onDismissRequest = { viewModel.toggleBottomSheet() },
                sheetState = sheetState,
                containerColor = Color.White
            ) {
                ChassisBottomSheet(sheetSocialName, viewModel)
            }
        }

        // Every InsuranceBottomSheets constant has a branch in this when, so a new constant must
        // get one here to show a sheet.
        InsuranceBottomSheets.IDENTIFICATION_CODE -> {
            ModalBottomSheet(
                onDismissRequest = {viewModel.toggleBottomSheet()},
                sheetState = sheetState,
                containerColor = Color.White,
            ) {
                IdentificationCodeBottomSheet(sheetSocialName, viewModel)
            }
        }
    }
}
