/*
 * Receives an OkHttp response and hands the callback an Either whose right side is
 * LegacyResponse<DataModel> and whose left side is an ErrorT: NetworkError for transport failure,
 * ApplicationError with the raw JSON for a non-successful status, Exception for anything thrown.
 * Both status branches first parse the body as DeslogarReturn, and a true deslogar flag calls
 * Logout.fullLogout instead of the callback.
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

internal class VeichleDataLegacyCallback(private val callback: (Any) -> Unit) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callback(ErrorT.NetworkError.left())
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // string() consumes the body, so it is read once here and the text is reused by every
            // parse below.
            val body: String? = response.body?.string()
            if (response.isSuccessful) {
                val deslogar =
                    OkHelper.gson.fromJson<DeslogarReturn>(body, DeslogarReturn::class.java)
                if (deslogar.deslogar == true) {
                    Logout.fullLogout()
                } else try {
                    val type = TypeToken.getParameterized(
                        LegacyResponse::class.java,
                        DataModel::class.java).type
                    val model = OkHelper.gson.fromJson<LegacyResponse<DataModel>>(body, type)
                    callback(model.right())
                } catch (e: Exception) {
                    callback(ErrorT.Exception(e).left())
                }

            } else {
                val deslogar =
                    OkHelper.gson.fromJson<DeslogarReturn>(body, DeslogarReturn::class.java)
                if (deslogar.deslogar == true) {
                    Logout.fullLogout()
                } else try {
                    // the response body was already consumed above, so parse the read text
                    val errorModel: JsonElement =
                        OkHelper.gson.fromJson(body, JsonElement::class.java)
                    // A status such as 400 or 500 with a JSON body ends here, carrying that body
                    // as a JsonElement.
                    callback(ErrorT.ApplicationError(errorModel).left())
                } catch (e: Exception) {
                    callback(ErrorT.Exception(e).left())
                }

            }
        } catch (e: Exception) {
            // Covers failures outside the inner try blocks, such as a null body that makes the
            // DeslogarReturn lookup throw.
            callback(ErrorT.Exception(e).left())
        }

    }
}
