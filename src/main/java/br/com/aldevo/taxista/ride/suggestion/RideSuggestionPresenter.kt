package br.com.aldevo.taxista.ride.suggestion

import android.content.Context
import br.com.aldevo.taxista.activity.semcontroler.UserPreferencesActivity
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.ride.offer.ChamadaR
import br.com.aldevo.taxista.ride.offer.timer.TimeoutTimer
import br.com.aldevo.taxista.ride.service.RideService
import br.com.aldevo.taxista.ride.suggestion.request.RefuseRideSuggestionRequest
import br.com.aldevo.taxista.ride.waiting.ShowWaitingRideListener

class RideSuggestionPresenter(val view: RideSuggestionContract.View,
                              val rideService: RideService,
                              val timer: TimeoutTimer) : RideSuggestionContract.Presenter {

    private var suggestionAnswered = false

    /**
     * Also called by the timeout timer, so an expired suggestion takes the same refusal path as a
     * manual one.
     */
    override fun refuseRideSuggestion(rideSuggestion: RideSuggestion, timeBeforeRefuseInSeconds: Int) {
        suggestionAnswered = true
        RideManager.showingWaitingRide = false
        rideService.refuseRideSuggestion(RefuseRideSuggestionRequest(rideSuggestion, timeBeforeRefuseInSeconds))
        view.closeRideSuggestion()
    }

    override fun acceptRideSuggestion(rideSuggestion: RideSuggestion, userHash: String) {
        suggestionAnswered = true
        // Shown before the request; the listener callbacks below report the outcome to the view.
        view.showRetrievingRideDataDialog()

        rideService.acceptRideSuggestion(rideSuggestion.rideId, userHash, object : ShowWaitingRideListener {
            override fun waitingRideDataError() {
                RideManager.showingWaitingRide = false
                view.errorRetrievingRideDataDialog()
            }

            override fun waitingRideDataSuccess(rideOffer: ChamadaR) {
                RideManager.showingWaitingRide = true
                // The id is stored as a string to record this ride as already shown.
                RideManager.markWaitingRideAsShowed(rideOffer.id.toString())
                view.rideDataRetrieved(rideOffer)
            }

        })
    }

    override fun savePrefsToNeverShowThisKindOfRideAgain(context: Context) {
        UserPreferencesActivity.writeBoolean(context, "desconto_proximo", false)
        // With no driver filter loaded, only the local preference is changed.
        RideManager.driverFilter()?.let {
            it.acceptSuggestionRide = false
            RideManager.updateDriverFilter(it)
        }
    }

    override fun startTimeoutTimer(timeoutInMillis: Long, rideSuggestion: RideSuggestion) {
        suggestionAnswered = false
        timer.start(timeoutInMillis) {
            if (suggestionAnswered) return@start
            // On expiry, the time the timer reports as passed is sent as the decision time,
            // truncated to Int.
            refuseRideSuggestion(rideSuggestion, timer.timePassed().toInt())
        }
    }

}
