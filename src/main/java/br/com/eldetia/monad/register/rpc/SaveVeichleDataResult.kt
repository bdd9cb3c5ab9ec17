/*
 * Maps a vehicle-save outcome to the caller's callbacks: a Right calls successCallback without
 * inspecting the LegacyResponse, and a Left reports an error string.
 */
package br.com.eldetia.monad.register.rpc

import arrow.core.Either

import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.rpc.model.LegacyResponse
import br.com.aldevo.taxista.application.AldeVo
import br.com.aldevo.taxista.preference.Preferences
import br.com.aldevo.taxista.util.PreferencesUtil

class SaveVeichleDataResult(
        private val errorCallback: (String) -> Unit,
        private val successCallback: () -> Unit) : (Either<ErrorT, LegacyResponse<Any>>) -> Unit {


    override fun invoke(result: Either<ErrorT, LegacyResponse<Any>>) {
        result.unwrap(
                {
                    // Prefers the server mensagem that PutForLegacyCallback stored in preferences;
                    // when it is empty, the ErrorT's toString is reported instead.
                    var txtErro = PreferencesUtil.getPref(AldeVo.getAppContext(), Preferences.MENSAGEM, "")
                    if (txtErro != "") errorCallback(txtErro) else errorCallback(it.toString())
                },
                {
                    successCallback()
                }
        )
    }
}
