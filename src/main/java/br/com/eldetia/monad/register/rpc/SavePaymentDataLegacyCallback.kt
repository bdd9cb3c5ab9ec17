/*
 * Converts the OkHttp outcome of the payment data save into Either<ErrorT, LegacyResponse<Any>>
 * for the callback passed in. An IOException is wrapped straight into a Left. For a response, the
 * body is read once, a mensagem value is kept in preferences so later handlers can show the
 * server's text, and a deslogar flag of true forces a full logout instead of a result.
 */
package br.com.eldetia.monad.register.rpc

import android.util.Log

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import br.com.eldetia.monad.common.rpc.DeslogarReturn
import br.com.eldetia.monad.common.rpc.OkHelper
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.rpc.model.LegacyResponse
import br.com.aldevo.taxista.application.AldeVo
import br.com.aldevo.taxista.logout.Logout
import br.com.aldevo.taxista.preference.Preferences
import br.com.aldevo.taxista.util.PreferencesUtil

import com.google.gson.reflect.TypeToken

import java.io.IOException

import okhttp3.Response

import org.json.JSONObject

internal class SavePaymentDataLegacyCallback(private val callback: (Either<ErrorT, LegacyResponse<Any>>) -> Unit) : ((Either<IOException, Response>) -> Unit) {
    override fun invoke(x: Either<IOException, Response>) {
        x.fold({ it ->
            callback(ErrorT.Exception(it).left())
        }, {
            try {

                // A failed status, for example 401, still has its body checked for deslogar before
                // the exception thrown here is turned into a Left with the message OtherException.
                if (!it.isSuccessful) {
                    val strInfo = it.body?.string()
                    val deslogar = OkHelper.gson.fromJson<DeslogarReturn>(strInfo, DeslogarReturn::class.java)

                    if (deslogar?.deslogar == true) {
                        Logout.fullLogout()
                    }
                    throw Exception("OtherException")
                }
                val sResponse = it.body?.string()

                val deslogar = OkHelper.gson.fromJson<DeslogarReturn>(sResponse, DeslogarReturn::class.java)

                if(sResponse != null) {
                    // JSONObject throws on a body that is not a JSON object, which the catch below
                    // reports as a Left.
                    val jObject = JSONObject(sResponse)

                    if (sResponse.contains("mensagem")) {
                        PreferencesUtil.savePref(AldeVo.getAppContext(), Preferences.MENSAGEM, jObject.optString("mensagem", ""))
                    }
                }

                if (deslogar.deslogar == true) {
                    Logout.fullLogout()
                } else {

                    // Parse the body as a generic legacy response
                    val type = TypeToken.getParameterized(LegacyResponse::class.java, Any::class.java).type

                    val response = OkHelper.gson.fromJson<LegacyResponse<Any>>(sResponse, type)

                    callback(response.right())
                }
            } catch (e: Exception) {
                // The message is logged only when the exception has one; the Left is sent either
                // way.
                e.message?.let { m -> Log.e("Data err excp ", m) }
                callback(ErrorT.Exception(e).left())
            }
        })
    }
}
