/*
 * Runs the startup server calls: it fetches the ride filter and checks for a new campaign, pairs
 * the two results with zip, saves the filter in Realm and merges it into the driver filter held by
 * RideManager. The work runs on the io scheduler and results reach the view on the main thread.
 * The campaign is kept only when it has an image URL, and the view always receives
 * serverSetupFinished, preceded by errorRetrievingFilter when a step fails.
 */
package br.com.aldevo.taxista.splash

import android.annotation.SuppressLint

import br.com.aldevo.taxista.campaign.model.Campaign
import br.com.aldevo.taxista.campaign.response.CampaignResponse
import br.com.aldevo.taxista.communication.VDTApi
import br.com.aldevo.taxista.enums.UserType
import br.com.aldevo.taxista.preference.Preferences
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.ride.filter.FilterComposition
import br.com.aldevo.taxista.ride.filter.FilterRealmRepository
import br.com.aldevo.taxista.ride.filter.FilterRequest
import br.com.aldevo.taxista.util.PreferencesUtil
import br.com.aldevo.taxista.util.toClass

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import io.realm.Realm

/**
 * Presenter para a inicialização do servidor
 */
class SplashPresenter(
    private val filterRequest: FilterRequest,
    val view: SplashContract.View,
    val service: VDTApi
) : SplashContract.Presenter {

    /**
     * Stays null unless the zip function ran with a campaign that has an image;
     * serverSetupFinished receives this value.
     */
    private var campaign: Campaign? = null

    @SuppressLint("CheckResult")
    override fun doInitialServerSetup() {
        Observable.zip(rideFilter, newCampaign,
            BiFunction<FilterComposition, Campaign, Unit> { filterComposition, campaign ->
            val realm = Realm.getDefaultInstance()
            try {
                FilterRealmRepository(realm).update(filterComposition.filter)
            } finally {
                realm.close()
            }

            // An existing driver filter keeps its local choices: only mockedDriver comes from the
            // server, available is set to true, and the user type follows the TYPE_DRIVE
            // preference when it differs; without one, the server's filter is stored unchanged.
            val driverFilter = RideManager.driverFilter()
            driverFilter?.let {
                it.mockedDriver = filterComposition.driverFilter.mockedDriver
                it.available = true
                val typeChoice = PreferencesUtil.getPref(view.context, Preferences.TYPE_DRIVE, "")
                if (it.userType.type != typeChoice) {
                    // If fromValue returns null, the !! throws and the subscriber's error branch
                    // runs.
                    val userType = UserType.fromValue(typeChoice)
                    it.userType = userType!!
                }
                RideManager.updateDriverFilter(it)
            } ?: run {
                RideManager.updateDriverFilter(filterComposition.driverFilter)
            }

            // A campaign with an empty imageUrl is not stored, so the view then receives null.
            if (campaign.imageUrl.isNotEmpty()) {
                this.campaign = campaign
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                view.serverSetupFinished(campaign)
            }, {
                // Errors from either source or from the zip function end up here, and
                // serverSetupFinished still runs with whatever campaign was kept.
                view.errorRetrievingFilter()
                view.serverSetupFinished(campaign)
            })
    }

    override val rideFilter: Observable<FilterComposition>
        get() = service.filterService().requestFilters(filterRequest)

    override val newCampaign: Observable<Campaign>
        get() = Observable.create<Campaign> { emitter ->
            service.campaignService().checkNewCampaignAvailable({ jsonResponse ->
                val response = jsonResponse.toClass(CampaignResponse::class.java)

                if (response?.data != null) {
                    emitter.onNext(Campaign.fromCampaignResponse(response))
                } else {
                    emitter.onNext(Campaign(-1, "", emptyList(), null))
                }
                emitter.onComplete()
            }, {
                emitter.onNext(Campaign(-1, "", emptyList(), null))
                emitter.onComplete()
            })
        }
}
