/*
 * Enumerates seven banner display states; ordinals follow declaration order.
 */
package br.com.aldevo.npackage.main

enum class ShowingBanner{
    ProspectInitial, Location, Overlay, Idle, Pending, AvailabilityBuzy, AvailabilityNewUser
}
