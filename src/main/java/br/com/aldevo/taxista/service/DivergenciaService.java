/*
 * Sends the driver's rating and divergence requests to the server with Volley. Each method builds
 * one request, adds it to the shared queue from MyVolley and passes the raw JSON response straight
 * to the caller's listeners. The class keeps no state, so its methods can be called in any order.
 */
package br.com.aldevo.taxista.service;

import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.custom.volley.CustomRequest;
import br.com.aldevo.taxista.util.custom.volley.CustomRequestHeaders;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class DivergenciaService {

    /**
     * The name/value pairs are sent as a POST to the rating-info address.
     */
    public void reqAvaliacaoInfo(List<NameValuePair> param, Listener<JSONObject> listener, ErrorListener errorListener) {
        String url = Urls.INSTANCE.getAvaliacao_info();

        CustomRequest req = new CustomRequest(Method.POST, url, param,
                listener, errorListener);

        MyVolley.getRequestQueue().add(req);
    }

    /**
     * param is not put into the request, which is a GET with no body.
     */
    public void reqCategoriaDivergencia(List<NameValuePair> param, Listener<JSONObject> listener,
                                        ErrorListener errorListener) {

        String url = Urls.INSTANCE.getUrl_get_categoria_divergencia();

        CustomRequestHeaders req = new CustomRequestHeaders(Method.GET, url, listener, errorListener);
        MyVolley.getRequestQueue().add(req);
    }

    public void salvarDivergencia(JSONObject object, Listener<JSONObject> listener,
                                  ErrorListener errorListener) {

        String url = Urls.INSTANCE.getUrl_salvar_divergencia();

        // The JSONObject is sent as a string body.
        CustomRequestHeaders req = new CustomRequestHeaders(Method.POST, url, object.toString(), listener, errorListener);
        MyVolley.getRequestQueue().add(req);
    }

    public void buscaListaDivergenciaTaxista(final Listener<JSONObject> listener,
                                             final ErrorListener errorListener) {

        // Uses the category address with "1" appended, sending an empty body.
        String url = Urls.INSTANCE.getUrl_get_categoria_divergencia() + "1";

        CustomRequestHeaders req = new CustomRequestHeaders(Method.GET, url, "", listener,
                errorListener);
        MyVolley.getRequestQueue().add(req);

    }

}
