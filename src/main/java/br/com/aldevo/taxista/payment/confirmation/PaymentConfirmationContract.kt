/*
 * Defines the two sides of the payment confirmation screen. The Presenter receives actions:
 * confirming with a password and value, cancelling, retrying, requesting a new value, and polling
 * outcomes such as a blocked password or payment in another method. It answers by driving the
 * View's dialogs, toasts, sound and closing.
 */
package br.com.aldevo.taxista.payment.confirmation

import android.content.Context
import br.com.aldevo.taxista.payment.PaymentContract

interface PaymentConfirmationContract {

    /**
     * Extends PaymentContract.View. In this interface, four dialogs have both a show and a dismiss
     * method: waiting payment, retry, finishing ride and cancelling payment. The others have only
     * a show method.
     */
    interface View : PaymentContract.View {
        fun showErrorConfirmingPayment()
        fun rideCanceledByPassenger()
        fun showErrorFinishingRideToast()
        fun showPasswordNotValidToast()
        fun showPasswordBlockedDialog()
        fun showRemainingValueDialog()
        fun showPaymentNotApprovedDialog()
        fun showWaitingPaymentDialog()
        fun showRetryDialog()
        fun showErrorCancellingDialog()
        fun showFinishingRideProgressDialog()
        fun showCancellingPaymentProgressDialog()
        fun dismissWaitingPaymentDialog()
        fun dismissRetryDialog()
        fun dismissFinishingRideProgressDialog()
        fun dismissCancellingPaymentProgressDialog()
        fun openInsertTaximeterValueActivity()
        /**
         * The destination address may be null. otherPaymentMethod marks whether the payment was
         * received outside the normal flow.
         */
        fun paymentFinished(destinationAddress: String?, otherPaymentMethod: Boolean)
        fun showPasswordRemainingAttempts(remainingAttempts: Int)
        fun showLastPasswordAttempt()
        fun playSuccessSound()
        fun close()
        fun hasRemainingValue(): Boolean
        fun showPaymentErrorFromServer(errorMessage: String?)
        fun context(): Context
    }

    interface Presenter {
        fun confirmPayment(rideId: Int, password: String, value: Float)
        fun setupPayAppPayment()
        fun newValueInputRequested(rideId: Int)
        fun cancelPayment(rideId: Int)
        /**
         * Pairs with stopListenToPollingEvents to bracket the time when polling events reach the
         * presenter.
         */
        fun startListenToPollingEvents()
        fun stopListenToPollingEvents()
        fun incorrectValue()
        fun passwordBlocked()
        fun receivedRemainingValue(rideId: Int)
        fun paymentReceivedInOtherPaymentMethod(rideId: Int)
        /**
         * Unlike confirmPayment, a retry also carries the route polyline and both the origin and
         * current coordinates.
         */
        fun retryPayment(
            polyline: String,
            rideId: Int,
            rideValue: Float,
            originLat: Double,
            originLon: Double,
            currentLat: Double,
            currentLon: Double
        )
    }
}
