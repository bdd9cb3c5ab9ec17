/*
 * Requests a password reset for a username by posting it as the single "usuario" parameter. It
 * reports back through two string listeners: the server's "mensagem" text on success, or the fixed
 * key "erro_conexao" on failure. The request is tagged "recuperar_senha" so it can be cancelled by
 * tag.
 */
package br.com.aldevo.taxista.service;

import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.custom.volley.CustomRequest;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RecuperarSenhaService {
	public void recuperarSenha(String usuario, final Listener<String> listener, final Listener<String> listenerErro) {
		CustomRequest request = new CustomRequest(Method.POST, Urls.INSTANCE.getLogin_recuperar(), getParametrosRecuperarSenha(usuario), new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject json) {
				try {
					// A reply with no "mensagem" field yields an empty string, not an error.
					listener.onResponse(json.optString("mensagem", ""));
				} catch (NullPointerException e) {
					// A null response object lands here and is treated like a connection failure.
					listenerErro.onResponse("erro_conexao");
				}
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError erro) {
				Crashlytics.getInstance().core.logException(erro);
				// Network errors are logged and then reported with the same "erro_conexao" key, so
				// the caller cannot tell the two failure paths apart.
				listenerErro.onResponse("erro_conexao");
			}
		});

		request.setTag("recuperar_senha");
		MyVolley.getRequestQueue().add(request);
	}

	private List<NameValuePair> getParametrosRecuperarSenha(String usuario) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("usuario", usuario));

		return params;
	}
}
