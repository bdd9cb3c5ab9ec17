/*
 * Defines the pair of interfaces for the ongoing-ride screen. View lists what the screen can show,
 * hide, change or start. Presenter lists the user actions and layout setup steps the screen can
 * request. Neither interface holds state, and no call order is declared here.
 */
package br.com.aldevo.taxista.ride.ongoing

import android.app.Activity
import android.content.Context

import br.com.aldevo.taxista.payment.PaymentType
import br.com.aldevo.taxista.ride.FareType

interface InRideContract {
    interface View {
        fun updateMap()
        /**
         * Returns a nullable Context, so callers must handle a view that has no context.
         */
        fun viewContext(): Context?
        fun showNotifyingPassengerProgressIndicator()
        fun dismissNotifyingProgressIndicator()
        fun showNotifyArrivalSuccessDialog()
        fun showToastErrorNotifyingPassenger()
        fun showOriginAddress(originFullAddress: String)
        fun showComplement(complement: String)
        /**
         * Receives the destination coordinates as separate Double values alongside the address
         * text.
         */
        fun addDestination(destinationAddress: String, destinationLat: Double, destinationLng: Double,)
        fun startChatActivity(activity: Activity)
        fun showCancelRideReasonsActivity()
        fun showInTaxi()
        fun dismissBoardingPassengerDialog()
        fun showToastErrorOnBoardPassenger()
        fun changeButtonToPassengerOnBoard()
        fun hideOriginAddress()
        fun hideComplement()
        fun showBoardingPassengerProgressIndicator()
        fun changeButtonToGoToPayment()
        fun getButtonText(): String
        fun showMoneyPaymentLayout()
        fun showPayAppPaymentLayout()
        fun showDebitPaymentLayout()
        fun showDiscount(discount: Int)
        fun changeColorSchemeToFixedFare()
        /**
         * Receives the ride value as a String, together with the fare type and payment type of the
         * current ride.
         */
        fun startInformValueActivity(rideValue: String, fareType: FareType, currentRidePaymentType: PaymentType)
        fun isNoTaxi(): Boolean
        fun changeHeaderToRiding()
        fun hideChatButton()
        fun dismissNewMessageNotification()
        fun showPassengerData(avatarUrl: String, passengerName: String)

        @Deprecated("THIS IS A QUICKFIX. Massive refactoring of app is needed. Callbacks SHOULD NOT call into views directly.")
        fun openNavigation()
    }

    /**
     * Each setupLayoutFor method covers one area of the screen, and the interface sets no order
     * among them.
     */
    interface Presenter {
        fun nextStageSelected()
        fun cancelRideButtonSelected()
        fun showChatActivity(activity: Activity)
        fun chatButtonSelected()
        fun setupPassengerLayout()
        fun setupLayoutForRideType()
        fun setupLayoutForDestination()
        fun setupLayoutForComplement()
        fun setupLayoutForRideFare()
        fun setupLayoutForDiscount()
        fun setupRideStageLayout()
        fun updateStreamDelay()
        fun passengerOnBoard()
        fun setupPaymentLayout()
        /**
         * Accepts a nullable Context, which matches what viewContext may return.
         */
        fun isAudioNotificacao(context: Context?): Boolean
    }
}
