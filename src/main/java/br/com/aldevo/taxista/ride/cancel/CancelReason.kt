package br.com.aldevo.taxista.ride.cancel

/**
 * A reason the driver picks when cancelling: the id the server knows and the text shown.
 */
data class CancelReason(val id: Int, val reason: String)
