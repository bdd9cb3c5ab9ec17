/*
 * Holds one call id and turns it into a JSON object string; an id that was never set goes out as
 * 0.
 */
package br.com.aldevo.taxista.communication.request;

import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelarSolicitacaoPgvoucherRequest {

	private int idChamada;

	public int getIdChamada() {
		return idChamada;
	}

	public void setIdChamada(int idChamada) {
		this.idChamada = idChamada;
	}

	public String getRequestJsonString() {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("idChamada", idChamada);
		}
		catch (JSONException e1) {
			// The error is only logged, so the caller still gets the string of whatever was put,
			// possibly "{}".
			Crashlytics.getInstance().core.logException(e1);
		}
		return jsonObject.toString();
	}
}
