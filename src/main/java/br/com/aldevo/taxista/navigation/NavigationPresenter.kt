/*
 * Picks the target and the app for driving navigation during an ongoing ride. navigationSelected
 * reads the ride stage from RideOngoingDataSource and chooses the origin or the destination. It
 * then calls startNavigationChooser, which asks the view to open Waze when the waze_default
 * preference is on and Waze is installed, and otherwise to open the generic chooser.
 */
package br.com.aldevo.taxista.navigation

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import br.com.aldevo.taxista.ride.ongoing.datasource.RideOngoingDataSource
import br.com.aldevo.taxista.ride.ongoing.stage.RideOngoingStage

class NavigationPresenter (
    private val view: NavigationContract.View,
    private val rideDataSource: RideOngoingDataSource,
    private val  context: Context?
) : NavigationContract.Presenter {

    /**
     * Package name that PackageManager uses to detect an installed Waze.
     */
    val WAZE_PACKAGE = "com.waze"


    /**
     * Launches at most once per call: the first when acts only on a null stage, and the second
     * only on a non-null one, because a null stage falls into its else. The context parameter, not
     * the constructor's, reaches the Waze checks.
     */
    override fun navigationSelected(context: Context?) {
        when (rideDataSource.currentRideStage()) {
            null -> {

                // Without a known stage, navigate to the passenger's pickup point
                val stage = RideOngoingStage.HEADING_TO_THE_PASSENGER


                // Because the stage is fixed above, only the HEADING_TO_THE_PASSENGER branch can
                // run here.
                when (stage) {
                    RideOngoingStage.HEADING_TO_THE_PASSENGER -> {
                        startNavigationChooser(context,
                            rideDataSource.currentRideOriginLat(),
                            rideDataSource.currentRideOriginLng(),
                            rideDataSource.currentRideOrigin()
                        )

                    }
                    RideOngoingStage.ARRIVED -> {
                        startNavigationChooser(context,
                            rideDataSource.currentRideOriginLat(),
                            rideDataSource.currentRideOriginLng(),
                            rideDataSource.currentRideOrigin()
                        )
                    }
                    RideOngoingStage.RIDING -> {
                        startNavigationChooser(context,
                            rideDataSource.currentRideDestinationLat(),
                            rideDataSource.currentRideDestinationLng(),
                            rideDataSource.currentRideDestinationAddress() + " " + rideDataSource.currentRideComplement()
                        )
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }
        // HEADING_TO_THE_PASSENGER and ARRIVED both target the pickup origin; any other stage
        // launches nothing.
        when (rideDataSource.currentRideStage()) {

            RideOngoingStage.HEADING_TO_THE_PASSENGER -> {
                startNavigationChooser(context,
                    rideDataSource.currentRideOriginLat(),
                    rideDataSource.currentRideOriginLng(),
                    rideDataSource.currentRideOrigin()
                )

            }
            RideOngoingStage.ARRIVED -> {
                startNavigationChooser(context,
                    rideDataSource.currentRideOriginLat(),
                    rideDataSource.currentRideOriginLng(),
                    rideDataSource.currentRideOrigin()
                )
            }
            RideOngoingStage.RIDING -> {
                // The label joins the address and the complement with a space, so "Rua A, 10" and
                // "apto 3" give "Rua A, 10 apto 3".
                startNavigationChooser(context,
                    rideDataSource.currentRideDestinationLat(),
                    rideDataSource.currentRideDestinationLng(),
                    rideDataSource.currentRideDestinationAddress() + " " + rideDataSource.currentRideComplement()
                )
            }
            else -> {
            }
        }
    }
    private fun startNavigationChooser(context: Context?, lat: Double, lng: Double, address: String) {
        // Both checks must pass, and a null context makes both false. The chooser path receives
        // only lat and lng, so the address is dropped.
        if (wazeIsDefaultNavigation(context) && wazeAvailable(context)) {
            view.startWaze(lat, lng, address)
            // These log lines run each check again instead of reusing the results above.
            Log.e("navigationSelected 2 ", "${wazeAvailable(context)} e ${wazeIsDefaultNavigation(context)}")
            Log.e("navigationSelected 2 ", "Yes WAZE")
        } else {
            Log.e("navigationSelected 2 ", "${wazeAvailable(context)} e ${wazeIsDefaultNavigation(context)}")
            Log.e("navigationSelected 2 ", "No WAZE")
            view.startNavigationChooser(lat, lng)
        }
    }

    /**
     * True only when PackageManager returns a launch intent for Waze; a null context or package
     * manager gives false.
     */
    private fun wazeAvailable(context:Context?): Boolean {
        return (context
            ?.packageManager?.getLaunchIntentForPackage(WAZE_PACKAGE) != null)
    }

    /**
     * An unset waze_default counts as true, so Waze stays preferred until the preference is
     * switched off.
     */
    private fun wazeIsDefaultNavigation(context: Context?): Boolean {
        if(context != null) {
            return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("waze_default", true)
        } else {
            return false;
        }
    }

    /**
     * Forwards straight to the view's error toast and changes no state.
     */
    override fun navigationAppNotFound() {
        view.showToastErrorNoNavigationAppFound()
    }
}
