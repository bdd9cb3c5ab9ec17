package br.com.aldevo.npackage.insurance.manager

import br.com.aldevo.npackage.insurance.individualflows.offers.InsuranceOffersViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * The effect that InsuranceManagerContent launches: it turns the offers' navigation events into
 * the activity's post-offer navigation.
 */
class InsuranceManagerContentEffect(private val activity: InsuranceManagerActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = collectNavigationEvents()

    /**
     * Suspends until the flow ends or the calling coroutine is cancelled.
     */
    suspend fun collectNavigationEvents() {
        activity.insuranceOffersViewModel.navigationEvent.collect { navigationEvent ->
            if (navigationEvent == InsuranceOffersViewModel.NavigationEvent.Navigation) {
                activity.navigatePosOffer()
            }
        }
    }
}
