/*
 * Static helpers that each wrap one request and put it on the shared MyVolley queue with the
 * caller's listeners; no retry policy is set here. The string-body variants use
 * CustomRequestHeaders, and the list variant uses CustomRequest with form name-value pairs.
 */
package br.com.aldevo.taxista.service;

import br.com.aldevo.taxista.util.custom.volley.CustomRequest;
import br.com.aldevo.taxista.util.custom.volley.CustomRequestHeaders;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class ServiceModel {
	public static void enviaRequisicao(int metodo, String url, String parametros, Listener<JSONObject> listener, ErrorListener error) {
		CustomRequestHeaders newRequest = new CustomRequestHeaders(metodo, url, parametros, listener, error);
		MyVolley.getRequestQueue().add(newRequest);
	}

	/**
	 * Use this variant when the endpoint expects name-value pairs instead of a string body.
	 */
	public static void enviaRequisicaoCustonRequest(int metodo, String url, List<NameValuePair> parametros, Listener<JSONObject> listener, ErrorListener error) {
		CustomRequest request = new CustomRequest(metodo, url, parametros, listener, error);
		MyVolley.getRequestQueue().add(request);
	}

	public static void enviaRequisicaoSemCache(int metodo, String url, String parametros, Listener<JSONObject> listener, ErrorListener error) {
		CustomRequestHeaders request = new CustomRequestHeaders(metodo, url, parametros, listener, error);
        // Turning off caching forces a network round trip each time; TaxistaColegaService uses
        // this for its PUT.
        request.setShouldCache(false);
		MyVolley.getRequestQueue().add(request);
	}
}
