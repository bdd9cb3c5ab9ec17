/*
 * Sends inbox requests through the shared Volley queue: a page of messages, one message by id, and
 * a count of unread messages. The first two POST the driver's hash as a form parameter with a
 * 60-second timeout and one retry. The unread check sends a GET with no body through the
 * header-based request. In the list call, parsing failures are recorded to Crashlytics and turned
 * into an error callback, so callers handle a single failure path.
 */
package br.com.aldevo.taxista.messages

import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.model.gson.Mensagem
import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.util.custom.volley.CustomRequest
import br.com.aldevo.taxista.util.custom.volley.CustomRequestHeaders
import br.com.aldevo.taxista.util.custom.volley.MyVolley
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import org.apache.http.NameValuePair
import org.apache.http.message.BasicNameValuePair
import org.json.JSONException
import org.json.JSONObject

class MessageServiceImpl : MessagesService {

    /**
     * Requests a page of at most 20 messages starting at offset, which is sent unchanged as a
     * string form value.
     */
    fun requisicaoMensagens(
        offset: String,
        sucesso: Response.Listener<ArrayList<Mensagem>>,
        erro: Response.ErrorListener
    ) {

        val params = ArrayList<NameValuePair>().apply {
            add(BasicNameValuePair("hash", Taxista.getInstance().hash))
            add(BasicNameValuePair("offset", offset))
            add(BasicNameValuePair("limit", "20"))
        }

        val requestMensagem = CustomRequest(
            Request.Method.POST,
            Urls.url_mensagens_inbox,
            params,
            { response ->
                val listType = object : TypeToken<ArrayList<Mensagem>>() {}.type

                try {
                    // Only the mensagens array is parsed. A missing key throws JSONException and
                    // malformed entries throw JsonSyntaxException, while a null Gson result
                    // becomes an empty list.
                    sucesso.onResponse(Gson().fromJson(response.getJSONArray("mensagens").toString(), listType) ?: ArrayList())
                } catch (e: JSONException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    erro.onErrorResponse(VolleyError())
                } catch (e: JsonSyntaxException) {
                    FirebaseCrashlytics.getInstance().recordException(e)
                    erro.onErrorResponse(VolleyError())
                }

            },
            erro

        )

        // 60000 ms initial timeout and one retry; the backoff multiplier of 1 keeps the retry's
        // timeout at the same 60000 ms.
        requestMensagem.retryPolicy = DefaultRetryPolicy((60 * 1000), 1, 1f)

        MyVolley.getRequestQueue().add(requestMensagem)
    }

    /**
     * Hands the raw JSON of a single message to the caller without parsing it.
     */
    fun requisicaoMensagemEspecifica(
        id: String,
        sucessoMensagensRequest: Response.Listener<JSONObject>,
        erroMensagensRequest: Response.ErrorListener
    ) {
        val params = ArrayList<NameValuePair>().apply {
            add(BasicNameValuePair("hash", Taxista.getInstance().hash))
            add(BasicNameValuePair("idMensagem", id))
        }
        val requestMensagem = CustomRequest(
            Request.Method.POST,
            Urls.url_mensagens_inbox_especifica,
            params,
            sucessoMensagensRequest,
            erroMensagensRequest
        )

        requestMensagem.retryPolicy = DefaultRetryPolicy((60 * 1000), 1, 1f)

        MyVolley.getRequestQueue().add(requestMensagem)
    }

    override fun checkForUnreadMessages(success: (Int) -> Unit) {
        val request = CustomRequestHeaders(
            Request.Method.GET,
            Urls.url_verificar_mensagens_novas,
            null,
            Response.Listener {
                val data = it.optJSONObject("data")
                // success fires only when status is true and a data object exists; getInt throws
                // if total is absent.
                if (it.optBoolean("status")) {
                    if (data != null) {
                        success(data.getInt("total"))
                    }
                }
            },
            Response.ErrorListener {
                // Errors are ignored; the check simply reports nothing
            }
        )

        MyVolley.getRequestQueue().add(request)
    }

}
