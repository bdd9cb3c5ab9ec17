/*
 * Drives the ongoing-ride screen by reading the current ride from the data source and telling the
 * view what to show and hide. The setup methods lay out the ride type, fare, discount,
 * destination, complement, passenger and payment. nextStageSelected moves the ride along the
 * stages heading to the passenger, arrived and riding, calling the service to notify arrival or
 * board the passenger. Each success handler saves the new stage before it changes the view.
 * setupRideStageLayout rebuilds the layout from the saved stage.
 */
package br.com.aldevo.taxista.ride.ongoing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.preference.PreferenceManager
import android.util.Log

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import br.com.eldetia.monad.tts.Speaker
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.location.CurrentLocation
import br.com.aldevo.taxista.payment.PaymentType
import br.com.aldevo.taxista.profile.ProfileDataSource
import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.ride.RideType
import br.com.aldevo.taxista.ride.ongoing.datasource.RideOngoingDataSource
import br.com.aldevo.taxista.ride.ongoing.stage.BoardPassengerRequest
import br.com.aldevo.taxista.ride.ongoing.stage.RideOngoingStage
import br.com.aldevo.taxista.ride.service.RideService
import br.com.aldevo.taxista.route.RouteCreator
import br.com.aldevo.taxista.util.ifNotEmpty
import br.com.aldevo.taxista.util.notZero

import com.google.firebase.crashlytics.FirebaseCrashlytics

class RideOngoingPresenter(
    private val view: InRideContract.View,
    private val profileDataSource: ProfileDataSource,
    private val rideDataSource: RideOngoingDataSource,
    private val service: RideService,
    private val routeCreator: RouteCreator
) : InRideContract.Presenter {

    /* INICIALIZA O LAYOUT COM OS DADOS OBTIDOS PELA CHAMADA ATENDIDA */

    override fun setupLayoutForRideType() {
        // In-taxi rides get the in-taxi layout, and all other ride types show their origin address
        // instead.
        if (RideType.IN_TAXI == rideDataSource.currentRideType()) {
            view.showInTaxi()
        } else {
            view.showOriginAddress(rideDataSource.currentRideOrigin())
        }
    }

    override fun setupLayoutForRideFare() {
        // Only a fixed fare changes the color scheme; every other fare keeps the default colors.
        if (FareType.FIXED == rideDataSource.currentRideFare()) {
            view.changeColorSchemeToFixedFare()
        }
    }

    override fun setupLayoutForDiscount() {
        val currentRideDiscount = rideDataSource.currentRideDiscount()
        // A discount of zero or less shows nothing.
        if (currentRideDiscount > 0) {
            view.showDiscount(currentRideDiscount)
        }
    }

    override fun setupLayoutForDestination() {
        // If an address is stored, it is drawn at its stored coordinates. Otherwise, a ride that
        // is not in-taxi has its destination reset to an empty address, id 0 and coordinates 0.0,
        // 0.0.
        if (rideDataSource.currentRideDestinationAddress().isNotEmpty()) {
            val currentRideDestinationLat = rideDataSource.currentRideDestinationLat()
            val currentRideDestinationLng = rideDataSource.currentRideDestinationLng()
            view.addDestination(
                rideDataSource.currentRideDestinationAddress(),
                currentRideDestinationLat,
                currentRideDestinationLng
            )
        } else if (rideDataSource.currentRideType() != RideType.IN_TAXI) {
            // Chamadas do tipo IN_TAXI podem não possuir um endereço de destino
            rideDataSource.updateDestination("", 0, 0.0, 0.0)
        }
    }

    override fun setupLayoutForComplement() {
            rideDataSource.currentRideComplement().ifNotEmpty {
            view.showComplement(it)
        }
    }

    override fun setupPassengerLayout() {
        view.showPassengerData(
            rideDataSource.currentRidePassengerAvatarUrl(),
            rideDataSource.currentRidePassengerName()
        )
    }

    override fun setupPaymentLayout() {
        // Debit and PIX share the debit layout, and pay-app and corporate share the pay-app
        // layout. Any other payment type leaves the view unchanged.
        when (rideDataSource.currentRidePaymentType()) {
            PaymentType.MONEY -> view.showMoneyPaymentLayout()
            PaymentType.DEBIT -> view.showDebitPaymentLayout()
            PaymentType.PIX -> view.showDebitPaymentLayout()
            PaymentType.PAY_APP, PaymentType.CORP -> view.showPayAppPaymentLayout()
            else -> {}
        }
    }

    override fun nextStageSelected() {
        // The stored stage picks the action. For any other stage, the button's label is compared
        // with the string resources instead.
        when (rideDataSource.currentRideStage()) {
            RideOngoingStage.HEADING_TO_THE_PASSENGER -> notifyArrivalPassenger()
            RideOngoingStage.ARRIVED -> passengerOnBoard()
            RideOngoingStage.RIDING -> paymentSelected()
            else -> verifyByText()
        }
    }

    /**
     * Labels are checked in this order: finish ride, then notify arrival, then passenger on board.
     * If no label matches, nothing happens.
     */
    private fun verifyByText() {
        val buttonText = view.getButtonText()
        val context = view.viewContext()
        when {

            buttonText == context?.getString(R.string.btn_finish_ride) -> paymentSelected()

            buttonText == context?.getString(R.string.button_notify_arrival_to_passenger) -> {
                notifyArrivalPassenger()
            }

            buttonText == context?.getString(R.string.btn_passenger_onboard) -> {
                passengerOnBoard()
            }

        }
    }

    private fun notifyArrivalPassenger() {
        // The driver hash, or an empty string if there is none, is sent with the current location.
        // On an error, only the progress indicator is dismissed and the stage stays as it was.
        view.showNotifyingPassengerProgressIndicator()
        service.notifyArrivalToPassenger(
            profileDataSource.loadDriverHash().orEmpty(), CurrentLocation.lat, CurrentLocation.lng,
            successHandler = {
                rideDataSource.updateCurrentRideStage(RideOngoingStage.ARRIVED)
                if (isAudioNotificacao(view.viewContext())) {
                    // This is spoken only when audio notifications are on. If the context is gone,
                    // orEmpty leaves an empty phrase.
                    Speaker.sayNow(view.viewContext()?.getString(R.string.driver_arrived_phrase).orEmpty())
                }
                view.dismissNotifyingProgressIndicator()
                view.showNotifyArrivalSuccessDialog()
                view.changeButtonToPassengerOnBoard()
            },
            errorHandler = {
                view.dismissNotifyingProgressIndicator()
            })
    }

    override fun passengerOnBoard() {
        view.showBoardingPassengerProgressIndicator()
        // A ride id of zero or less is only reported to Crashlytics. The boarding request is still
        // sent with that id.
        if (rideDataSource.currentRideId() <= 0) {
            FirebaseCrashlytics.getInstance().recordException(Exception("Ride DataSource ID 0"))
        }
        // On success, the destination returned by the service is stored and the stage becomes
        // RIDING before the view changes. Because of this, the next nextStageSelected goes to
        // payment.
        service.boardPassenger(
            BoardPassengerRequest(
                rideDataSource.currentRideId(), routeCreator.getRoute()
            ), successHandler = { destinationFullAddress, destinationId, destinationLat, destinationLng ->
                rideDataSource.updateDestination(
                    destinationFullAddress,
                    destinationId,
                    destinationLat,
                    destinationLng
                )
                rideDataSource.updateCurrentRideStage(RideOngoingStage.RIDING)
                if (isAudioNotificacao(view.viewContext()) && FareType.COMMON == rideDataSource.currentRideFare()) {
                    // The boarding phrase is spoken only for common fares, and only with audio
                    // notifications on.
                    Speaker.sayNow(view.viewContext()?.getString(R.string.passenger_boarded_phrase).orEmpty())
                }
                view.dismissBoardingPassengerDialog()
                view.changeHeaderToRiding()
                view.changeButtonToGoToPayment()
                view.hideComplement()
                view.hideChatButton()
                view.updateMap()
                view.addDestination(destinationFullAddress, destinationLat, destinationLng)
                if (rideDataSource.currentRideDestinationAddress() != "") {
                    // Navigation opens only when the stored destination, just replaced by the
                    // response, is not empty.
                    view.openNavigation()
                }
            }, errorHandler = {
                view.dismissBoardingPassengerDialog()
                view.showToastErrorOnBoardPassenger()
            }
        )
    }

    override fun showChatActivity(activity: Activity) {
        view.startChatActivity(activity)
    }

    private fun paymentSelected() {
        // The payment screen gets the ride's value, fare and payment type as stored in the data
        // source.
        view.startInformValueActivity(
            rideDataSource.currentRideValue(),
            rideDataSource.currentRideFare(),
            rideDataSource.currentRidePaymentType()
        )
    }

    override fun cancelRideButtonSelected() {
        view.showCancelRideReasonsActivity()
    }

    /* RESTAURA O LAYOUT DE ACORDO COM O ESTÁGIO DA CORRIDA NA RIDE DATA SOURCE */

    override fun setupRideStageLayout() {
        // ARRIVED only restores the boarding button. RIDING repeats the view changes of a
        // successful boarding, also hides the origin and redraws the destination. Other stages
        // keep the layout from the setup methods.
        when (rideDataSource.currentRideStage()) {
            RideOngoingStage.ARRIVED -> view.changeButtonToPassengerOnBoard()
            RideOngoingStage.RIDING -> {
                view.changeHeaderToRiding()
                view.changeButtonToGoToPayment()
                view.hideOriginAddress()
                view.hideComplement()
                view.hideChatButton()
                addDestinationIfAvailable()
            }
            else -> return
        }
    }

    /* NO CASO DE UM CORRIDA DO TIPO IN TAXI AO ATENDER A CHAMADA É PRECISO DEFINIR O ID DA
     * DESTINATION PARA PODER OBTER O ENDEREÇO */

    private fun addDestinationIfAvailable() {
        // The id is read before the request and reused in the success handler, so the id stored
        // with the fetched address is the one that was read here.
        val currentRideDestinationId = rideDataSource.currentRideDestinationId()
        val destinationAddress = rideDataSource.currentRideDestinationAddress()

        // A stored address is drawn directly. Otherwise, only in-taxi rides with a non-zero
        // destination id fetch the address by ride id.
        if (destinationAddress.isNotEmpty()) {
            view.addDestination(
                destinationAddress,
                rideDataSource.currentRideDestinationLat(),
                rideDataSource.currentRideDestinationLng()
            )
        } else if (currentRideDestinationId.notZero() && rideDataSource.currentRideType() == RideType.IN_TAXI) {
            service.getNewDestinationAddress(
                rideDataSource.currentRideId(),
                successHandler = { destinationFullAddress: String, destinationLat: Double, destinationLng: Double ->
                    rideDataSource.updateDestination(
                        destinationFullAddress,
                        currentRideDestinationId.toLong(),
                        destinationLat,
                        destinationLng
                    )
                    if (rideDataSource.currentRideStage() == RideOngoingStage.RIDING) {
                        // The address is saved in either case, but it is drawn only if the ride is
                        // still riding when the response arrives. On an error, only a log line is
                        // written.
                        view.addDestination(destinationFullAddress, destinationLat, destinationLng)
                    }
                },
                errorHandler = {
                    Log.e("RideOngoingPresenter", "Could not update destination")
                })
        }
    }

    override fun chatButtonSelected() {
        // Selecting chat only dismisses the new-message notification here.
        view.dismissNewMessageNotification()
    }

    override fun updateStreamDelay() {
        // The broadcast stays inside the app through LocalBroadcastManager. Nothing is sent when
        // the view has no context.
        view.viewContext()?.let {
            val intent = Intent("br.com.aldevo.taxista.action.UPDATE_STREAM_DELAY_ACTION")
            LocalBroadcastManager.getInstance(it).sendBroadcast(intent)
        }
    }

    override fun isAudioNotificacao(context: Context?): Boolean {
        // Audio notifications count as on unless the preference has been saved as false or there is
        // no context to read it from.
        if (context == null) return false
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("notificacao_de_audio", true)
    }

}
