/*
 * Implements VDTApi by handing out the campaign, filter and login service implementations.
 */
package br.com.aldevo.taxista.communication

import br.com.aldevo.taxista.campaign.CampaignServiceImpl
import br.com.aldevo.taxista.login.LoginServiceImpl
import br.com.aldevo.taxista.ride.filter.FilterServiceImpl

class ServiceProvider : VDTApi {
    /**
     * Each call builds a new instance, so nothing is cached or shared between callers.
     */
    override fun campaignService(): CampaignServiceImpl = CampaignServiceImpl()
    override fun filterService(): FilterServiceImpl  = FilterServiceImpl()
    override fun loginService(): LoginServiceImpl  = LoginServiceImpl()
}
