/*
 * An OkHttp Callback that turns the CEP lookup reply into an Either, following the same steps as
 * BanksLegacyCallback with DadosCep as the payload. A transport failure becomes NetworkError, and
 * a true deslogar flag in the body triggers a full logout with no callback. A 2xx body is parsed
 * into LegacyResponse<DadosCep> and passed as Right. A body from any other status is passed as
 * ApplicationError with its raw JSON.
 */
package br.com.eldetia.monad.register.rpc

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import br.com.eldetia.monad.common.rpc.DeslogarReturn
import br.com.eldetia.monad.common.rpc.OkHelper
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.register.model.DadosCep
import br.com.eldetia.monad.rpc.model.LegacyResponse
import br.com.aldevo.taxista.logout.Logout
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class CepLegacyCallback internal constructor(
    private val callback: (Either<ErrorT, LegacyResponse<DadosCep>>) -> Unit
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        callback(ErrorT.NetworkError.left())
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // Read once and kept, because an OkHttp body cannot be read a second time.
            val dados = response.body?.string()
            if (response.isSuccessful) {
                val error = OkHelper.gson.fromJson(dados, DeslogarReturn::class.java)
                if (error.deslogar == true) {
                    Logout.fullLogout()
                } else {
                    try {
                        // Built at runtime so Gson keeps the DadosCep type argument instead of
                        // leaving data as untyped maps.
                        val type = TypeToken.getParameterized(LegacyResponse::class.java, DadosCep::class.java).type
                        val lres: LegacyResponse<DadosCep> = OkHelper.gson.fromJson(dados, type)
                        callback(lres.right())
                    } catch (e: Exception) {
                        callback(ErrorT.Exception(e).left())
                    }
                }
            } else {
                val error = OkHelper.gson.fromJson(dados, DeslogarReturn::class.java)
                if (error.deslogar == true) {
                    Logout.fullLogout()
                } else {
                    try {
                        // Parsed as a generic JsonElement, so an error body of any JSON shape is
                        // accepted.
                        val err = OkHelper.gson.fromJson(dados, JsonElement::class.java)
                        callback(ErrorT.ApplicationError(err).left())
                    } catch (e: Exception) {
                        callback(ErrorT.Exception(e).left())
                    }
                }
            }
        } catch (e: Exception) {
            // Also covers a body that is not JSON at all, which makes the DeslogarReturn parse
            // fail.
            callback(ErrorT.Exception(e).left())
        }
    }

}
