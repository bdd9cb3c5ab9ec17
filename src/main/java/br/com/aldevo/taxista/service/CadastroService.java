/*
 * Sends a taxi driver's registration data to the server and reads it back, using Volley requests
 * added to the shared queue from MyVolley. Profile updates and discount changes both go through
 * doRequest as a PUT of a JSON string. Their outcome, success or failure, reaches the caller's
 * single listener as an AtualizarCadastroResponse. Loading the profile, new registration and CPF
 * lookup report through separate success and error listeners. The bank list is fetched through
 * ServiceModel and turned into an id-to-name map. The class keeps no fields; earlier CPF lookups
 * are cancelled through a request tag.
 */
package br.com.aldevo.taxista.service;

import br.com.aldevo.taxista.R;
import br.com.aldevo.taxista.communication.response.AtualizarCadastroResponse;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.model.gson.cadastro.Dados;
import br.com.aldevo.taxista.model.gson.cadastro.DadosCadastroTaxista;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.Util;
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

import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CadastroService {
	
	public static void atualizarCadastro(Dados dados, final Listener<AtualizarCadastroResponse> listener) {
		// dados, its taxista and the photo must be non-null, because contains is called on them.
		// Any photo that is not a base64 JPEG data URI, such as a plain image address, is blanked
		// before serializing, so only a newly encoded photo is sent.
		if (!dados.getTaxista().getFoto().contains("data:image/jpeg;base64,")) dados.getTaxista().setFoto("");
		doRequest(new Gson().toJson(dados), listener);
	}
	
	public static void atualizarDesconto(int desconto, final Listener<AtualizarCadastroResponse> listener) {
		// The JSON is built by string concatenation and the number is sent as a string: for
		// example, 10 becomes {"carro":{"desconto":"10"}}.
		doRequest("{\"carro\":{\"desconto\":\"" + desconto + "\"}}", listener);
	}
	
	/**
	 * Success and failure both end in listener.onResponse, so callers must read the model's status
	 * and message to tell them apart. No retry policy is set here, so Volley's default applies.
	 */
	private static void doRequest(String parametros, final Listener<AtualizarCadastroResponse> listener) {
		CustomRequestHeaders req =
			new CustomRequestHeaders(Method.PUT, Urls.INSTANCE.getUrl_atualizar_taxista(), parametros,
				new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						AtualizarCadastroResponse modelResponse = new AtualizarCadastroResponse();
						// A missing or non-boolean status reads as false, and a missing message
						// reads as an empty string.
						modelResponse.setStatus(response.optBoolean("status", false));
						modelResponse.setMensagem(response.optString("mensagem", ""));
						listener.onResponse(modelResponse);
					}
				},
				new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Crashlytics.getInstance().core.logException(error);
						AtualizarCadastroResponse modelResponse = new AtualizarCadastroResponse();
						// On a network or HTTP error, only the message is set, to the localized
						// connection-problem text; status is left untouched.
						modelResponse.setMensagem(AldeVo.getAppContext().getResources()
	                        .getString(R.string.mensagem_problema_de_conexao));
						listener.onResponse(modelResponse);
					}
				});
		MyVolley.getRequestQueue().add(req);
	}

    public void getDadosCadastrado(final Listener<Dados> sucessoListener, final ErrorListener errorListener) {
        // The GET uses the same address that doRequest sends its PUT to.
        CustomRequestHeaders req = new CustomRequestHeaders(Method.GET, Urls.INSTANCE.getUrl_atualizar_taxista(), new Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    DadosCadastroTaxista taxistaLogin = new Gson()
                            .fromJson(jsonObject.toString(), DadosCadastroTaxista.class);


                    // Data is delivered only when the server reports success and the driver is not
                    // blocked. Otherwise the server's message is passed to errorListener inside a
                    // VolleyError.
                    if (taxistaLogin.isStatus() && !taxistaLogin.isBloqueado()) {
						Dados dados = taxistaLogin.getDados();
                        try {
                            // keep only the digits of the CEP, including leading zeros
                            if (!Util.isNullOrEmpty(dados.getTaxista().getCep())) {
                                // Example: "01310-100" becomes "01310100" and is stored as
                                // "01310100".
                                String cep = dados.getTaxista().getCep().replace("-", "");
                                // The parse only validates the value and its result is discarded,
                                // so the string with its leading zeros is what gets stored. Any
                                // non-digit text throws and is caught below, which clears the CEP.
                                Integer.parseInt(cep);
                                dados.getTaxista().setCep(cep);
                            }
                        } catch (Exception e) {
                            dados.getTaxista().setCep("");
                        }
                        sucessoListener.onResponse(dados);
                    } else {
                        Crashlytics.getInstance().core.logException(new RuntimeException("-Tratar erro buscando dados cadastro-> " + jsonObject.toString()));
                        errorListener.onErrorResponse(new VolleyError(taxistaLogin.getMensagem()));
                    }
                } catch (Throwable t) {
                    Crashlytics.getInstance().core.logException(new RuntimeException("-Throwable erro buscando dados cadastro->" + jsonObject.toString()));
                    errorListener.onErrorResponse(new VolleyError("Erro buscar dados do cadastro"));
                }
            }
        }, errorListener);

        // Allows 60 seconds per attempt and one retry, with a backoff multiplier of 1, so the
        // retry also gets 60 seconds.
        req.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
        MyVolley.getRequestQueue().add(req);

    }

    public void realizaCadastro(List<NameValuePair> param, Listener<JSONObject> listener, ErrorListener errorListener) {
        // Sends the name/value pairs as a POST, while the other calls in this class send a JSON
        // string body.
        CustomRequest req = new CustomRequest(Method.POST, Urls.INSTANCE.getTaxista_cadastro(), param, listener, errorListener);
        req.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
        // Caching is turned off so that the registration response is never served from Volley's
        // cache.
        req.setShouldCache(false);
        MyVolley.getRequestQueue().add(req);

    }

    public void verificaCpf(String cpf, Listener<JSONObject> listener, ErrorListener errorListener) {
        String TAG = "buscando_cpf";
        // Cancelling by tag first means only the latest lookup's listener is called. For example,
        // typing two CPFs quickly delivers the result for the second one only.
        MyVolley.getRequestQueue().cancelAll(TAG);

        JSONObject object = new JSONObject();
        try {
            // Dots and hyphens are stripped: for example, "123.456.789-09" becomes "12345678909".
            // A null cpf throws here and is logged, and the request is still sent with body "{}".
            cpf = cpf.replace(".", "").replace("-","").trim();
            object.put("cpf", cpf);
        } catch (Exception e) {
            Crashlytics.getInstance().core.logException(e);
        }

        CustomRequestHeaders req = new CustomRequestHeaders(Method.POST, Urls.INSTANCE.getUrl_cpf(), object.toString(), listener, errorListener);
        req.setTag(TAG);
        MyVolley.getRequestQueue().add(req);

    }

	public void getListaBancos(final Listener<HashMap<Integer, String>> sucessoListerner,
		final ErrorListener errorListener) {

		ServiceModel.enviaRequisicao(Method.GET, Urls.INSTANCE.getUrl_get_banco(), "", new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {

				try {
					HashMap<Integer, String> map = new HashMap<Integer, String>();
	
					// When status is false, an empty map is passed to the success listener, not to
					// the error listener.
					if (response.getBoolean("status")) {
						final JSONArray localJsonArray = response.getJSONArray("data");
	
						for (int i = 0; i < localJsonArray.length(); i++) {
	
							final JSONObject localJsonObject = localJsonArray.getJSONObject(i);
	
							String nomeBanco = localJsonObject.getString("nome");
                            // If an id appears more than once, the later name replaces the earlier
                            // one.
                            map.put(localJsonObject.getInt("id"), nomeBanco);
						}
					}
					sucessoListerner.onResponse(map);
				} catch (Exception e) {
					// The error text is the exception's cause, or an empty string when there is no
					// cause.
					errorListener.onErrorResponse(new VolleyError(e.getCause() != null ? e.getCause()
								.toString() : ""));
				}
			}
		}, errorListener);
	}
}
