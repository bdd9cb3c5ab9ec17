/*
 * Builds the deletion flow's NavHost on the supplied controller and starts it at the terms screen.
 * It then registers the terms, reason, pendency and delete destinations. One
 * PendencyDeletionViewModel instance serves both the terms and pendency screens, so they share its
 * state. The pendency and delete screens also share the same finish callback.
 */
package br.com.aldevo.taxista.activity.deletion.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.DeleteAccountViewModel
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.PendencyDeletionViewModel
import br.com.aldevo.taxista.activity.deletion.ui.viewmodel.TwoStepsViewModel

@Composable
fun NavigationGraphDeletion(
    navGraph: NavHostController,
    viewModel: PendencyDeletionViewModel,
    finish: () -> Unit,
    viewModelTwoSteps: TwoStepsViewModel,
    viewModelDelete: DeleteAccountViewModel,
    helpActivity: () -> Unit,
) {
    NavHost(
        navController = navGraph,
        startDestination = RoutesDeletion.TERMS_DELETION
    ) {
        termsDeletionNavGraph(navGraph, viewModel, helpActivity)
        reasonNavGraph(navGraph, viewModelTwoSteps)
        pendencyDeletionNavGraph(navGraph, viewModel, finish)
        deleteAccount(finish, viewModelDelete)
    }
}
