/*
 * Pairs a call id with a route string and serializes both into a JSON object string through
 * getJsonStringRequest.
 */
package br.com.aldevo.taxista.communication.request;

import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class PassageiroEmbarcouRequest {

	private int idChamada;

	private String rota;

	/**
	 * @return the idChamada
	 */
	public int getIdChamada() {
		return idChamada;
	}

	/**
	 * @param idChamada
	 *            the idChamada to set
	 */
	public void setIdChamada(int idChamada) {
		this.idChamada = idChamada;
	}

	public String getRota() {
		return rota;
	}

	public void setRota(String rota) {
		this.rota = rota;
	}

	public String getJsonStringRequest() {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("idChamada", idChamada);
			// A null rota removes the key, so the JSON then holds only the id, e.g.
			// {"idChamada":7}.
			jsonObject.put("rota", rota);
		}
		catch (JSONException e1) {
			// The exception is logged and the method goes on to return the partial object.
			Crashlytics.getInstance().core.logException(e1);
		}

		return jsonObject.toString();
	}

}
