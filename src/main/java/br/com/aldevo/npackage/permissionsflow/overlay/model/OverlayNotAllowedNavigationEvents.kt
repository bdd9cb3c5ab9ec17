/*
 * Singleton navigation events the overlay activity handles, either to finish or to open overlay
 * settings.
 */
package br.com.aldevo.npackage.permissionsflow.overlay.model

sealed class OverlayNotAllowedNavigationEvents {

    object ShowOverlayScreen : OverlayNotAllowedNavigationEvents()

    object OkPressed : OverlayNotAllowedNavigationEvents()

}
