/*
 * Turns a raw OkHttp result into the Either<ErrorT, LegacyResponse<Any>> that put callers expect.
 * A transport IOException becomes ErrorT.Exception at once. Otherwise the body is read once and
 * checked for the deslogar flag, its mensagem is stored in preferences, and the body is parsed
 * with Gson into a LegacyResponse. Any exception thrown along the way is reported through the same
 * callback as an ErrorT.Exception Left, including the one thrown for a non-2xx status.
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

class PutForLegacyCallback(
        private val callback: (Either<ErrorT, LegacyResponse<Any>>) -> Unit
) : (Either<IOException, Response>) -> Unit {

    override fun invoke(x: Either<IOException, Response>) {
        x.unwrap(
                { callback(ErrorT.Exception(it).left()) },
                { response: Response ->
                    try {
                        // A non-2xx status never reaches parsing: the body is only checked for
                        // deslogar, which triggers a full logout, and the thrown exception becomes
                        // a Left in the catch below.
                        if (!response.isSuccessful) {
                            val errorBody = response.body?.string()
                            if (OkHelper.gson.fromJson(errorBody, DeslogarReturn::class.java)?.deslogar == true) {
                                Logout.fullLogout()
                            }
                            throw Exception("OtherException")
                        }
                        // An OkHttp body can be consumed only once, so the string is read here and
                        // reused for both Gson parses and the JSONObject.
                        val responseBody = response.body?.string()
                        val deslogar = OkHelper.gson.fromJson(responseBody, DeslogarReturn::class.java)
                        // Keep the server message so the error handler can show it
                        val jsonObj = responseBody?.let { JSONObject(it) }
                        // This is a plain text search, so a body mentioning mensagem anywhere
                        // takes this path; optString then yields "" when the key is not at the top
                        // level.
                        if (responseBody?.contains("mensagem") == true) {
                            val txtErro = jsonObj?.optString("mensagem", "")
                            PreferencesUtil.savePref(AldeVo.getAppContext(), Preferences.MENSAGEM, txtErro.toString())
                        }
                        // When the server asks for logout, the caller's callback is not invoked at
                        // all.
                        if (deslogar.deslogar == true) {
                            Logout.fullLogout()
                        } else {
                            val type = TypeToken.getParameterized(
                                    LegacyResponse::class.java, Any::class.java).type
                            val rp: LegacyResponse<Any> = OkHelper.gson.fromJson(responseBody, type)
                            callback(rp.right())
                        }
                    } catch (e: Exception) {
                        e.message?.let { Log.e("Data err excp ", it) }
                        callback(ErrorT.Exception(e).left())
                    }
                }
        )
    }
}
