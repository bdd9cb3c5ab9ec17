/*
 * Collects a call id, an integer decision time, and distance and time strings, and writes them as
 * one JSON object string.
 */
package br.com.aldevo.taxista.communication.request;

import br.com.aldevo.taxista.util.Constantes;

import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class RejeitarChamadaRequest {

	private int idChamada;
	/**
	 * Written under the key held in Constantes.TEMPO_DECISAO, not under a literal name like the
	 * other fields.
	 */
	private int tempoDecisao;
	private String distancia;
	private String tempo;

	public String getTempo() {
		return tempo;
	}

	public void setTempo(String tempo) {
		this.tempo = tempo;
	}

	public int getIdChamada() {
		return idChamada;
	}

	public void setIdChamada(int idChamada) {
		this.idChamada = idChamada;
	}

	public int getTempoDecisao() {
		return tempoDecisao;
	}

	public void setTempoDecisao(int tempoDecisao) {
		this.tempoDecisao = tempoDecisao;
	}

	public String getDistancia() {
		return distancia;
	}

	public void setDistancia(String distancia) {
		this.distancia = distancia;
	}

	public String getRequestJsonString() {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("idChamada", this.idChamada);
			// Null tempo or distancia strings drop those keys from the output, while the two int
			// fields are written even when unset, as 0.
			jsonObject.put("tempo", this.tempo);
			jsonObject.put(Constantes.TEMPO_DECISAO, this.tempoDecisao);
			jsonObject.put("distancia", this.distancia);
		}
		catch (JSONException e1) {
			Crashlytics.getInstance().core.logException(e1);
		}
		return jsonObject.toString();
	}

}
