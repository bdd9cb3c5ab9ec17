/*
 * Defines the closed set of events the waiting-ride screen can emit; eleven are payload-free
 * singletons and three are data classes carrying a value.
 */
package br.com.aldevo.npackage.main

/**
 * Because the class is sealed, a when with no else branch must cover every subclass, so a new
 * event breaks such a when until it is handled.
 */
sealed class WaitingRideNavigationEvents {
    object BottomBarPressed : WaitingRideNavigationEvents()
    object SheetInfoDiscountPressed : WaitingRideNavigationEvents()
    object BackSheetInfoPressed : WaitingRideNavigationEvents()
    object DiscountPressed : WaitingRideNavigationEvents()
    object StartInsuranceFlow : WaitingRideNavigationEvents()
    object MyRidesPressed : WaitingRideNavigationEvents()
    object MyMessagesPressed : WaitingRideNavigationEvents()
    object HelpCenterPressed : WaitingRideNavigationEvents()
    object MoneyPressed : WaitingRideNavigationEvents()
    /**
     * The payload is a var, so it can change after the event is sent, and data-class equality
     * follows the current value.
     */
    data class UpdateDiscount(var discount: Float) : WaitingRideNavigationEvents()
    object OnBannerClick : WaitingRideNavigationEvents()
    data class OnBuzyTimeSelected(var time: Int) : WaitingRideNavigationEvents()
    data class OnAvailabilityClick(var available: Boolean) : WaitingRideNavigationEvents()
    object OnStayAvailableClick : WaitingRideNavigationEvents()
}
