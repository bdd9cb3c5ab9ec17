/*
 * Builds the cancellation NavHost, which opens on the verification screen and registers both
 * destinations through the NavGraphBuilder extensions with the shared close callback.
 */
package br.com.aldevo.taxista.activity.agendamento.cancelar.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

import br.com.aldevo.taxista.activity.agendamento.cancelar.ui.viewmodel.CanceledRideSchedulingViewModel

@Composable
fun NavigationGraphSchedulingCanceled(navGraph: NavHostController,close: () -> Unit,viewModel: CanceledRideSchedulingViewModel){

    // The start destination must be one of the routes registered below, or NavHost fails at
    // runtime.
    NavHost(navController = navGraph, startDestination = RoutesScheduling.VERIFICATION_SCREEN) {
        verificationSchedulingCanceled(close = close, navController = navGraph)
        canceledScheduling(close = close, viewModel = viewModel)
    }
}
