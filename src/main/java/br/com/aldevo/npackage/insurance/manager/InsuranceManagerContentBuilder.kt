/*
 * Registers the insurance flow's routes on a NavGraphBuilder when invoked as a function, pairing
 * each route string with the screen it shows. Screens get their view models from the activity, so
 * routes that use the same instance (for example insuranceManagerViewModel) share state across
 * navigation. Four loading routes render one shared spinner, and the proposal route starts loading
 * its data when it enters composition.
 */
package br.com.aldevo.npackage.insurance.manager

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import br.com.aldevo.npackage.insurance.individualflows.initialquote.InitialQuoteScreen
import br.com.aldevo.npackage.insurance.individualflows.loading.LoadingFinishProposalInsurance
import br.com.aldevo.npackage.insurance.individualflows.offers.InsuranceOffersScreen
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.PaymentMethodScreen
import br.com.aldevo.npackage.insurance.individualflows.proposal.ProposalScreen
import br.com.aldevo.npackage.insurance.individualflows.summary.ProposalSummaryScreen
import br.com.aldevo.npackage.insurance.onboarding.composable.InsuranceOnboardingScreen

/**
 * The terms status and id are used only by the onboarding route, where a null id becomes an empty
 * string.
 */
class InsuranceManagerContentBuilder(
    private val activity: InsuranceManagerActivity,
    private val statusTermsPorto: Boolean,
    private val idTermsPorto: String?
) : (NavGraphBuilder) -> Unit {
    /**
     * Each string is a route key; navigating to a route that is not registered here fails inside
     * the navigation library.
     */
    override fun invoke(builder: NavGraphBuilder) {
        builder.composable("onboarding") {
            InsuranceOnboardingScreen(
                activity.insuranceManagerViewModel,
                statusTermsPorto,
                idTermsPorto ?: ""
            )
        }

        builder.composable("initial_quote") {
            InitialQuoteScreen(
                activity.initialQuoteViewModel,
                activity.insuranceManagerViewModel
            )
        }

        // These four routes show identical UI, so the flow can move through separate loading steps
        // without a separate screen for each.
        builder.composable("loading") {
            LoadingContent()
        }

        builder.composable("loading_calculating_offer") {
            LoadingContent()
        }
        builder.composable("loading_selection_offer") {
            LoadingContent()
        }
        builder.composable("loading_calculating_pos_offer") {
            LoadingContent()
        }

        builder.composable("offers") {
            InsuranceOffersScreen(
                activity.insuranceOffersViewModel,
                activity.insuranceManagerViewModel
            )
        }

        builder.composable("insurance_proposal") {
            // With the Unit key this effect runs once each time the destination enters
            // composition, not on recomposition; the two calls run in this order inside one
            // coroutine.
            LaunchedEffect(Unit) {
                activity.proposalViewModel.getDataProposal()
                activity.proposalViewModel.getMethodPayment()
            }
            ProposalScreen(
                activity.proposalViewModel,
                activity.insuranceManagerViewModel,
                activity.paymentMethodInsuranceViewModel
            )
        }

        builder.composable("select_payment_method") {
            // The proposal route uses the same proposalViewModel and
            // paymentMethodInsuranceViewModel instances, so state changed here is visible there.
            PaymentMethodScreen(
                activity.insuranceManagerViewModel,
                activity.paymentMethodInsuranceViewModel,
                activity.proposalViewModel
            )
        }

        builder.composable("proposal_summary") {
            ProposalSummaryScreen(
                activity.insuranceManagerViewModel,
                activity.proposalSummaryViewModel
            )
        }

        builder.composable("loading_finish_proposal") {
            LoadingFinishProposalInsurance(
                activity.proposalViewModel,
                activity.insuranceManagerViewModel
            )
        }
    }
}

@Composable
private fun LoadingContent() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}
