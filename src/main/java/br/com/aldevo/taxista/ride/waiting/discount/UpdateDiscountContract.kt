/*
 * Contract between the discount view and its presenter: the presenter reads or sets the discount,
 * and the view shows progress and results.
 */
package br.com.aldevo.taxista.ride.waiting.discount

interface UpdateDiscountContract {
    interface View {
        fun showDiscountUpdatingToast()

        fun discountUpdated()

        fun switchBackDiscount()

        fun showErrorToastUpdatingDiscount()
    }

    interface Presenter {
        fun updateDriverDiscount(discountIndex: Int)

        fun getDriverDiscount(): Int
    }
}
