/*
 * Posts a code request and reports success or a message through callbacks, dropping results after
 * detach(). sendCode serializes the request, posts it through api3, parses the body into a
 * LegacyResponse and routes the outcome through a wrapper from proxyCallback. That wrapper may hop
 * onto threadLambda and checks the shared detached flag before running the caller's callback.
 */
package br.com.aldevo.taxista.ride.waiting.latam

import android.util.Log

import arrow.core.Either
import arrow.core.left
import arrow.core.right

import br.com.eldetia.monad.common.rpc.OkHelper
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.rpc.model.LegacyResponse

import com.google.gson.reflect.TypeToken

class LatamRideFacade(
    val threadLambda: ((() -> Unit) -> Unit)? = null
) {

    /**
     * Volatile so a write from detach() is seen by whichever thread delivers the result.
     */
    @Volatile
    private var detached = false

    private val api3 = OkHelper.Api3()

    fun sendCode(
        codeRequest: LatamCodeRequest,
        successCallback: () -> Unit,
        errorCallback: (String) -> Unit
    ) {
        val callback: (Either<ErrorT, LegacyResponse<Any?>>) -> Unit = proxyCallback {
            when (it) {
                is Either.Right -> {
                    // Only erro == true counts as failure, so a null flag means success; a null
                    // mensagem falls back to a fixed text.
                    if (it.b.erro == true) errorCallback(
                        it.b.mensagem ?: "Erro ao cadastrar código."
                    )
                    else successCallback()
                }
                is Either.Left -> errorCallback(
                    "Erro ao carregar dados. Cheque sua conexão a internet."
                )
            }
        }
        val request = OkHelper.gson.toJson(codeRequest)
        api3.post("cupomVisitante/resgatar", request) {
            when (it) {
                is Either.Left -> callback(ErrorT.Exception(it.a).left())
                is Either.Right -> try {
                    val body = it.b.body?.string()
                    val type = object : TypeToken<LegacyResponse<Any?>>() {}.type
                    // A body that parses to null, such as an empty string, becomes a Left wrapping
                    // NullPointerException.
                    val response = OkHelper.gson.fromJson<LegacyResponse<Any?>?>(body, type)
                    if (response != null) callback(response.right())
                    else callback(ErrorT.Exception(NullPointerException()).left())
                } catch (e: Exception) {
                    // Reading or parsing failures reach errorCallback with the same connection
                    // message as transport errors.
                    callback(ErrorT.Exception(e).left())
                }
            }
        }
    }

    fun detach() {
        detached = true
    }

    private fun <T> proxyCallback(callback: (T) -> Unit): (T) -> Unit {
        // Checked when the wrapper is built at the start of sendCode and again when a result
        // arrives, so a later detach() silences a request already sent.
        if (detached) {
            Log.e("LatamFacade", "Detached")
            return { }
        }
        // When threadLambda is set, detached is checked again inside the posted block, just before
        // delivery.
        if (threadLambda != null) return { threadLambda.invoke { if (!detached) callback.invoke(it) } }
        return { if (!detached) callback.invoke(it) }
    }
}
