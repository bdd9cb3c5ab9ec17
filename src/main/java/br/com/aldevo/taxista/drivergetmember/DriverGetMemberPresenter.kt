/*
 * Validates the passenger identification and sends it as an email or phone request. It also closes
 * the screen when a ride offer message arrives. Listener registration depends on
 * startListenRideOffer and stopListenRideOffer being called in pairs, since the same listener
 * instance is added and removed.
 */
package br.com.aldevo.taxista.drivergetmember

import android.os.Message
import br.com.aldevo.taxista.enums.MessageTypes
import br.com.aldevo.taxista.interfaces.ListenerMessage
import br.com.aldevo.taxista.listerners.DispatcherMessage
import br.com.aldevo.taxista.util.string.StringValidator
import javax.inject.Inject

class DriverGetMemberPresenter @Inject
constructor(
        val view: DriverGetMemberContract.View,
        val validator: StringValidator,
        val service: DriverGetMemberService
) : DriverGetMemberContract.Presenter {

    // Closes the screen when a new ride offer arrives
    val listener = ListenerMessage { msg: Message ->
        when (MessageTypes.fromMsg(msg.what)) {
            MessageTypes.NOVA_CHAMADA -> view.closeDriverGetMemberActivity()
            else -> Unit
        }
    }

    override fun startListenRideOffer() {
        DispatcherMessage.getInstance().addListener(listener)
    }

    override fun stopListenRideOffer() {
        DispatcherMessage.getInstance().removeListener(listener)
    }

    override fun closeDriverGetMember() {
        view.closeDriverGetMemberActivity()
    }

    override fun indicatePassenger(passengerIdentification: String?) {
        // A null or empty string gets the same invalid-input error as malformed text, and no
        // request is made.
        if (passengerIdentification != null && passengerIdentification.isNotEmpty()) {
            // Email is checked first, so text that passes both validators is sent as an email.
            // Exactly one request field is filled and the other stays null.
            if (validator.validEmail(passengerIdentification)) {
                DriverGetMemberRequest(email = passengerIdentification).let { sendRequest(it) }
            } else if (validator.validPhone(passengerIdentification)) {
                DriverGetMemberRequest(phone = passengerIdentification).let { sendRequest(it) }
            } else {
                view.showIdentificationNotValidError()
            }
        } else {
            view.showIdentificationNotValidError()
        }

    }

    private fun sendRequest(request : DriverGetMemberRequest) {
        view.showSendingIndicator()
        // The progress indicator is hidden on both outcomes. Success also shows a toast and closes
        // the screen. An error leaves the screen open with the typed text, so the driver can
        // retry.
        service.indicatePassenger(
                request = request,
                successHandler = {
                    view.hideSendingIndicator()
                    view.showToastIndicationSuccess()
                    view.closeDriverGetMemberActivity()
                },
                errorHandler = {
                    view.hideSendingIndicator()
                    view.showDialogIndicationError()
                })
    }
}
