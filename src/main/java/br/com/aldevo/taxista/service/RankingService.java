/*
 * Picks one of three ranking endpoints from a RankingEnum value and issues a GET with an empty
 * body. The request fetches either the ranking list or the driver's position in it. Both methods
 * queue on VolleyRanking rather than MyVolley and pass the raw JSON to the caller's listeners.
 */
package br.com.aldevo.taxista.service;

import br.com.aldevo.taxista.enums.RankingEnum;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.custom.volley.CustomRequestHeaders;
import br.com.aldevo.taxista.util.custom.volley.VolleyRanking;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;

import org.json.JSONObject;

public class RankingService {

	public void getListaRanking(RankingEnum ranking, Listener<JSONObject> listener, ErrorListener errorListener) {
		String url = "";
		// RANKING_GERAL, RANKING_PONTOS_RECENTES and RANKING_FAVORITOS each map to their own URL.
		// A value outside these cases leaves url as the empty string.
		switch(ranking) {
			case RANKING_GERAL:
				url = Urls.INSTANCE.getUrl_raking();
				break;
			case RANKING_PONTOS_RECENTES:
				url = Urls.INSTANCE.getUrl_raking_pontos_recentes();
				break;
			case RANKING_FAVORITOS:
				url = Urls.INSTANCE.getUrl_raking_favoritos();
				break;
		}

		CustomRequestHeaders request = new CustomRequestHeaders(Method.GET, url, "", listener, errorListener);
		VolleyRanking.getRequestQueue().add(request);
	}

	public void reqPosicaoRaking(RankingEnum ranking, Listener<JSONObject> listener, ErrorListener errorListener) {
		String url = "";
		// This uses the same mapping as getListaRanking but targets the position endpoints; for
		// example, RANKING_FAVORITOS selects getUrl_raking_posicao_favoritos.
		switch(ranking) {
			case RANKING_GERAL:
				url = Urls.INSTANCE.getUrl_raking_posicao();
				break;
			case RANKING_PONTOS_RECENTES:
				url = Urls.INSTANCE.getUrl_raking_posicao_pontos_recente();
				break;
			case RANKING_FAVORITOS:
				url = Urls.INSTANCE.getUrl_raking_posicao_favoritos();
				break;
		}

		CustomRequestHeaders request = new CustomRequestHeaders(Method.GET, url, "", listener, errorListener);
		VolleyRanking.getRequestQueue().add(request);
	}
}
