/*
 * Finds suggested fellow drivers page by page and changes a colleague's contact situation. The
 * search issues an uncached GET tagged "buscandoTaxista" and sorts each reply into one of four
 * outcomes. These are a list of TaxistaColegaApoioModel parsed with Gson, an empty list, a
 * "deslogar" error, or an error carrying the server's message. The update sends the situation as a
 * JSON body in a PUT through ServiceModel.enviaRequisicaoSemCache.
 */
package br.com.aldevo.taxista.service;

import br.com.aldevo.taxista.model.TaxistaColegaApoioModel;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.custom.volley.CustomRequestHeaders;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaxistaColegaService {
	public static final int STATUS_SUGERIDO_VISIVEL = 0;
	public static final int STATUS_SUGERIDO_INVISIVEL = 1;
	public static final int STATUS_CONTATO = 2;
	public static final int STATUS_BLOQUEADO = 3;


    public static void buscarPorTaxistasSugeridos(int taxistaId, int offset, final Listener<List<TaxistaColegaApoioModel>> listener, final ErrorListener errorListener)  {
		// The path is built as base + taxista id + "/" + offset; for example, id 15 and offset 20
		// give "<base>15/20".
		String resource = Urls.INSTANCE.getUrl_taxistas_sugeridos() + taxistaId + "/" + offset;

        final CustomRequestHeaders request = new CustomRequestHeaders(Method.GET, resource, "", new Listener<JSONObject>() {

			@Override
			public final void onResponse(JSONObject response) {
				try{
					List<TaxistaColegaApoioModel> listaTaxistaColega = new ArrayList<TaxistaColegaApoioModel>();
					// data is compared as text, so an empty JSON array ("[]") or an empty string
					// both count as no results. A missing data key throws JSONException and ends
					// in the catch.
					if(response.optBoolean("status", false) && ((!response.getString("data").equals("[]") && !response.getString("data").equals("")))){
						JSONArray jsonArray = response.getJSONArray("data");
						TaxistaColegaApoioModel taxistaColegaApoioModel;
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each array element is turned back into text and parsed on its own,
							// so two elements give a list of two models.
							taxistaColegaApoioModel = new Gson().fromJson(jsonArray.get(i).toString(),TaxistaColegaApoioModel.class);
							listaTaxistaColega.add(taxistaColegaApoioModel);
						}
						listener.onResponse(listaTaxistaColega);

					} else if (!response.optBoolean("status", false) && response.optBoolean("deslogar", false)){
						VolleyError error = new VolleyError("deslogar");
						errorListener.onErrorResponse(error);
					} else if (response.optBoolean("status", false) && ((response.getString("data").equals("[]") || response.getString("data").equals("")))){
						listener.onResponse(listaTaxistaColega);
					} else {
						VolleyError error = new VolleyError(response.optString("mensagem"));
						errorListener.onErrorResponse(error);
					}

				} catch (Exception e) {
					Crashlytics.getInstance().core.logException(e);
					if(errorListener!=null){
						// Parse failures reach the caller as an error with an empty message, and
						// the null check lets callers pass no error listener.
						errorListener.onErrorResponse(new VolleyError(""));
					}
				}
			}
		}, new ErrorListener() {

			@Override
			public final void onErrorResponse(VolleyError error) {
				Crashlytics.getInstance().core.logException(error);
				if(errorListener!=null){
					// Network failures are likewise reduced to an empty message, so only
					// "deslogar" and server messages carry meaning.
					VolleyError erro = new VolleyError("");
					errorListener.onErrorResponse(erro);
				}
			}
		});

        request.setTag("buscandoTaxista");
        // The timeout is 30000 ms with one retry and a multiplier of 1.0, so the retry waits up to
        // 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        request.setShouldCache(false);
        MyVolley.getRequestQueue().add(request);
    }


    public static void atualizaSituacaoContato(String taxistaId, int situacao, Listener<JSONObject> listener, ErrorListener errorListener) {
		String url = Urls.INSTANCE.getUrl_alterar_situacao_taxista() + taxistaId;

        JSONObject parametro = new JSONObject();
        try {
        	parametro.put("situacao", situacao);
        } catch (JSONException e) {
			// If the put fails, the error is logged and an empty JSON object is sent.
			Crashlytics.getInstance().core.logException(e);
        }

        ServiceModel.enviaRequisicaoSemCache(Method.PUT, url, parametro.toString(), listener, errorListener);
    }
}
