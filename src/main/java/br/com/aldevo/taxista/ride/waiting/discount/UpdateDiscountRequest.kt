/*
 * Request body for a discount update, tagged UPDATE_DISCOUNT_REQUEST; Gson serializes the
 * percentage nested under "carro" as "desconto".
 */
package br.com.aldevo.taxista.ride.waiting.discount

import br.com.aldevo.taxista.service.request.VDTRequest
import br.com.aldevo.taxista.service.request.VDTRequestTag
import com.google.gson.annotations.SerializedName

class UpdateDiscountRequest(discountPercentage: Int) : VDTRequest {

    override fun tag(): VDTRequestTag {
        return VDTRequestTag.UPDATE_DISCOUNT_REQUEST;
    }

    /**
     * With a percentage of 20, the serialized body is {"carro":{"desconto":20}}.
     */
    @SerializedName("carro")
    val discount: Discount = Discount(discountPercentage)

    data class Discount(
        @SerializedName("desconto") val percentage: Int
    )
}
