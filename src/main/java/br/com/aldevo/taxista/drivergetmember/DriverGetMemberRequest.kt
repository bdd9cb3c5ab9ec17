/*
 * Request body for a passenger indication, carrying either a phone or an email. The phone is
 * serialized under the "telefone" key, and the tag marks which request type this is.
 */
package br.com.aldevo.taxista.drivergetmember

import br.com.aldevo.taxista.service.request.VDTRequest
import br.com.aldevo.taxista.service.request.VDTRequestTag
import com.google.gson.annotations.SerializedName

data class DriverGetMemberRequest(
        @SerializedName("telefone")
        val phone: String? = null,
        @SerializedName("email")
        val email: String? = null) : VDTRequest {
    override fun tag(): VDTRequestTag = VDTRequestTag.DRIVER_GET_MEMBER_TAG
}
