/*
 * Posts the driver's status change to the server through MyVolley's shared queue and turns the
 * reply into a StatusTaxistaResponse with Gson.
 */
package br.com.aldevo.taxista.communication.service;

import br.com.aldevo.taxista.communication.request.StatusTaxistaRequest;
import br.com.aldevo.taxista.communication.response.StatusTaxistaResponse;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.custom.volley.CustomRequest;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TelaInicialService {

	/**
	 * The status change is posted to Urls.INSTANCE.getPrivacidade() with only the hash and idPrivacidade. The
	 * listener gets the parsed reply when "status" is true, and null otherwise or on a parse
	 * failure.
	 */
	public static void alterarStatus(StatusTaxistaRequest statusTaxistaRequest, final Response.Listener<StatusTaxistaResponse> listener, Response.ErrorListener errorListener) {
		// Cancelling before the add means rapid toggles leave only the last status change queued,
		// and the listeners of an earlier one are not called.
		MyVolley.getRequestQueue().cancelAll("informando_status");
		String url = Urls.INSTANCE.getPrivacidade();
		List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();
		// Only these two pairs are sent; nothing else on statusTaxistaRequest goes into the body.
		params.add(new BasicNameValuePair("hash", statusTaxistaRequest.getHash()));
		params.add(new BasicNameValuePair("idPrivacidade", statusTaxistaRequest.getIdPrivacidade()));

		CustomRequest request = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response != null && response.optBoolean("status")) {
						Gson gson = new Gson();
						StatusTaxistaResponse statusTaxistaResponse = gson.fromJson(response.toString(), StatusTaxistaResponse.class);
						listener.onResponse(statusTaxistaResponse);
					} else {
						listener.onResponse(null);
					}
				} catch (Exception e) {
					// A parse failure is logged and reported to listener as null, the same as a
					// false status.
					Crashlytics.getInstance().core.logException(e);
					listener.onResponse(null);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Transport failures bypass listener and reach the caller's errorListener
				// unchanged.
				errorListener.onErrorResponse(error);
			}
		});

		// This tag must match the cancelAll string above; no retry policy is set, so Volley's
		// default applies.
		request.setTag("informando_status");

		MyVolley.getRequestQueue().add(request);

	}
	
}
