/*
 * Availability change payload; its fixed tag lets AvailabilityServiceImpl cancel earlier pending
 * change requests before sending a new one.
 */
package br.com.aldevo.taxista.driver.availability

import br.com.aldevo.taxista.service.request.VDTRequest
import br.com.aldevo.taxista.service.request.VDTRequestTag

data class AvailabilityRequest(
    val availability: Availability,
    val hash: String
) : VDTRequest {
    override fun tag(): VDTRequestTag {
        return VDTRequestTag.CHANGE_AVAILABILITY
    }

}
