/*
 * Two static calls keep the driver's session in step with the backend. One posts an
 * IndexTaxistaRequest to the index endpoint. The other refreshes the session hash stored on the
 * Taxista singleton once its refresh time has passed. Errors in both are only logged to
 * Crashlytics; no caller error listener is involved.
 */
package br.com.aldevo.taxista.service;

import br.com.aldevo.taxista.communication.request.IndexTaxistaRequest;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.custom.volley.CustomRequest;
import br.com.aldevo.taxista.util.custom.volley.CustomRequestHeaders;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import org.json.JSONObject;

public class StatusTaxistaService {

	public static void indexTaxista(IndexTaxistaRequest request, Listener<JSONObject> listener) {
		// Form parameters come from the request object's name-value pairs, and only a successful
		// reply reaches the caller's listener.
		CustomRequest cr = new CustomRequest(Method.POST, Urls.INSTANCE.getTaxista_index(), request.getNameValuePair(), listener,
				new ErrorListener() {
			@Override
			public final void onErrorResponse(VolleyError error) {
				Crashlytics.getInstance().core.logException(error);
			}
		});
		MyVolley.getRequestQueue().add(cr);
	}

	public static void atualizaHash() {
		// This runs only when the stored refresh time lies in the past. For example, a stored 1000
		// with the clock at 5000 gives -4000, so the PUT is sent.
		if (Taxista.getInstance().getTimeAtualizaHash() - System.currentTimeMillis() < 0) {
			CustomRequestHeaders cte = new CustomRequestHeaders(Method.PUT, Urls.INSTANCE.getUrl_hash(), "", new Listener<JSONObject>() {
				@Override
				public final void onResponse(JSONObject response) {
					try {
						if (response.getBoolean("status")) {
							if (response.getBoolean("status")) {
								// The new hash is taken from data.hash. A reply without it throws,
								// and the old hash stays.
								String hash = response.getJSONObject("data").getString("hash");

								Taxista.getInstance().setHash(hash);
							}
						}
					} catch (Exception e) {
						Crashlytics.getInstance().core.logException(e);
					}
				}


			}, new ErrorListener() {
				@Override
				public final void onErrorResponse(VolleyError error) {
					Crashlytics.getInstance().core.logException(error);
				}
			});
			MyVolley.getRequestQueue().add(cte);
		}
	}
}
