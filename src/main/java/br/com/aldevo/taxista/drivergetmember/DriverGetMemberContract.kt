/*
 * Defines how the passenger-indication screen and its presenter talk to each other. The view
 * forwards user actions to the presenter, and the presenter drives every visible change through
 * the view methods.
 */
package br.com.aldevo.taxista.drivergetmember

interface DriverGetMemberContract {
    interface Presenter {
        fun startListenRideOffer()
        fun stopListenRideOffer()
        fun closeDriverGetMember()
        fun indicatePassenger(passengerIdentification: String?)
    }
    interface View {
        fun closeDriverGetMemberActivity()
        fun showIdentificationNotValidError()
        fun showSendingIndicator()
        fun hideSendingIndicator()
        fun showToastIndicationSuccess()
        fun showDialogIndicationError()
    }
}
