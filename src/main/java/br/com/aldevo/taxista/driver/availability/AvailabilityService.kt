/*
 * Sends an availability change to the server; no result is returned.
 */
package br.com.aldevo.taxista.driver.availability

interface AvailabilityService {
    fun changeAvailability(
        request : AvailabilityRequest
    )
}
