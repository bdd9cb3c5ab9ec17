/*
 * Hosts the insurance manager screen: stores a remembered nav controller on the activity, passes
 * it to the manager view model, shows that view model's bottom sheets, and sets up a NavHost
 * starting at the loading route.
 */
package br.com.aldevo.npackage.insurance.manager

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import br.com.aldevo.npackage.insurance.manager.bottomsheet.manage.InsuranceManagerBottomSheets

@Composable
internal fun InsuranceManagerContent(
    activity: InsuranceManagerActivity,
    statusTermsPorto: Boolean,
    idTermsPorto: String
) {
    // rememberNavController keeps one controller across recompositions; it must be assigned first
    // because the view model call and NavHost both read this field.
    activity.managerNavController = rememberNavController()
    activity.insuranceManagerViewModel.startInsuranceFlowNav(navController = activity.managerNavController)
    InsuranceManagerBottomSheets(
        viewModel = activity.insuranceManagerViewModel
    )
    NavHost(
        navController = activity.managerNavController,
        startDestination = "loading",
        enterTransition = InsuranceManagerContentEnterTransition,
        builder = InsuranceManagerContentBuilder(activity, statusTermsPorto, idTermsPorto)
    )
    // The constant null key makes the effect start once on entering composition and never restart
    // on recomposition.
    LaunchedEffect(key1 = null, block = InsuranceManagerContentEffect(activity))
}
