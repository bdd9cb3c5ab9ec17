/*
 * Describes a driver's answer to a campaign, serialized by Gson under the keys idCampanha and
 * resposta.
 */
package br.com.aldevo.taxista.campaign.request

import br.com.aldevo.taxista.campaign.model.CampaignOption
import br.com.aldevo.taxista.service.request.VDTRequest
import br.com.aldevo.taxista.service.request.VDTRequestTag
import com.google.gson.annotations.SerializedName

data class CampaignAnswerRequest(
        @SerializedName("idCampanha")
        val campaignId : Int,
        @SerializedName("resposta")
        val option: CampaignOption) : VDTRequest {
    /**
     * Returns a fixed tag that is the same for every instance, whatever its fields hold.
     */
    override fun tag(): VDTRequestTag {
        return VDTRequestTag.CAMPAIGN_ANSWER_REQUEST
    }
}
