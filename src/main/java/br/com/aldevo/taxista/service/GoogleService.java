/*
 * Builds Google Maps web-service URLs for reverse geocoding and the distance matrix, and queues
 * GET requests on the shared MyVolley queue. Results and failures go to the caller's listeners.
 * Both methods use the same 20-second, one-retry policy and ask for Portuguese (Brazil) text.
 */
package br.com.aldevo.taxista.service;

import br.com.aldevo.taxista.util.custom.volley.CustomRequestGoogle;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import org.json.JSONObject;

public class GoogleService {
	public void buscaEnderecoPeloLatLon(String lat, String lon, Listener<JSONObject> listener, ErrorListener erro) {
		String url = "http://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lon + "&sensor=true&language=pt-BR";

		// Parsing here means a non-numeric lat or lon throws NumberFormatException before any
		// request is queued. The numeric values are passed to CustomRequestGoogle along with the
		// URL.
		double latitud = Double.parseDouble(lat);
		double longitud = Double.parseDouble(lon);

		CustomRequestGoogle request = new CustomRequestGoogle(Request.Method.GET, url, latitud, longitud, listener, erro);

		// The first timeout is 20000 ms, with one retry and a backoff multiplier of 1. Volley
		// grows the timeout by itself times the multiplier, so the retry waits up to 40000 ms.
		DefaultRetryPolicy policy = new DefaultRetryPolicy(20 * 1000, 1, 1);

		request.setRetryPolicy(policy);
		MyVolley.getRequestQueue().add(request);
	}

	public void verificaDistanciaMaps(String parametroOrigem, String parametroDestino, Listener<JSONObject> listener, ErrorListener erro) {
		// Each parameter must already hold its query key and value, because both are joined with &
		// unchanged and nothing here encodes them.
		String url = "http://maps.googleapis.com/maps/api/distancematrix/json?" + parametroOrigem + "&" + parametroDestino + "&language=pt-BR&sensor=true";

		CustomRequestGoogle request = new CustomRequestGoogle(Request.Method.GET, url, listener, erro);

		DefaultRetryPolicy policy = new DefaultRetryPolicy(20 * 1000, 1, 1);
		request.setRetryPolicy(policy);
		MyVolley.getRequestQueue().add(request);
	}
}
