/*
 * Turns an OkHttp reply into an Either for callback. A network failure becomes
 * ErrorT.NetworkError, a successful body becomes a Right LegacyResponse<DataModel>, and a failed
 * status becomes a Left ApplicationError that holds the raw JSON. For either status the body's
 * deslogar flag is checked first, and when it is true only Logout.fullLogout() runs. Any exception
 * ends as a Left ErrorT.Exception.
 */
package br.com.eldetia.monad.register.rpc

import arrow.core.left
import arrow.core.right

import br.com.eldetia.monad.common.rpc.DeslogarReturn
import br.com.eldetia.monad.common.rpc.OkHelper
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.register.model.DataModel
import br.com.eldetia.monad.rpc.model.LegacyResponse
import br.com.aldevo.taxista.logout.Logout

import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class RegisterFacadePaymentDataCallback(private val callback: (Any) -> Any) : Callback {

    /**
     * Only ErrorT.NetworkError reaches callback; the IOException's detail is not passed on.
     */
    override fun onFailure(call: Call, e: IOException) {
        callback(ErrorT.NetworkError.left())
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            val jsonResponse = response.body?.string()
            if (response.isSuccessful) {
                // A missing deslogar reads as false, so only an explicit true triggers logout, and
                // after a logout callback is not called.
                val deslogado = OkHelper.gson.fromJson(jsonResponse, DeslogarReturn::class.java).deslogar.let { if (it == null)false else it }

                if (deslogado)
                    Logout.fullLogout()
                else {



                    val type = TypeToken.getParameterized(LegacyResponse::class.java, DataModel::class.java).type
                    val resultAdapter = OkHelper.gson.fromJson<LegacyResponse<DataModel>>(jsonResponse,  type)

                    try {
                        callback(resultAdapter.right())
                    } catch (e: Exception) {
                        callback(ErrorT.Exception(e).left())
                    }
                }

            } else {
                val deslogado = OkHelper.gson.fromJson(jsonResponse, DeslogarReturn::class.java).deslogar.let { if (it == null)false else it }

                if (deslogado)
                    Logout.fullLogout()
                else {
                    // If Gson fails to parse the error body, callback gets ErrorT.Exception
                    // instead of ApplicationError.
                    val application = try {
                        // The body was already consumed above, so parse the text read from it
                        val rawApplicationError = OkHelper.gson.fromJson(jsonResponse, JsonElement::class.java)
                        ErrorT.ApplicationError(rawApplicationError).left()
                    } catch (e: Exception) {
                        ErrorT.Exception(e).left()
                    }
                    callback(application)
                }
            }
        } catch (e: Exception) {
            // This also catches failures from Logout.fullLogout() and from the deslogar check,
            // such as one caused by a null body.
            callback(ErrorT.Exception(e).left())
        }
    }
}
