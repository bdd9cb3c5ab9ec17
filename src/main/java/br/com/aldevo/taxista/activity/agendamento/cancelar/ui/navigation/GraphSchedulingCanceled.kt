/*
 * Registers the two screens of the scheduling cancellation flow as destinations keyed by
 * RoutesScheduling constants; both get the same close callback, while the verification screen also
 * gets the NavController and the reason screen gets the view model.
 */
package br.com.aldevo.taxista.activity.agendamento.cancelar.ui.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import br.com.aldevo.taxista.activity.agendamento.cancelar.ui.screens.CanceledSchedulingScreen
import br.com.aldevo.taxista.activity.agendamento.cancelar.ui.screens.VerificationSchedulingCanceledScreen
import br.com.aldevo.taxista.activity.agendamento.cancelar.ui.viewmodel.CanceledRideSchedulingViewModel

fun NavGraphBuilder.verificationSchedulingCanceled(close: () -> Unit,navController: NavController){

    // This route must match the NavHost start destination for the verification screen to open
    // first.
    composable(route = RoutesScheduling.VERIFICATION_SCREEN){
        VerificationSchedulingCanceledScreen(close = close, navigation = navController)
    }

}

fun NavGraphBuilder.canceledScheduling(close: () -> Unit,viewModel: CanceledRideSchedulingViewModel){
    composable(route = RoutesScheduling.REASON_CANCELED_SCREEN){
        CanceledSchedulingScreen(close = close, viewModel = viewModel)
    }
}
