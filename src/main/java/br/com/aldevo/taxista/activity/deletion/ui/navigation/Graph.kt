/*
 * Registers the account-deletion screens on a NavGraphBuilder, with one extension per screen. Each
 * extension binds a RoutesDeletion constant to a composable and forwards the controller, view
 * model and callbacks it receives. NavigationGraphDeletion calls all four inside its NavHost. Only
 * the delete destination reads a navigation argument.
 */
package br.com.aldevo.taxista.activity.deletion.ui.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import br.com.aldevo.taxista.activity.deletion.ui.screen.DeleteAccountScreen
import br.com.aldevo.taxista.activity.deletion.ui.screen.PendencyDeletionScreen
import br.com.aldevo.taxista.activity.deletion.ui.screen.ReasonScreen
import br.com.aldevo.taxista.activity.deletion.ui.screen.TermsDeletionScreen
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.DeleteAccountViewModel
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.PendencyDeletionViewModel
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.TwoStepsViewModel

fun NavGraphBuilder.termsDeletionNavGraph(
    navController: NavController,
    viewModel: PendencyDeletionViewModel,
    helpActivity: () -> Unit
) {
    composable(RoutesDeletion.TERMS_DELETION) {
        TermsDeletionScreen(navController, viewModel, helpActivity)
    }
}

fun NavGraphBuilder.reasonNavGraph(
    navController: NavController,
    viewModel: TwoStepsViewModel
) {
    composable(RoutesDeletion.REASON) {
        ReasonScreen(viewModel, navController)
    }
}

fun NavGraphBuilder.pendencyDeletionNavGraph(
    navController: NavController,
    viewModel: PendencyDeletionViewModel,
    finish: () -> Unit
) {
    composable(RoutesDeletion.PENDENCY) {
        PendencyDeletionScreen(viewModel, finish)
    }
}

fun NavGraphBuilder.deleteAccount(
    finish: () -> Unit,
    viewModelDelete: DeleteAccountViewModel
) {
    // The route pattern is "delete/{reason}", so navigating to "delete/price" yields reason
    // "price". A missing argument becomes an empty string instead of null before it reaches the
    // screen.
    composable("${RoutesDeletion.DELETE}/{reason}") { backStackEntry ->
        val reason = backStackEntry.arguments?.getString("reason").orEmpty()
        DeleteAccountScreen(finish, viewModelDelete, reason)
    }
}
