/*
 * Turns an Either of IOException or OkHttp Response into an Either for the callback:
 * LegacyResponse<Any> on the right for a successful status, ErrorT.Exception on the left
 * otherwise. A non-successful status always ends as ErrorT.Exception with the message
 * OtherException, after running Logout.fullLogout if the parsed deslogar flag is true.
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

internal class PreRegisterLegacyCallback(private val callback: (Any) -> Unit ) : (Either<IOException, Response>) -> Unit{
    override fun invoke(x:Either<IOException, Response>) {
        // An IOException arrives as ErrorT.Exception carrying it, unlike the Callback-based
        // adapters that send NetworkError.
        when(x) {
            is Either.Left -> callback(ErrorT.Exception(x.a).left())
            is Either.Right -> try {
                if(!x.b.isSuccessful) {
                    val s = x.b.body?.string()
                    val deslogar = OkHelper.gson.fromJson<DeslogarReturn>(
                        s,
                        DeslogarReturn::class.java
                    )
                    if (deslogar.deslogar == true) {
                        Logout.fullLogout()
                    }
                    // This throw is caught below, so failed statuses reach the callback as
                    // ErrorT.Exception whether or not logout ran.
                    throw Exception("OtherException")
                }
                val body: String? = x.b.body?.string()
                val deslogar = OkHelper.gson.fromJson<DeslogarReturn>(
                    body,
                    DeslogarReturn::class.java
                )
                // On a successful status, a true deslogar flag logs out without invoking the
                // callback.
                if (deslogar.deslogar == true) {
                    Logout.fullLogout()
                } else {
                    // With Any as the type argument, Gson leaves data in its generic form, such as
                    // maps and lists.
                    val type = TypeToken.getParameterized(
                        LegacyResponse::class.java,
                        Any::class.java
                    ).type
                    val model = OkHelper.gson.fromJson<LegacyResponse<Any>>(body, type)
                    callback(model.right())
                }
            }catch(e: Exception) {
                callback(ErrorT.Exception(e).left())
            }
        }

    }
}
