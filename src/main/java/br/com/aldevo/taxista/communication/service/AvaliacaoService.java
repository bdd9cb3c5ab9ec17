/*
 * Sends passenger-rating calls to the server through the shared Volley queue from MyVolley.
 * verificaAvaliacaoPassageiro posts the request's form pairs and, when the reply's "status" is
 * true, turns its "info" object into an AvaliacaoModel with Gson. salvarAvaliacao posts the rating
 * and hands the raw JSON reply to the caller's own listeners.
 */
package br.com.aldevo.taxista.communication.service;

import br.com.aldevo.taxista.communication.request.AvaliarPassageiroRequest;
import br.com.aldevo.taxista.communication.request.VerificaAvaliacaoPassageiroRequest;
import br.com.aldevo.taxista.model.AvaliacaoModel;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.custom.volley.CustomRequest;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import org.json.JSONObject;

public class AvaliacaoService {

    /**
     * Every outcome reaches successListener: the parsed model on success, and null for a false
     * status, a parse failure or a network error.
     */
    public static void verificaAvaliacaoPassageiro(VerificaAvaliacaoPassageiroRequest request, final Response.Listener<AvaliacaoModel> successListener, Response.ErrorListener errorListener) {
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, Urls.INSTANCE.getAvaliacao_info(), request.getNameValuePair(), new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // getBoolean throws if "status" is missing or not a boolean, and the catch
                    // below turns that into a null result.
                    if (response.getBoolean("status")) {
                        Gson gson = new Gson();
                        // "info" must be a JSON object; getJSONObject throws otherwise, which also
                        // ends in the catch.
                        AvaliacaoModel avaliacao = gson.fromJson(response.getJSONObject("info").toString(), AvaliacaoModel.class);
                        successListener.onResponse(avaliacao);
                    } else {
                        successListener.onResponse(null);
                    }
                } catch (Exception e) {
                    Crashlytics.getInstance().core.logException(e);
                    successListener.onResponse(null);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are logged to Crashlytics and then reported exactly like a false
                // status, as null to successListener.
                Crashlytics.getInstance().core.logException(error);
                successListener.onResponse(null);
            }
        });

        MyVolley.getRequestQueue().add(jsObjRequest);

    }

    /**
     * No parsing happens here: listener gets the raw JSONObject and errorListener gets Volley
     * errors. There is no tag, so repeated calls all stay queued.
     */
    public static void salvarAvaliacao(AvaliarPassageiroRequest avaliarPassageiroRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        CustomRequest request = new CustomRequest(Request.Method.POST, Urls.INSTANCE.getSalvar_avaliacao(), avaliarPassageiroRequest.getNameValuePair(), listener, errorListener);
        MyVolley.getRequestQueue().add(request);
    }

}
