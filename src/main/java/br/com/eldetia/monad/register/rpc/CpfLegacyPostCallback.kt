/*
 * Converts the CPF post's outcome, an IOException or an OkHttp Response, into an Either of ErrorT
 * or LegacyResponse<Any> for a receiver-style callback. Transport exceptions are wrapped as
 * ErrorT.Exception rather than NetworkError. A true deslogar flag in either kind of body triggers
 * a full logout.
 */
package br.com.eldetia.monad.register.rpc

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import br.com.eldetia.monad.common.rpc.DeslogarReturn
import br.com.eldetia.monad.common.rpc.OkHelper
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.rpc.model.LegacyResponse
import br.com.aldevo.taxista.logout.Logout
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Response

class CpfLegacyPostCallback internal constructor(private val callback: Either<ErrorT, LegacyResponse<Any>>.() -> Unit) : (Either<IOException, Response>) -> Unit {
    override fun invoke(x: Either<IOException, Response>) {
        when (x) {
            is Either.Left -> callback(ErrorT.Exception(x.a).left())
            is Either.Right -> {
                try {
                    if (!x.b.isSuccessful) {
                        val dadosErro = x.b.body?.string()
                        val error = OkHelper.gson.fromJson(dadosErro, DeslogarReturn::class.java)
                        if (error.deslogar == true) {
                            Logout.fullLogout()
                        }
                        // Every non-success reply ends here, even after a logout, so the catch
                        // below reports it as ErrorT.Exception carrying "OtherException"; the
                        // error body is not forwarded.
                        throw Exception("OtherException")
                    } else {
                        val dados = x.b.body?.string()
                        val error = OkHelper.gson.fromJson(dados, DeslogarReturn::class.java)

                        if (error.deslogar == true) {
                            // On a successful reply with the logout flag set, no callback is made.
                            Logout.fullLogout()
                        } else {
                            val type = TypeToken.getParameterized(LegacyResponse::class.java, Any::class.java).type
                            val lres: LegacyResponse<Any> = OkHelper.gson.fromJson(dados, type)
                            callback(lres.right())
                        }
                    }
                } catch (e: Exception) {
                    callback(ErrorT.Exception(e).left())
                }
            }
        }
    }
}
