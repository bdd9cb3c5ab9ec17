/*
 * Runs a payment confirmation screen by turning server polling updates and user actions into view
 * dialogs and payment service calls. Polling broadcasts arrive through the receiver, which hands
 * payment status to rideStatusUpdated or routes a passenger cancellation to passengerCanceledRide.
 * User actions call PaymentService to inform, confirm or cancel a payment. Every path that
 * completes the ride ends in finishPayment, which reports the result and notifies the rest of the
 * app. startListenToPollingEvents and stopListenToPollingEvents should bracket the view's
 * lifetime, and currentAddress carries state from retryPayment to finishPayment.
 */
package br.com.aldevo.taxista.payment.confirmation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Message
import android.util.Log
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import br.com.aldevo.taxista.enums.MessageTypes
import br.com.aldevo.taxista.enums.RideStatus
import br.com.aldevo.taxista.payment.PaymentError
import br.com.aldevo.taxista.payment.PaymentPresenter
import br.com.aldevo.taxista.payment.PaymentStatus
import br.com.aldevo.taxista.payment.service.PaymentService
import br.com.aldevo.taxista.payment.service.cancel.CancelPaymentListener
import br.com.aldevo.taxista.payment.service.cancel.CancelPaymentRequest
import br.com.aldevo.taxista.payment.service.confirm.ConfirmPaymentListener
import br.com.aldevo.taxista.payment.service.confirm.ConfirmPaymentRequest
import br.com.aldevo.taxista.payment.service.finish.FinishPaymentListener
import br.com.aldevo.taxista.payment.service.finish.FinishPaymentRequest
import br.com.aldevo.taxista.payment.service.inform.InformPaymentListener
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.rx.ScheduleProvider
import br.com.aldevo.taxista.service.BackgroundService
import br.com.aldevo.taxista.stream.polling.PollingResponse
import br.com.aldevo.taxista.util.Util

/**
 * Passes paymentService and scheduleProvider to PaymentPresenter, whose informPayment is what
 * retryPayment relies on.
 */
class PaymentConfirmationPresenter(
        val view: PaymentConfirmationContract.View,
        val paymentService: PaymentService,
        scheduleProvider: ScheduleProvider) : PaymentPresenter(paymentService, scheduleProvider), PaymentConfirmationContract.Presenter {


    /**
     * Stays null until a retryPayment call succeeds, and finishPayment passes it to the view as it
     * stands.
     */
    var currentAddress: String? = null

    /**
     * confirmPayment compares the password length against this before it makes any service call.
     */
    private val PASSWORD_SIZE = 4

    /**
     * Reacts only while registered through startListenToPollingEvents.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val pollingResponse = intent?.getSerializableExtra("stream_extra") as PollingResponse
            // When a payment status is present it takes priority, so passengerCanceledRide runs
            // only for updates that carry no payment status.
            if (pollingResponse.atendida?.chamada?.dadosWayTicket?.statusPg != null) {
                rideStatusUpdated(pollingResponse.atendida?.chamada!!.id,
                        RideStatus.fromStatus(pollingResponse.atendida!!.chamada!!.statusChamada),
                        PaymentStatus.fromString(pollingResponse.atendida!!.chamada!!.dadosWayTicket!!.statusPg))
            } else if (RideStatus.CANCELED_BY_PASSENGER == RideStatus.fromStatus(pollingResponse.atendida?.chamada?.statusChamada)) {
                passengerCanceledRide()
            }
        }
    }

    /**
     * Updates whose ride status is CANCELED_BY_PASSENGER are ignored here. A PASSENGER_CONFIRMED
     * update with no remaining value finishes the payment with otherPaymentMethod false, and any
     * status not listed leaves the view unchanged.
     */
    private fun rideStatusUpdated(rideId: Int, rideStatus: RideStatus?, paymentStatus: PaymentStatus?) {
        if (RideStatus.CANCELED_BY_PASSENGER != rideStatus) {
            when (paymentStatus) {
                PaymentStatus.WAITING -> view.showRetryDialog()
                PaymentStatus.PASSENGER_CONFIRMED -> {
                    if (!view.hasRemainingValue()) {
                        view.dismissWaitingPaymentDialog()
                        view.showFinishingRideProgressDialog()
                        finishPayment(rideId, false)
                    } else {
                        view.dismissWaitingPaymentDialog()
                        view.showRemainingValueDialog()
                    }
                }
                PaymentStatus.BLOCKED_TRANSACTION -> view.showPasswordBlockedDialog()
                else -> Unit
            }
        }
    }

    /**
     * Marks the ride finalized in RideManager before telling the view, then closes the screen.
     */
    private fun passengerCanceledRide() {
        RideManager.rideFinalized()
        view.rideCanceledByPassenger()
        view.close()
    }

    override fun setupPayAppPayment() {
        view.showWaitingPaymentDialog()
    }

    /**
     * Does nothing when the view has no context, so no receiver is registered in that case.
     */
    override fun startListenToPollingEvents() {
        view.context()?.let {
            LocalBroadcastManager.getInstance(it)
                    .registerReceiver(receiver, IntentFilter("br.com.aldevo.taxista.action.STREAM_UPDATE"))
        }
    }

    /**
     * Catching IllegalArgumentException means a second stop, or a stop without a start, only logs.
     */
    override fun stopListenToPollingEvents() {
        try {
            view.context()?.let {
                LocalBroadcastManager.getInstance(it)
                        .unregisterReceiver(receiver)
            }
        } catch (e: IllegalArgumentException) {
            Log.e("PaymentConfirmation", "Receiver already unregistered or not registered")
        }
    }

    /**
     * On success the retry dialog replaces the waiting dialog. On failure the waiting dialog is
     * restored, so the driver is back where they started, and the error is shown on top.
     */
    override fun cancelPayment(rideId: Int) {
        view.dismissWaitingPaymentDialog()
        view.showCancellingPaymentProgressDialog()
        paymentService.cancelPayment(CancelPaymentRequest(rideId), object : CancelPaymentListener {
            override fun paymentCanceled() {
                view.dismissCancellingPaymentProgressDialog()
                view.showRetryDialog()
            }

            override fun errorCancellingPayment() {
                view.showWaitingPaymentDialog()
                view.dismissCancellingPaymentProgressDialog()
                view.showErrorCancellingDialog()
            }
        })
    }

    /**
     * Only a password of exactly PASSWORD_SIZE characters reaches the service. The value is sent
     * as Float.toString, so 12.5f becomes "12.5".
     */
    override fun confirmPayment(rideId: Int, password: String, value: Float) {
        if (password.length == PASSWORD_SIZE) {
            view.showInformPaymentProgressDialog()
            paymentService.confirmPayment(ConfirmPaymentRequest(rideId, value.toString(), password), object : ConfirmPaymentListener {
                override fun paymentCompleted() {
                    view.dismissInformPaymentProgressDialog()
                    finalizeRide(rideId)
                }

                override fun incorrectPassword(attempt: Int?, maxAttempts: Int?) {
                    view.dismissInformPaymentProgressDialog()
                    computeTries(attempt, maxAttempts)
                }

                // A null errorType gets the generic error. Any other type is classified by
                // processErrorType.
                override fun confirmPaymentError(errorType: PaymentError?, errorMessage: String?) {
                    view.dismissInformPaymentProgressDialog()
                    if (errorType == null)
                        view.showErrorConfirmingPayment()
                    else
                        processErrorType(errorType, errorMessage)
                }

                override fun confirmPaymentFail() {
                    view.dismissInformPaymentProgressDialog()
                    view.showErrorConfirmingPayment()
                }
            })
        } else {
            view.showPasswordNotValidToast()
        }
    }

    private fun processErrorType(errorType: PaymentError, errorMessage: String?) {
        // BALANCE, LIMIT and RELOAD share the not-approved dialog. Every other type shows the
        // server's message, which may be null.
        if (errorType == PaymentError.BALANCE || errorType == PaymentError.LIMIT || errorType == PaymentError.RELOAD) {
            view.showPaymentNotApprovedDialog()
        } else {
            view.showPaymentErrorFromServer(errorMessage)
        }
    }

    /**
     * Follows the same rule as the PASSENGER_CONFIRMED polling branch: ask for the remaining value
     * first, otherwise finish right away.
     */
    private fun finalizeRide(rideId: Int) {
        if (view.hasRemainingValue()) {
            view.showRemainingValueDialog()
        } else {
            view.showFinishingRideProgressDialog()
            finishPayment(rideId, false)
        }
    }

    /**
     * Remaining tries equal maxAttempts minus attempt. For example, 3 of 5 shows 2 remaining, 4 of
     * 5 shows the last-attempt warning and 5 of 5 shows the blocked dialog. If either value is
     * null, nothing is shown.
     */
    private fun computeTries(attempt: Int?, maxAttempts: Int?) {
        if (attempt != null && maxAttempts != null) {
            when (maxAttempts - attempt) {
                0 -> view.showPasswordBlockedDialog()
                1 -> view.showLastPasswordAttempt()
                else -> view.showPasswordRemainingAttempts(maxAttempts - attempt)
            }
        }
    }

    /**
     * Cancels the current payment before a new value can be entered. The screen closes and the
     * taximeter entry opens only once the cancellation succeeds.
     */
    override fun newValueInputRequested(rideId: Int) {
        view.dismissRetryDialog()
        view.showCancellingPaymentProgressDialog()
        paymentService.cancelPayment(CancelPaymentRequest(rideId), object : CancelPaymentListener {
            override fun paymentCanceled() {
                view.dismissCancellingPaymentProgressDialog()
                view.openInsertTaximeterValueActivity()
                view.close()
            }

            override fun errorCancellingPayment() {
                view.dismissCancellingPaymentProgressDialog()
                view.showErrorCancellingDialog()
            }
        })
    }

    /**
     * Finishes with otherPaymentMethod true, so the view learns that payment arrived outside this
     * flow.
     */
    override fun paymentReceivedInOtherPaymentMethod(rideId: Int) {
        view.dismissRetryDialog()
        view.showFinishingRideProgressDialog()
        finishPayment(rideId, true)
    }

    /**
     * On success, dialogs are dismissed and the view is told before RideManager is finalized.
     * After that a RIDE_FINISHED local broadcast and a CHAMADA_CONCLUIDA message to
     * BackgroundService go out. On error the retry dialog reappears so the driver can try again.
     */
    private fun finishPayment(rideId: Int, otherPaymentMethod: Boolean) {
        paymentService.finishPayment(FinishPaymentRequest(rideId), object : FinishPaymentListener {
            override fun finishedPaymentSuccess() {
                view.dismissWaitingPaymentDialog()
                view.dismissFinishingRideProgressDialog()
                view.paymentFinished(currentAddress, otherPaymentMethod)
                RideManager.rideFinalized()

                view.context()?.let {
                    LocalBroadcastManager.getInstance(it).sendBroadcast(Intent("br.com.aldevo.taxista.action.RIDE_FINISHED"))
                }

                val msg = Message.obtain(null, MessageTypes.CHAMADA_CONCLUIDA.value)
                BackgroundService.sendMessage(msg)
            }

            override fun finishedPaymentError() {
                view.dismissFinishingRideProgressDialog()
                view.showRetryDialog()
                view.showErrorFinishingRideToast()
            }
        })
    }

    /**
     * Delegates to the inherited informPayment. Only a successful inform sets currentAddress and
     * moves on to the waiting dialog.
     */
    override fun retryPayment(polyline: String, rideId: Int, rideValue: Float, originLat: Double, originLon: Double, currentLat: Double, currentLon: Double) {
        view.dismissRetryDialog()
        view.showInformPaymentProgressDialog()
        super.informPayment(polyline, rideId, rideValue, originLat, originLon, currentLat, currentLon, object : InformPaymentListener {
            override fun paymentInformed(street: String, number: String) {
                // "Rua A" and "12" give "Rua A, 12"; without a number, the street alone.
                currentAddress = Util.concatStreetAndNumber(street, number)
                view.dismissInformPaymentProgressDialog()
                view.showPaymentInformedToast()
                view.showWaitingPaymentDialog()
            }

            override fun paymentValueInvalid() {
                view.dismissInformPaymentProgressDialog()
                view.showPaymentValueInvalidDialog()
            }

            override fun errorInformingPayment() {
                view.dismissInformPaymentProgressDialog()
                view.showErrorInformingPaymentDialog()
            }
        })
    }

    /**
     * This method and passwordBlocked both return the driver to the retry dialog.
     */
    override fun incorrectValue() {
        view.showRetryDialog()
    }

    override fun passwordBlocked() {
        view.showRetryDialog()
    }

    /**
     * Called once the remaining value has been handled, and finishes without marking another
     * payment method.
     */
    override fun receivedRemainingValue(rideId: Int) {
        view.showFinishingRideProgressDialog()
        finishPayment(rideId, false)
    }


}
