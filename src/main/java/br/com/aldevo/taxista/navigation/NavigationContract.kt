/*
 * Splits navigation into a View that opens Waze, a map chooser or an error toast, and a Presenter
 * that decides which to show.
 */
package br.com.aldevo.taxista.navigation

import android.content.Context

interface NavigationContract {
    interface View {
        fun startNavigationChooser(lat: Double, lng: Double)
        fun startWaze(lat: Double, lng: Double, address: String)
        fun showToastErrorNoNavigationAppFound()
        /**
         * The context is nullable, so an implementation must handle null.
         */
        fun wazeIsDefaultNavigation(context: Context?) : Boolean
    }

    interface Presenter {
        fun navigationSelected(context: Context?)
        fun navigationAppNotFound()
    }
}
