/*
 * Reads the driver discount from RideManager's filter and submits changes through ProfileService.
 * On success it stores the percentage locally and notifies the view; on failure it reverts the
 * view and shows an error.
 */
package br.com.aldevo.taxista.ride.waiting.discount

import br.com.aldevo.taxista.profile.ProfileDataSource
import br.com.aldevo.taxista.profile.ProfileService
import br.com.aldevo.taxista.ride.RideManager
import javax.inject.Inject

class UpdateDiscountPresenter @Inject constructor(
    val view: UpdateDiscountContract.View,
    val profileService: ProfileService,
    val profileDataSource: ProfileDataSource
) : UpdateDiscountContract.Presenter {

    override fun getDriverDiscount(): Int {
        // Yields 0 when RideManager.filter is null.
        return RideManager.filter?.driverDiscount ?: 0
    }

    override fun updateDriverDiscount(discountIndex: Int) {
        view.showDiscountUpdatingToast()
        // The index is scaled in steps of ten, so index 2 sends 20.
        val discountPercentage = 10 * discountIndex
        profileService.updateDiscount(
            UpdateDiscountRequest(discountPercentage),
            {
                profileDataSource.updateDriverDiscount(discountPercentage)
                view.discountUpdated()
            },
            {
                view.switchBackDiscount()
                view.showErrorToastUpdatingDiscount()
            })
    }

}
