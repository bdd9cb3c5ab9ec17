/*
 * Sends the driver app's ride calls to the server. Each method builds either a CustomRequest,
 * which carries form name-value pairs, or a CustomRequestHeaders, which carries a JSON string
 * body. It sends this to a URL from Urls.INSTANCE and adds it to MyVolley's shared queue, and
 * replies come back on Volley listeners. Several methods first cancel every pending request
 * carrying a fixed tag and then tag their own, so only the newest request of that kind stays
 * queued. The two informarValorChamada overloads share one tag and so cancel each other. Most
 * typed wrappers parse replies with Gson, log exceptions to Crashlytics and pass null to the
 * success listener instead.
 */
package br.com.aldevo.taxista.communication.service;

import android.location.Location;
import android.widget.Toast;

import br.com.aldevo.taxista.communication.request.AceitarChamadaRequest;
import br.com.aldevo.taxista.communication.request.CancelarChamadaRequest;
import br.com.aldevo.taxista.communication.request.CancelarSolicitacaoPgvoucherRequest;
import br.com.aldevo.taxista.communication.request.ConcluirChamadaRequest;
import br.com.aldevo.taxista.communication.request.InformarSenhaVoucherRequest;
import br.com.aldevo.taxista.communication.request.InformarValorChamadaRequest;
import br.com.aldevo.taxista.communication.request.PassageiroEmbarcouRequest;
import br.com.aldevo.taxista.communication.request.RejeitarChamadaRequest;
import br.com.aldevo.taxista.communication.response.AceitarChamadaResponse;
import br.com.aldevo.taxista.communication.response.AtualizarEnderecoDestinoResponse;
import br.com.aldevo.taxista.communication.response.CancelarChamadaResponse;
import br.com.aldevo.taxista.communication.response.CancelarSolicitacaoPagamentoResponse;
import br.com.aldevo.taxista.communication.response.InformarSenhaVoucherResponse;
import br.com.aldevo.taxista.communication.response.InformarValorChamadaResponse;
import br.com.aldevo.taxista.communication.response.PassageiroEmbarcouResponse;
import br.com.aldevo.taxista.payment.service.inform.InformPaymentRequest;
import br.com.aldevo.taxista.payment.service.inform.InformPaymentResponse;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.custom.volley.CustomRequest;
import br.com.aldevo.taxista.util.custom.volley.CustomRequestHeaders;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ChamadaService {

	/**
	 * Used with DefaultRetryPolicy(timeout, 1, 1.0f): one retry, and Volley grows the timeout by
	 * timeout times the multiplier, so the first try waits 30 s and the retry 60 s.
	 */
	private static final int TIMEOUT_MILLISECONDS = 30000;
	
	/**
	 * The tag is "chamada" plus params.get(0).getValue(), so params must not be empty. A new load cancels
	 * any pending load that has the same tag.
	 */
	public static CustomRequest carregarChamada(List<org.apache.http.NameValuePair> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The cancel runs before the add, so it never hits the new request. For example, a first
		// param value of "42" cancels and then tags "chamada42".
		MyVolley.getRequestQueue().cancelAll("chamada"+params.get(0).getValue());
		String url = Urls.INSTANCE.getChamadas_info_full();
		CustomRequest request = new CustomRequest(Request.Method.POST, url, params, listener, errorListener);
		request.setTag("chamada"+params.get(0).getValue());
		MyVolley.getRequestQueue().add(request);
		
		// No retry policy or cache setting is applied here, so Volley's defaults hold for this
		// request.
		return request;
	}
	
	public static void aceitarChamada(AceitarChamadaRequest aceitarChamadaRequest, Response.Listener<AceitarChamadaResponse> sucessListener, Response.ErrorListener errorListener) {
		
		// Only the latest accept stays queued; an earlier accept still pending is dropped and its
		// listeners are not called.
		MyVolley.getRequestQueue().cancelAll("aceitar chamada");
		
		CustomRequest request = new CustomRequest(Request.Method.POST, Urls.INSTANCE.getChamadas_aceitarFull(), aceitarChamadaRequest.getNameValuePair(), new Response.Listener<JSONObject>() {
		    @Override
		    public void onResponse(JSONObject response) {
		    	try {
			        if (response != null) {
			        	// optBoolean yields false for a missing key, so a reply with neither
			        	// "erro" nor "bloqueado" takes the Gson path below.
			        	if(response.optBoolean("erro") || response.optBoolean("bloqueado")){
			        		AceitarChamadaResponse resposta = new AceitarChamadaResponse();
			        		// These getString and getBoolean calls throw if a key is absent, so an
			        		// error reply lacking "erroTipo" ends in the catch and reaches the
			        		// listener as null.
			        		resposta.setMensagem(response.getString("mensagem"));
			        		resposta.setErroTipo(response.getString("erroTipo"));
			        		resposta.setBloqueado(response.optBoolean("bloqueado"));
			        		resposta.setMensagem(response.getString("mensagem"));
			        		resposta.setErro(response.getBoolean("erro"));
			        		sucessListener.onResponse(resposta);
			        	}else{
			        		Gson gson = new Gson();
			        		AceitarChamadaResponse aceitarChamadaResponse = gson.fromJson(response.toString(), AceitarChamadaResponse.class);
			        		sucessListener.onResponse(aceitarChamadaResponse);
			        	}		        	
			        }else{
			        	// A null reply and any exception both give the listener null, while
			        	// transport failures go to errorListener below.
			        	sucessListener.onResponse(null);
			        }
		    	} catch (Exception e) {
		    		Crashlytics.getInstance().core.logException(e);
		    		sucessListener.onResponse(null);
				}
		       
		    }
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				errorListener.onErrorResponse(error);
			}
		});
		// Caching is turned off and the tag matches the cancelAll string above; renaming one
		// without the other stops the cancel from working.
		request.setShouldCache(false);
		request.setTag("aceitar chamada");
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MILLISECONDS, 1, 1.0f));
		MyVolley.getRequestQueue().add(request);

	}

	public static void cancelarChamada(CancelarChamadaRequest cancelarChamadaRequest, final Response.Listener<CancelarChamadaResponse> sucessListener, final Response.ErrorListener errorListener) {

		// The ride id is appended directly to the base URL, and the form pairs travel in the body
		// as well.
		String url = Urls.INSTANCE.getUrl_cancel_ride() + cancelarChamadaRequest.getIdChamada();
		CustomRequest request = new CustomRequest(Request.Method.POST, url, cancelarChamadaRequest.getNameValuePair(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					// Only a reply with "status" true is parsed. A false or missing status gives
					// the listener null, the same as a parse failure.
					if (response != null && response.optBoolean("status")) {
						Gson gson = new Gson();
						CancelarChamadaResponse cancelarChamadaResponse = gson.fromJson(response.toString(), CancelarChamadaResponse.class);
						sucessListener.onResponse(cancelarChamadaResponse);
					} else {
						sucessListener.onResponse(null);
					}
				} catch (Exception e) {
					Crashlytics.getInstance().core.logException(e);
					sucessListener.onResponse(null);
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				errorListener.onErrorResponse(error);
			}
		});
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MILLISECONDS, 1, 1.0f));
		MyVolley.getRequestQueue().add(request);
	}

	/**
	 * A PUT with a JSON body whose reply is read into CancelarChamadaResponse. It uses the same
	 * status rule as cancelarChamada, and a tag keeps only the newest conclude queued.
	 */
	public static void concluirChamada(ConcluirChamadaRequest concluirChamadaRequest, final Response.Listener<CancelarChamadaResponse> sucessListener, final Response.ErrorListener errorListener) {

		MyVolley.getRequestQueue().cancelAll("concluirChamada");

		CustomRequestHeaders request = new CustomRequestHeaders(Request.Method.PUT, Urls.INSTANCE.getChamadas_concluir(), concluirChamadaRequest.getRequestJsonString(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response != null && response.optBoolean("status")) {
						Gson gson = new Gson();
						CancelarChamadaResponse cancelarChamadaResponse = gson.fromJson(response.toString(), CancelarChamadaResponse.class);
						sucessListener.onResponse(cancelarChamadaResponse);
					} else {
						sucessListener.onResponse(null);
					}
				} catch (Exception e) {
					Crashlytics.getInstance().core.logException(e);
					sucessListener.onResponse(null);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				errorListener.onErrorResponse(error);
			}
		});
		request.setTag("concluirChamada");
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MILLISECONDS, 1, 1.0f));
		MyVolley.getRequestQueue().add(request);
	}

	public static void avisarPassageiro(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, Location lastLocation) {

		List<org.apache.http.NameValuePair> params = new ArrayList<org.apache.http.NameValuePair>();

		// The hash comes from the Taxista singleton, so it must already be set when this runs.
		params.add(new BasicNameValuePair("hash", Taxista.getInstance().getHash()));

		// lastLocation must not be null. Coordinates go out as Java's String.valueOf form, e.g.
		// -23.5 becomes "-23.5".
		double latitude = lastLocation.getLatitude();
		double longitude = lastLocation.getLongitude();
		params.add(new BasicNameValuePair("lat", String.valueOf(latitude)));
		params.add(new BasicNameValuePair("lon", String.valueOf(longitude)));

		CustomRequest customRequest = new CustomRequest(Request.Method.POST, Urls.INSTANCE.getChamadas_avisa_passageiro(), params, listener, errorListener);
		customRequest.setShouldCache(false);
		customRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MILLISECONDS, 1, 1.0f));

		MyVolley.getRequestQueue().add(customRequest);

	}

	/**
	 * Unlike most wrappers here, a false status or a parse failure is reported to errorListener
	 * with a null VolleyError, so that listener must accept null.
	 */
	public static void informarValorChamada(InformarValorChamadaRequest informarValorChamadaRequest, final Response.Listener<InformarValorChamadaResponse> sucessListener, final Response.ErrorListener errorListener) {

		MyVolley.getRequestQueue().cancelAll("informando valor chamada");

		CustomRequestHeaders request = new CustomRequestHeaders(Request.Method.PUT, Urls.INSTANCE.getUrl_inserir_valor_chamada(), informarValorChamadaRequest.getRequestJsonString(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					if (response != null && response.optBoolean("status")) {
						Gson gson = new Gson();
						InformarValorChamadaResponse informarValorChamadaResponse = gson.fromJson(response.toString(), InformarValorChamadaResponse.class);
						sucessListener.onResponse(informarValorChamadaResponse);
						// Returning here keeps the success path from also falling through to the
						// error call below.
						return;
					}
					// Reached for a null reply or one whose "status" is false or missing.
					errorListener.onErrorResponse(null);
				} catch (Exception e) {
					Crashlytics.getInstance().core.logException(e);
					errorListener.onErrorResponse(null);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				errorListener.onErrorResponse(error);
			}
		});
		request.setTag("informando valor chamada");
		// This call uses a 20 s timeout: first try 20 s, and the single retry 40 s.
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		MyVolley.getRequestQueue().add(request);

	}

	/**
	 * The newer fare screen's form of the call above: the same PUT, with the payment module's request and reply
	 * types. Every parsed reply reaches sucessListener, which reads its status and error type.
	 */
	public static void informarValorChamada(InformPaymentRequest request, final Response.Listener<InformPaymentResponse> sucessListener, final Response.ErrorListener errorListener) {
		// It shares the tag with the other overload, so calling either one cancels a pending
		// request from the other.
		MyVolley.getRequestQueue().cancelAll("informando valor chamada");
		CustomRequestHeaders customRequest = new CustomRequestHeaders(Request.Method.PUT, Urls.INSTANCE.getUrl_inserir_valor_chamada(), request.toJson(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				sucessListener.onResponse(new Gson().fromJson(response.toString(), InformPaymentResponse.class));
			}
		}, errorListener);
		customRequest.setTag("informando valor chamada");
		customRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		MyVolley.getRequestQueue().add(customRequest);
	}

	/**
	 * "status" is not checked here: every parsed reply reaches sucessListener, and null arrives
	 * only when parsing throws.
	 */
	public static void informarSenhaVoucher(InformarSenhaVoucherRequest informarSenhaVoucherRequest, final Response.Listener<InformarSenhaVoucherResponse> sucessListener, final Response.ErrorListener errorListener) {

		CustomRequestHeaders request = new CustomRequestHeaders(Request.Method.PUT, Urls.INSTANCE.getUrl_solicita_pagamento_voucher(), informarSenhaVoucherRequest.getRequestJsonString(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					Gson gson = new Gson();
					InformarSenhaVoucherResponse informarSenhaVoucherResponse = gson.fromJson(response.toString(), InformarSenhaVoucherResponse.class);
					sucessListener.onResponse(informarSenhaVoucherResponse);
				} catch (Exception e) {
					Crashlytics.getInstance().core.logException(e);
					sucessListener.onResponse(null);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				errorListener.onErrorResponse(error);
			}
		});
		request.setShouldCache(false);
		// This call uses a 20 s timeout with one retry, which Volley grows to 40 s.
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		MyVolley.getRequestQueue().add(request);

	}

	/**
	 * Same shape as informarSenhaVoucher: any parsed reply is passed on, and null only on an
	 * exception. It uses the 30 s timeout and has no tag.
	 */
	public static void cancelaSolicitacaoPgVoucher(CancelarSolicitacaoPgvoucherRequest cancelarSolicitacaoRequest, final Response.Listener<CancelarSolicitacaoPagamentoResponse> sucessListener, final Response.ErrorListener errorListener) {

		CustomRequestHeaders request = new CustomRequestHeaders(Request.Method.PUT, Urls.INSTANCE.getUrl_cancela_solicitacao_voucher(), cancelarSolicitacaoRequest.getRequestJsonString(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					Gson gson = new Gson();
					CancelarSolicitacaoPagamentoResponse cancelarSolicitacaoPgResponse = gson.fromJson(response.toString(), CancelarSolicitacaoPagamentoResponse.class);
					sucessListener.onResponse(cancelarSolicitacaoPgResponse);
				} catch (Exception e) {
					Crashlytics.getInstance().core.logException(e);
					sucessListener.onResponse(null);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				errorListener.onErrorResponse(error);
			}
		});
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MILLISECONDS, 1, 1.0f));
		MyVolley.getRequestQueue().add(request);

	}

	public static void passageiroEmbarcou(PassageiroEmbarcouRequest passageiroEmbarcouRequest, final Response.Listener<PassageiroEmbarcouResponse> sucessListener, final Response.ErrorListener errorListener) {
		// The body comes from getJsonStringRequest, not getRequestJsonString like the other PUTs
		// here; any parsed reply is passed on whatever its status.
		CustomRequestHeaders request = new CustomRequestHeaders(Request.Method.PUT, Urls.INSTANCE.getUrl_passageiro_embarcou(), passageiroEmbarcouRequest.getJsonStringRequest(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					Gson gson = new Gson();
					PassageiroEmbarcouResponse passageiroEmbarcouResponse = gson.fromJson(response.toString(), PassageiroEmbarcouResponse.class);
					sucessListener.onResponse(passageiroEmbarcouResponse);
				} catch (Exception e) {
					Crashlytics.getInstance().core.logException(e);
					sucessListener.onResponse(null);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				errorListener.onErrorResponse(error);
			}
		});
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MILLISECONDS, 1, 1.0f));
		MyVolley.getRequestQueue().add(request);

	}

	public static void atualizarEndereco(int idOferta, final Response.Listener<AtualizarEnderecoDestinoResponse> sucessListener, final Response.ErrorListener errorListener) {
		// A GET whose body is an empty string; the offer id is appended to the URL, e.g. id 7 is
		// added as "7".
		String url = Urls.INSTANCE.getUrl_buscar_endereco_destino() + idOferta;
		// Cancelling by tag first means only the latest destination lookup is delivered when calls
		// overlap.
		MyVolley.getRequestQueue().cancelAll("endereco_destino");
		CustomRequestHeaders request = new CustomRequestHeaders(Request.Method.GET, url, "", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					Gson gson = new Gson();
					AtualizarEnderecoDestinoResponse atualizarEnderecoDestinoResponse = gson.fromJson(response.toString(), AtualizarEnderecoDestinoResponse.class);
					sucessListener.onResponse(atualizarEnderecoDestinoResponse);
				} catch (Exception e) {
					Crashlytics.getInstance().core.logException(e);
					sucessListener.onResponse(null);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				errorListener.onErrorResponse(error);
			}
		});

		request.setTag("endereco_destino");
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MILLISECONDS, 1, 1.0f));
		MyVolley.getRequestQueue().add(request);
	}

	/**
	 * Queues the receipt request and returns at once. No error listener is passed, so only a
	 * successful reply has a visible effect.
	 */
	public static void enviarRecibo(int idChamada) {
    	String url = Urls.INSTANCE.getUrl_enviar_recibo() + idChamada;
		CustomRequestHeaders request = new CustomRequestHeaders(Request.Method.POST, url, "", new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Uses the application context because no Activity is available in this static
				// method.
				Toast.makeText(AldeVo.getAppContext(), "Recibo enviado para o passageiro", Toast.LENGTH_LONG).show();
			}
		}, null);

		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MILLISECONDS, 1, 1.0f));
		
		MyVolley.getRequestQueue().add(request);
    }

	/**
	 * The raw JSON reply goes to listener. Tag and cancel keep only the newest rejection queued.
	 */
	public static void rejeitarChamada(RejeitarChamadaRequest rejeitarChamadaRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

		MyVolley.getRequestQueue().cancelAll("rejeitando chamada");

		CustomRequestHeaders request = new CustomRequestHeaders(Request.Method.PUT, Urls.INSTANCE.getUrl_rejeitar_chamada(), rejeitarChamadaRequest.getRequestJsonString(), listener, errorListener);
		request.setTag("rejeitando chamada");
		request.setShouldCache(false);
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MILLISECONDS, 1, 1.0f));
		MyVolley.getRequestQueue().add(request);

	}

	/**
	 * A GET with the ride id appended to the URL. Its raw JSON goes to sucessListener, and there
	 * is no tag, so overlapping calls are all delivered.
	 */
	public static void buscaInfoChatAtivo(String chamadaId, final Response.Listener<JSONObject> sucessListener, final Response.ErrorListener errorListener) {

		String url = Urls.INSTANCE.getUrl_status_chat() + chamadaId;

		CustomRequestHeaders request = new CustomRequestHeaders(Request.Method.GET, url, "", sucessListener, errorListener);
		request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MILLISECONDS, 1, 1.0f));
		MyVolley.getRequestQueue().add(request);
	}
	
}
