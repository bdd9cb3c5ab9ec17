package br.com.aldevo.taxista.splash

import android.content.Context

import br.com.aldevo.taxista.campaign.model.Campaign
import br.com.aldevo.taxista.ride.filter.FilterComposition

import io.reactivex.Observable

/**
 * Contract para a inicialização do servidor
 */
interface SplashContract {

    /**
     * Implemented by the splash screen. The presenter uses context to read preferences.
     */
    interface View {

        fun showProspectDialog()

        fun errorRetrievingFilter()

        val context: Context

        /**
         * campaign is null when no campaign with an image is available.
         */
        fun serverSetupFinished(campaign: Campaign?)
    }

    interface Presenter {

        /**
         * Executa as chamadas necessárias para iniciar o servidor com os dados necessários
         */
        fun doInitialServerSetup()

        /**
         * Pega o filtro de corridas atual do servidor
         *
         * @return uma [Observable] com o filtro
         */
        val rideFilter: Observable<FilterComposition>

        val newCampaign: Observable<Campaign>
    }
}
