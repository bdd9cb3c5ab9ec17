/*
 * Request body for a campaign form submission. Gson writes the answer id as "resposta" and the
 * form JSON text as "formResposta", and the request is tagged CAMPAIGN_FORM_REQUEST.
 */
package br.com.aldevo.taxista.campaign.form

import br.com.aldevo.taxista.service.request.VDTRequest
import br.com.aldevo.taxista.service.request.VDTRequestTag
import com.google.gson.annotations.SerializedName

data class CampaignFormRequest(
    val campaignId: Int?,
    @SerializedName("resposta")
    val answerId: Int?,
    @SerializedName("formResposta")
    val formJsonAsString: String
):VDTRequest {
    override fun tag(): VDTRequestTag {
        return VDTRequestTag.CAMPAIGN_FORM_REQUEST
    }
}
