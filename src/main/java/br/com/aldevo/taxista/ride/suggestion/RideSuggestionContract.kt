/*
 * Defines the two sides of the ride suggestion screen. The fragment implements View and forwards
 * user actions and the countdown start to Presenter; the presenter answers through the View
 * callbacks.
 */
package br.com.aldevo.taxista.ride.suggestion

import android.content.Context
import br.com.aldevo.taxista.ride.offer.ChamadaR

interface RideSuggestionContract {

    interface Presenter {

        fun acceptRideSuggestion(rideSuggestion: RideSuggestion, userHash: String)

        /**
         * The fragment passes the seconds elapsed on its countdown bar when the user refused.
         */
        fun refuseRideSuggestion(rideSuggestion: RideSuggestion, timeBeforeRefuseInSeconds: Int)

        /**
         * The fragment calls this once its view is ready, with the same duration it uses for its
         * progress animation.
         */
        fun startTimeoutTimer(timeoutInMillis: Long, rideSuggestion: RideSuggestion)

        fun savePrefsToNeverShowThisKindOfRideAgain(context: Context)

    }

    interface View {

        fun playRideSuggestionAlertSound()

        fun showDialogInformativeDialogAboutNeverShowThisKindOfRide()

        fun closeRideSuggestion()

        fun showSuggestionRide(rideSuggestion: RideSuggestion)

        /**
         * In the fragment, this is followed by either rideDataRetrieved or
         * errorRetrievingRideDataDialog, and each of those dismisses the dialog.
         */
        fun showRetrievingRideDataDialog()

        fun rideDataRetrieved(rideOffer: ChamadaR)

        fun errorRetrievingRideDataDialog()

    }

}
