/*
 * Posts the caller's login form parameters to the driver login endpoint on the shared MyVolley
 * queue and passes the JSON reply or error straight to the caller's listeners. The request is
 * tagged "login" so it can be cancelled by tag, and response caching is turned off.
 */
package br.com.aldevo.taxista.service;

import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.custom.volley.CustomRequest;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class LoginService {
	public void loginUsuarioPrincipal(List<NameValuePair> params, Listener<JSONObject> listener, ErrorListener errorListener) {
		CustomRequest cr = new CustomRequest(Method.POST, Urls.INSTANCE.getTaxista_login(), params, listener, errorListener);

		cr.setTag("login");
		cr.setShouldCache(false);
		MyVolley.getRequestQueue().add(cr);
	}
}
