/*
 * Wraps the driver's payment-method list and prepaid-card endpoints behind callback-style methods.
 * Payment methods come through a Volley GET. Saving card data, setting the blocked state and
 * reading the card use the OkHttp-based api3 client inside a doAsync background block. Each OkHttp
 * outcome is folded into an Either of ErrorT or LegacyResponse, passed through proxyCallback, then
 * split into the caller's success or error callback. The shared detached flag, set by detach(),
 * silences results not yet delivered, and any reply flagged deslogar triggers a full logout.
 */
package br.com.eldetia.monad.register.rpc

import android.util.Log
import arrow.core.Either
import arrow.core.left
import arrow.core.right
import br.com.eldetia.monad.common.rpc.DeslogarReturn
import br.com.eldetia.monad.common.rpc.OkHelper
import br.com.eldetia.monad.common.select.ErrorT
import br.com.eldetia.monad.register.model.Card
import br.com.eldetia.monad.register.model.DataModel
import br.com.eldetia.monad.register.model.FormaRecebimento
import br.com.eldetia.monad.register.model.StatusCard
import br.com.eldetia.monad.register.model.toReceiptType
import br.com.eldetia.monad.register.pages.paymentData.PaymentDataViewModel
import br.com.eldetia.monad.register.select.tipoRecebimento.ReceiptType
import br.com.eldetia.monad.rpc.model.LegacyResponse
import br.com.aldevo.taxista.application.AldeVo
import br.com.aldevo.taxista.logout.Logout
import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.preference.Preferences
import br.com.aldevo.taxista.service.ServiceModel
import br.com.aldevo.taxista.util.PreferencesUtil
import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.jetbrains.anko.doAsync
import org.json.JSONObject

/**
 * threadLambda receives each result-delivery block instead of the block being run directly, so
 * whatever thread it runs blocks on is where callbacks fire; when it is null, callbacks run on the
 * thread that produced the result.
 */
class PrePaidCardFacade(val threadLambda : ((() -> Unit) -> Unit)? = null) {

    @Volatile
    var detached = false

    val gson = Gson()
    val api3 = OkHelper.Api3()
    val api2 = OkHelper.Api2()
    val api3Mocked = OkHelper.Api3Mocked()

    fun getFormaRecebimento(callback: (Either<ErrorT, List<ReceiptType>>) -> Unit) {
        Log.e("url Pagamento ", Urls.url_pagamento)
        Log.e("url Pagamento ", " estado  ")

        // This method does not go through proxyCallback, so neither detach() nor threadLambda
        // affects when or where its callback runs.
        ServiceModel.enviaRequisicaoSemCache(Request.Method.GET, Urls.url_pagamento, "",
                Response.Listener { s ->
                    val fetchedData = Gson().fromJson<LegacyResponse<Array<FormaRecebimento>>>(s.toString(),
                            TypeToken.getParameterized(LegacyResponse::class.java, Array<FormaRecebimento>::class.java).type)
                    // A reply with erro set becomes a Left ApplicationError carrying the server
                    // message, or an empty string when mensagem is absent.
                    if(fetchedData.erro == true) {
                        callback(ErrorT.ApplicationError(fetchedData.mensagem ?: "").left())
                    }
                    else {
                        val formasRecebimento : MutableList<ReceiptType> = ArrayList()
                        // A null data array yields an empty Right list; three entries yield three
                        // ReceiptTypes, each built with toReceiptType(1), in server order.
                        fetchedData.data?.let {
                            for (i in 0 until  it.size) {
                                formasRecebimento.add(it[i].toReceiptType(1))
                            }
                        }
                        callback(formasRecebimento.right())
                    }

                }, Response.ErrorListener {
            // Every Volley failure collapses to NetworkError, so the HTTP status and error body
            // are not passed on.
            callback(ErrorT.NetworkError.left())
        })
    }

    fun savePrepaid(data : PaymentDataViewModel, successCallback: (LegacyResponse<Any?>) -> Unit, errorcallback: (String) -> Unit)
    {
        // doAsync's first lambda receives any Throwable escaping the block, such as one from
        // toDataModelWithCard, and reports it as its string.
        doAsync (
                {errorcallback(it.toString())} , {
            val card = data.toDataModelWithCard(DataModel())
            val callback = proxyCallback {
                result: Either<ErrorT, LegacyResponse<Any?>> ->
                if(result is Either.Left) {
                    // A message saved to preferences by an earlier response takes priority over
                    // the ErrorT text; an empty stored value means no message was saved.
                    val mensagemErro = PreferencesUtil.getPref(AldeVo.getAppContext(), Preferences.MENSAGEM, "")
                    if(mensagemErro != "") errorcallback(mensagemErro) else errorcallback(result.a.toString())
                } else if (result is Either.Right) {
                    successCallback(result.b)
                }
            }
            api3.put("taxista", OkHelper.gson.toJson(card), { x: Either<IOException, okhttp3.Response> ->
                if (x is Either.Left) {
                    callback(ErrorT.Exception(x.a).left())
                } else if (x is Either.Right) {
                    try {
                        // On a non-2xx status the body is read only to check deslogar; the thrown
                        // exception lands in the catch below, so the caller sees an Exception Left
                        // and not the body text.
                        if (!x.b.isSuccessful) {
                            val s = x.b.body?.string()
                            if (OkHelper.gson.fromJson(s, DeslogarReturn::class.java).deslogar == true) {
                                Logout.fullLogout()
                            }
                            throw Exception("OtherException")
                        }
                        // An OkHttp body can be consumed only once, so this single string feeds
                        // the deslogar parse, the JSONObject and the final LegacyResponse parse.
                        val s = x.b.body?.string()
                        val dr = OkHelper.gson.fromJson(s, DeslogarReturn::class.java)
                        if (s != null) {
                            val json = JSONObject(s)
                            // keep the server message so the error callback can show it
                            if (s.contains("mensagem")) {
                                val mensagem = json.optString("mensagem", "")
                                PreferencesUtil.savePref(AldeVo.getAppContext(), Preferences.MENSAGEM, mensagem)
                            }
                        }
                        // When the server asks for logout, no callback runs on this path, so the
                        // caller gets neither success nor error.
                        if (dr.deslogar == true) {
                            Logout.fullLogout()
                        } else {
                            // The Right is sent whatever the erro field holds; successCallback
                            // receives the whole LegacyResponse to inspect.
                            val response = OkHelper.gson.fromJson<LegacyResponse<Any?>>(s,
                                    TypeToken.getParameterized(LegacyResponse::class.java, Any::class.java).type)
                            callback(response.right())
                        }
                    } catch (e: Exception) {
                        e.message?.let { Log.e("Data err excp ", it) }
                        callback(ErrorT.Exception(e).left())
                    }
                }
            })
        })
    }

    /**
     * Follows the same request and response pipeline as savePrepaid with a StatusCard body, but on
     * success the response content is discarded and only the no-argument callback runs.
     */
    fun updateStatusPrepaidCard(
        bloqueado : Boolean,
        successCallback: () -> Unit,
        errorcallback: (String) -> Unit){
        doAsync(
                {errorcallback(it.toString())}, {
            val card = StatusCard(bloqueado)

            val callback = proxyCallback {
                result: Either<ErrorT, LegacyResponse<Any?>> ->
                if(result is Either.Left) {
                    val mensagemErro = PreferencesUtil.getPref(AldeVo.getAppContext(), Preferences.MENSAGEM, "")
                    if(mensagemErro != "") errorcallback(mensagemErro) else errorcallback(result.a.toString())
                }  else if (result is Either.Right) {
                    successCallback()
                }
            }
            api3.put("taxista/cartao", OkHelper.gson.toJson(card), { x: Either<IOException, okhttp3.Response> ->
                if (x is Either.Left) {
                    callback(ErrorT.Exception(x.a).left())
                } else if (x is Either.Right) {
                    try {
                        if (!x.b.isSuccessful) {
                            val s = x.b.body?.string()
                            if (OkHelper.gson.fromJson(s, DeslogarReturn::class.java).deslogar == true) {
                                Logout.fullLogout()
                            }
                            throw Exception("OtherException")
                        }
                        val s = x.b.body?.string()
                        val dr = OkHelper.gson.fromJson(s, DeslogarReturn::class.java)
                        if (s != null) {
                            val json = JSONObject(s)
                            // keep the server message so the error callback can show it
                            if (s.contains("mensagem")) {
                                val mensagem = json.optString("mensagem", "")
                                PreferencesUtil.savePref(AldeVo.getAppContext(), Preferences.MENSAGEM, mensagem)
                            }
                        }
                        if (dr.deslogar == true) {
                            Logout.fullLogout()
                        } else {
                            val response = OkHelper.gson.fromJson<LegacyResponse<Any?>>(s,
                                    TypeToken.getParameterized(LegacyResponse::class.java, Any::class.java).type)
                            callback(response.right())
                        }
                    } catch (e: Exception) {
                        e.message?.let { Log.e("Data err excp ", it) }
                        callback(ErrorT.Exception(e).left())
                    }
                }
            })
        }
        )
    }

    /**
     * Unlike the two PUT methods, the error side here never consults the message stored in
     * preferences; it reports the ErrorT or the response's erroTipo directly.
     */
    fun getPrepaidCard(
        successCallback: (Card) -> Unit, errorcallback: (String) -> Unit
    ) {
        doAsync(
                {errorcallback(it.toString())}, {

            val callback = proxyCallback {
                result: Either<ErrorT, LegacyResponse<Card>> ->
                if(result is Either.Left) {
                   errorcallback(result.a.toString())
                } else if(result is Either.Right){
                    if(result.b.erro == true) {
                        errorcallback(result.b.erroTipo ?: "")
                    }else {
                        // A success without data still reaches the caller as a default Card().
                        successCallback(result.b.data ?: Card())
                    }
                }
            }
            // The !! throws if base URL plus path does not parse as an HTTP URL; that throw
            // happens inside doAsync, so errorcallback receives it.
            val url = (api3.baseUrl + "/taxista/cartao").toHttpUrlOrNull()!!
            val request = okhttp3.Request.Builder()
                    .url(url.newBuilder().addQueryParameter("country", "BR").build())
                    .get()
                    .build()
            // enqueue runs the Callback on OkHttp's dispatcher thread, so delivery to the UI
            // depends on threadLambda in proxyCallback.
            api3.client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    callback(ErrorT.NetworkError.left())
                }

                override fun onResponse(call: Call, response: okhttp3.Response) {
                    try {
                        val s = response.body?.string()
                        if (response.isSuccessful) {
                            // On a 2xx status the deslogar flag is checked first; a logout here
                            // delivers nothing to the caller.
                            if (OkHelper.gson.fromJson(s, DeslogarReturn::class.java).deslogar == true) {
                                Logout.fullLogout()
                            } else {
                                try {
                                    callback(OkHelper.gson.fromJson<LegacyResponse<Card>>(s,
                                            TypeToken.getParameterized(LegacyResponse::class.java, Card::class.java).type).right())
                                } catch (e: Exception) {
                                    callback(ErrorT.Exception(e).left())
                                }
                            }
                        } else if (OkHelper.gson.fromJson(s, DeslogarReturn::class.java).deslogar == true) {
                            Logout.fullLogout()
                        } else {
                            try {
                                // The non-2xx body is kept as a parsed JsonElement inside
                                // ApplicationError, so errorcallback shows that error's string
                                // form.
                                val element = OkHelper.gson.fromJson(s, JsonElement::class.java)
                                callback(ErrorT.ApplicationError(element).left())
                            } catch (e: Exception) {
                                callback(ErrorT.Exception(e).left())
                            }
                        }
                    } catch (e: Exception) {
                        // The outer catch covers failures in reading the body and in the deslogar
                        // parse itself.
                        callback(ErrorT.Exception(e).left())
                    }
                }
            })

        }


        )
    }

    /**
     * Maps a finished Either to the two-callback style: the error side reports the ErrorT's
     * string, and a response with erro set reports its mensagem or an empty string; any other
     * response calls successCallback.
     */
    fun <T> processGenRes(
        e: Either<ErrorT, LegacyResponse<T>>,
        successCallback: () -> Unit,
        errorcallback: (String) -> Unit
    ){
        e.unwrap(
            {
                errorcallback(it.toString())
            },
            {
                if(it.erro == true) {
                    Log.d("PREPAID", "ERRROR" + (it.mensagem ?: ""))
                    errorcallback(it.mensagem ?: "")
                }else {
                    successCallback()
                }
            }
        )
    }

    /**
     * If already detached, a no-op is returned so nothing runs at all. When threadLambda exists,
     * the detached check sits inside the posted block, so it is evaluated when that block finally
     * runs, not when the result arrived.
     */
    private fun <T> proxyCallback(callback : (T) -> Unit) : (T) -> Unit {
        // The detached flag is read when the proxy is built and again when a result arrives, so
        // a proxy returned before detach() delivers nothing once detached.
        if(detached) {
            Log.e("RegisterFacade", "Detached")
            return {}
        }
        return if(threadLambda != null) {
            {
                t: T ->
                threadLambda.invoke({
                    if (!detached) callback(t)
                })
            }
        }
        else {
            { t: T -> if (!detached) callback(t) }
        }
    }

    /**
     * No method clears the flag, so after this call the facade delivers no further results through
     * proxyCallback.
     */
    fun detach() {
        detached = true
    }

    companion object {
        val TRUE_LEGACY = "1"
        val FALSE_LEGACY = "0"
    }
}
