/*
 * Handles the payment save result, reporting failures through errorCallback with the stored
 * mensagem text preferred, and success through successCallback.
 */
package br.com.eldetia.monad.register.rpc

import arrow.core.Either

import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.rpc.model.LegacyResponse
import br.com.aldevo.taxista.application.AldeVo
import br.com.aldevo.taxista.preference.Preferences
import br.com.aldevo.taxista.util.PreferencesUtil

internal class SavePaymentCallback(private val errorCallback: (String) -> Unit, private val successCallback: () -> Unit, private val facade: RegisterFacade) : ((Either<ErrorT, LegacyResponse<Any>>) -> Unit) {
    override fun invoke(result: Either<ErrorT, LegacyResponse<Any>>) {
        // A Left shows the stored mensagem when it is non-empty, else the error's text.
        result.fold({ error ->
            PreferencesUtil.getPref(AldeVo.getAppContext(), Preferences.MENSAGEM, "").let {
                if (it != "")
                    errorCallback(it)
                else
                    errorCallback(error.toString())
            }
        }, {

            // Only an erro of true fails; a missing flag counts as success. The stored message is
            // the only error text used for a flagged response.
            if (it.erro == true) {
                val v = PreferencesUtil.getPref(AldeVo.getAppContext(), Preferences.MENSAGEM, "")
                // With erro true and no stored message, neither callback is called by this fold.
                if (v != "") {
                    errorCallback(v!!)
                }
            } else {
                successCallback()
            }
        })

        // The same result is then also passed to facade.processGenRes with both callbacks, so it
        // is handled there after the fold.
        facade.processGenRes(result, successCallback, errorCallback)
    }
}
