/*
 * Loads the driver's notifications a page at a time. It posts the session hash, a fixed limit of
 * 20 and the caller's offset, reads the "historico" array from the reply and converts it to
 * Notificacao objects with Gson. Results go to the caller's success listener and a malformed reply
 * goes to the error listener. The request waits 60 seconds and retries once on the MyVolley queue.
 */
package br.com.aldevo.taxista.service;

import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.model.gson.Notificacao;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.custom.volley.CustomRequest;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificacaoService {
    public void getNotificacoes(String offset, final Listener<ArrayList<Notificacao>> sucesso, final ErrorListener erro) {

        List<NameValuePair> parametros = new ArrayList<NameValuePair>();
        parametros.add(new BasicNameValuePair("hash", Taxista.getInstance().getHash()));
        parametros.add(new BasicNameValuePair("limit", "20"));
        // The offset counts items, not pages: the third page of 20 starts at offset 40.
        parametros.add(new BasicNameValuePair("offset", offset));

        CustomRequest request = new CustomRequest(Method.POST, Urls.INSTANCE.getUrl_notificacoes(), parametros, new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {

                // Without the TypeToken, Gson could not tell that the list elements are
                // Notificacao.
                Type tipoLista = new TypeToken<ArrayList<Notificacao>>() {
                }.getType();

                try {
                    // The array is read under the key "historico". Turning it back into text lets
                    // Gson parse it as a typed list, and the null guard ensures the listener
                    // always gets a list.
                    ArrayList<Notificacao> notificacoes = new Gson().fromJson(json.getJSONArray("historico").toString(), tipoLista);
                    sucesso.onResponse(notificacoes == null ? new ArrayList<Notificacao>() : notificacoes);
                } catch (JSONException e) {
                    Crashlytics.getInstance().core.logException(e);
                    // JSON errors are logged to Crashlytics and reported as an empty VolleyError,
                    // the same shape callers see for a network failure.
                    erro.onErrorResponse(new VolleyError());
                }
            }
        }, erro);

        DefaultRetryPolicy policy = new DefaultRetryPolicy(60 * 1000, 1, 1);
        request.setRetryPolicy(policy);

        MyVolley.getRequestQueue().add(request);
    }
}
