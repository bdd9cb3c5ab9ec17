/*
 * Talks to the inbox endpoints: pages of messages, one message by id, and a count of unread
 * messages. The paging call posts the session hash with the offset and a page size of 20, then
 * converts the "mensagens" array into Mensagem objects with Gson. The single-message call returns
 * raw JSON. The unread check fills in the QuantidadeMensagens model held by
 * MensagensInboxController and hands that same object to the listener. Each call waits 60 seconds
 * with one retry on the MyVolley queue.
 */
package br.com.aldevo.taxista.service;

import br.com.aldevo.taxista.controle.MensagensInboxController;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.model.gson.Mensagem;
import br.com.aldevo.taxista.model.sql.QuantidadeMensagens;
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

public class MensagemService {
	public void requisicaoMensagens(String offset, final Listener<ArrayList<Mensagem>> sucesso, final ErrorListener erro){
		List<NameValuePair> parametros = new ArrayList<NameValuePair>();
		parametros.add(new BasicNameValuePair("hash", Taxista.getInstance().getHash()));
		parametros.add(new BasicNameValuePair("offset", offset));
		parametros.add(new BasicNameValuePair("limit", "20"));


		CustomRequest request = new CustomRequest(Method.POST, Urls.INSTANCE.getUrl_mensagens_inbox(), parametros, new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject json) {

				// The TypeToken keeps the ArrayList<Mensagem> element type, so Gson builds
				// Mensagem objects.
				Type tipoLista = new TypeToken<ArrayList<Mensagem>>() {
				}.getType();

				try {
					ArrayList<Mensagem> mensagens = new Gson().fromJson(json.getJSONArray("mensagens").toString(), tipoLista);
					// The success listener always receives a non-null list.
					sucesso.onResponse(mensagens == null ? new ArrayList<Mensagem>() : mensagens);
				} catch (JSONException e) {
					Crashlytics.getInstance().core.logException(e);
					// A reply without a "mensagens" array is reported as an empty VolleyError on
					// the caller's error listener.
					erro.onErrorResponse(new VolleyError());
				}
			}
		}, erro);

		DefaultRetryPolicy policy = new DefaultRetryPolicy(60 * 1000, 1, 1);
		request.setRetryPolicy(policy);

		MyVolley.getRequestQueue().add(request);
	}
	
	public void requisicaoMensagemEspecifica(String idMensagem, Listener<JSONObject> listener, ErrorListener erro){
		List<NameValuePair> parametros = new ArrayList<NameValuePair>();
		parametros.add(new BasicNameValuePair("hash", Taxista.getInstance().getHash()));
		// Unlike the paging call, the raw JSON response reaches the listener unparsed.
		parametros.add(new BasicNameValuePair("idMensagem", idMensagem));
		
		CustomRequest request = new CustomRequest(Method.POST, Urls.INSTANCE.getUrl_mensagens_inbox_especifica(), parametros, listener, erro);
		
		DefaultRetryPolicy policy = new DefaultRetryPolicy(60 * 1000, 1, 1);
		request.setRetryPolicy(policy);
		
		MyVolley.getRequestQueue().add(request);
	}

	public void verificaPossuiMensagensNovas(final Listener<QuantidadeMensagens> sucesso, ErrorListener errorListener) {
		JSONObject json = new JSONObject();
		// The request carries only an empty JSON object, "{}", as its body.
		CustomRequestHeaders request = new CustomRequestHeaders(Method.GET, Urls.INSTANCE.getUrl_verificar_mensagens_novas(), json.toString(), new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					JSONObject json = response.optJSONObject("data");
					// Only a reply with status true and a "data" object reaches the listener. In
					// every other case the success listener is not called at all.
					if(response.optBoolean("status",false)){
						if(json != null) {
							int data = json.getInt("total");
							// The controller's model instance is updated in place, so the listener
							// and the controller share the same object.
							QuantidadeMensagens quantidadeMensagens = MensagensInboxController.getInstance().getQuantidadeMensagensModel();

							// The Taxista id is held as text. A non-numeric id throws here and
							// ends in the null response below.
							quantidadeMensagens.setId(Integer.parseInt(Taxista.getInstance().getId()));
							quantidadeMensagens.setQuantidadeMensagensNovas(data);

							sucesso.onResponse(quantidadeMensagens);
						}
					}
				} catch (Exception e) {
					// Parse failures, such as a missing "total", give null on the success listener
					// instead of calling the error listener.
					sucesso.onResponse(null);
				}
			}
		}, errorListener);

		DefaultRetryPolicy policy = new DefaultRetryPolicy(60 * 1000, 1, 1);
		request.setRetryPolicy(policy);
		MyVolley.getRequestQueue().add(request);
	}
}
