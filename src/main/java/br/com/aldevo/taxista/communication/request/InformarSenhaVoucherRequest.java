/*
 * Carries a call id, a value string and a key string, and packs all three into one JSON object
 * string for sending.
 */
package br.com.aldevo.taxista.communication.request;

import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

public class InformarSenhaVoucherRequest {
	private String chave;
	private int idChamada;
	private String valor;

	public String getValor() {
		return valor;
	}

	public void setValor(String valor) {
		this.valor = valor;
	}

	public int getIdChamada() {
		return idChamada;
	}

	public void setIdChamada(int idChamada) {
		this.idChamada = idChamada;
	}

	public String getChave() {
		return chave;
	}

	public void setChave(String chave) {
		this.chave = chave;
	}

	public String getRequestJsonString() {
		JSONObject jsonObject = new JSONObject();

		// org.json drops a key whose value is null, so a null valor or chave is left out of the
		// JSON rather than sent as null, while idChamada is always written.
		try {
			jsonObject.put("valor", valor);
			jsonObject.put("idChamada", idChamada);
			jsonObject.put("chave", chave);
		}
		catch (JSONException e1) {
			Crashlytics.getInstance().core.logException(e1);
		}
		return jsonObject.toString();
	}

}
