/*
 * Fetches the driver's ride history in pages and deletes single history entries through the
 * backend, queueing both on the shared MyVolley queue. The listing call posts the session hash
 * with a fixed page size of 20 and the caller's offset. It then turns the "historico" JSON array
 * into HistoricoCorrida objects with Gson before calling the success listener. Both calls allow 60
 * seconds and one retry.
 */
package br.com.aldevo.taxista.service;

import br.com.aldevo.taxista.model.HistoricoCorrida;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.custom.volley.CustomRequest;
import br.com.aldevo.taxista.util.custom.volley.CustomRequestHeaders;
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

public class HistoricoCorridasService{

	public void getHistoricoCorridas(String offset, final Listener<ArrayList<HistoricoCorrida>> sucesso, final ErrorListener erro){

		List<NameValuePair> parametros = new ArrayList<NameValuePair>();
		// The hash is read from the Taxista singleton at the moment of the call, so it must
		// already be set.
		parametros.add(new BasicNameValuePair("hash", Taxista.getInstance().getHash()));
		parametros.add(new BasicNameValuePair("limit","20"));
		// The offset is passed through as text and the caller advances it, for example 0, 20, 40
		// for successive pages of 20.
		parametros.add(new BasicNameValuePair("offset",offset));

		CustomRequest request = new CustomRequest(Method.POST, Urls.INSTANCE.getUrl_historico_chamadas(), parametros, new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject json) {

				// The TypeToken keeps the generic element type, so Gson builds HistoricoCorrida
				// items rather than untyped maps.
				Type tipoLista = new TypeToken<ArrayList<HistoricoCorrida>>() {
				}.getType();
				
				try {
					ArrayList<HistoricoCorrida> historicoCorridas = new Gson().fromJson(json.getJSONArray("historico").toString(), tipoLista);
					// The null guard means the success listener always receives a list, which is
					// empty when nothing was returned.
					sucesso.onResponse(historicoCorridas == null ? new ArrayList<HistoricoCorrida>() : historicoCorridas);
				} catch (JSONException e) {
					Crashlytics.getInstance().core.logException(e);
					// A missing or non-array "historico" key is reported through the same error
					// listener as a network failure, as an empty VolleyError.
					erro.onErrorResponse(new VolleyError());
				}
			}
		}, erro);

		DefaultRetryPolicy policy = new DefaultRetryPolicy(60 * 1000, 1, 1);
		request.setRetryPolicy(policy);

		MyVolley.getRequestQueue().add(request);
	}

	public void apagarItemHistoricoCorridas(String id, Listener<JSONObject> listener, ErrorListener erro){
		// The entry id is appended straight to the base URL path. The raw JSON reply to the DELETE
		// goes to the caller's listener.
		String url = Urls.INSTANCE.getUrl_deleta_item_historico() + id;

		CustomRequestHeaders request = new CustomRequestHeaders(Method.DELETE, url , listener, erro);
		DefaultRetryPolicy policy = new DefaultRetryPolicy(60 * 1000, 1, 1);
		request.setRetryPolicy(policy);
		MyVolley.getRequestQueue().add(request);
	}
}
