/*
 * An OkHttp Callback that turns the bank-list HTTP reply into an Either for a receiver-style
 * callback. A transport failure becomes NetworkError. Any body is first checked for a deslogar
 * flag, and a true flag triggers a full logout with no callback. Otherwise a 2xx body is parsed as
 * LegacyResponse<Array<Banco>> and passed as Right, and a body from any other status is passed as
 * ApplicationError holding its raw JSON.
 */
package br.com.eldetia.monad.register.rpc

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import br.com.eldetia.monad.common.rpc.DeslogarReturn
import br.com.eldetia.monad.common.rpc.OkHelper
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.register.model.Banco
import br.com.eldetia.monad.rpc.model.LegacyResponse
import br.com.aldevo.taxista.logout.Logout
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

class BanksLegacyCallback internal constructor(private val callback: Either<ErrorT, LegacyResponse<Array<Banco>>>.() -> Unit) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        callback(ErrorT.NetworkError.left())
    }

    override fun onResponse(call: Call, response: Response) {
        try {
            // An OkHttp body can be read only once, so the text is kept and reused by both the
            // logout check and the later parse.
            val dados = response.body?.string()
            if (response.isSuccessful) {
                val error = OkHelper.gson.fromJson(dados, DeslogarReturn::class.java)
                if (error.deslogar == true) {
                    Logout.fullLogout()
                } else {
                    try {
                        // Gson needs the full generic type built at runtime; a plain class literal
                        // would lose the Array<Banco> argument.
                        val type = TypeToken.getParameterized(LegacyResponse::class.java, Array<Banco>::class.java).type
                        val lres: LegacyResponse<Array<Banco>> = OkHelper.gson.fromJson(dados, type)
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
                        val err = OkHelper.gson.fromJson(dados, JsonElement::class.java)
                        callback(ErrorT.ApplicationError(err).left())
                    } catch (e: Exception) {
                        callback(ErrorT.Exception(e).left())
                    }
                }
            }
        } catch (e: Exception) {
            // Catches failures outside the inner tries, such as reading the body or parsing the
            // DeslogarReturn check.
            callback(ErrorT.Exception(e).left())
        }
    }
}
