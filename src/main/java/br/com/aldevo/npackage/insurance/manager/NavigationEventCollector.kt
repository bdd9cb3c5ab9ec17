package br.com.aldevo.npackage.insurance.manager

import br.com.aldevo.npackage.insurance.individualflows.offers.InsuranceOffersViewModel

class NavigationEventCollector(private val activity: InsuranceManagerActivity) {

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
