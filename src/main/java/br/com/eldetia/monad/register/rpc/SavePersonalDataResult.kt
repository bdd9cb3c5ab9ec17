/*
 * Delivers the outcome of the personal data save to the screen's callbacks, preferring the
 * server's stored mensagem text over generic errors. A Left, or a Right whose erro is true, ends
 * in errorCallback; only a Right without erro true reaches successCallback.
 */
package br.com.eldetia.monad.register.rpc

import arrow.core.Either

import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.rpc.model.LegacyResponse
import br.com.aldevo.taxista.application.AldeVo
import br.com.aldevo.taxista.preference.Preferences
import br.com.aldevo.taxista.util.PreferencesUtil

internal class SavePersonalDataResult(private val errorCallback: (String) -> Unit, private val successCallback: () -> Unit) : ((Either<ErrorT, LegacyResponse<Any>>) -> Unit) {
    override fun invoke(result: Either<ErrorT, LegacyResponse<Any>>) {
        result.fold({ error ->
            PreferencesUtil.getPref(AldeVo.getAppContext(), Preferences.MENSAGEM, "").let {
                if (it != "")
                    errorCallback(it!!)
                else
                    errorCallback(error.toString())
            }
        }, {

            // With erro true and nothing stored, the fixed Portuguese message below is shown, so
            // errorCallback is always called on this path.
            if (it.erro == true) {
                PreferencesUtil.getPref(AldeVo.getAppContext(), Preferences.MENSAGEM, "").let {
                    if (it != "")
                        errorCallback(it!!)
                    else
                        errorCallback("Erro ao sincronizar dados. Tente novamente e cheque sua conexão a internet.")
                }
            } else {
                successCallback()
            }
        })
    }
}
