package br.com.aldevo.taxista.communication

import br.com.aldevo.taxista.campaign.CampaignService
import br.com.aldevo.taxista.login.LoginService
import br.com.aldevo.taxista.ride.filter.FilterService

/**
 * The services the presenters reach the backend through; ServiceProvider builds them.
 */
interface VDTApi {
    fun campaignService(): CampaignService
    fun filterService(): FilterService
    fun loginService(): LoginService
}
