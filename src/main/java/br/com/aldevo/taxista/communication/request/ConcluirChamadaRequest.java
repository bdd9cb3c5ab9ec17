/*
 * Wraps one call id and builds a JSON string from it, such as {"idChamada":42}; an unset id yields
 * 0.
 */
package br.com.aldevo.taxista.communication.request;

import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class ConcluirChamadaRequest {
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
		// Logging replaces rethrowing, so a failure still returns a string, possibly "{}".
		Crashlytics.getInstance().core.logException(e1);
	}
	return jsonObject.toString();
}

}
