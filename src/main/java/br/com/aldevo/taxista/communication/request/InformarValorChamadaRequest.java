/*
 * Collects the data for reporting a ride's fare through setters, then serializes it with org.json
 * into the JSON string sent as the body. Call the setters first; getRequestJsonString only reads
 * the fields.
 */
package br.com.aldevo.taxista.communication.request;

import com.crashlytics.android.Crashlytics;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of PUT chamada/valorCorrida: the fare, the distance driven, the route and where the ride
 * ended. Address parts that are never set go out as empty strings.
 */
public class InformarValorChamadaRequest {
	/**
	 * Fields that are never set go out as 0 for the numbers.
	 */
	private int idChamada;
	private float valor;
	private float distanciaPercorrida;
	private double lat;
	private double lon;
	/**
	 * A setter given null makes JSONObject.put drop that key, so the field is missing from the
	 * body instead of being sent empty.
	 */
	private String rota = "";
	private String rua = "";
	private String numero = "";
	private String bairro = "";
	private String cidade = "";
	private String estado = "";

	public void setIdChamada(int idChamada) {
		this.idChamada = idChamada;
	}

	public void setValor(float valor) {
		this.valor = valor;
	}

	public void setDistanciaPercorrida(float distanciaPercorrida) {
		this.distanciaPercorrida = distanciaPercorrida;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setRota(String rota) {
		this.rota = rota;
	}

	public void setRua(String rua) {
		this.rua = rua;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getRequestJsonString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("idChamada", idChamada);
			// The floats are widened to double, so a value like 12.5f is written as 12.5.
			jsonObject.put("valor", valor);
			jsonObject.put("distanciaPercorrida", distanciaPercorrida);
			// The rota field goes out under the key "route", while every other key matches its
			// field name.
			jsonObject.put("route", rota);
			jsonObject.put("rua", rua);
			jsonObject.put("numero", numero);
			jsonObject.put("bairro", bairro);
			jsonObject.put("cidade", cidade);
			jsonObject.put("estado", estado);
			jsonObject.put("lat", lat);
			jsonObject.put("lon", lon);
		}
		catch (JSONException e1) {
			Crashlytics.getInstance().core.logException(e1);
		}
		return jsonObject.toString();
	}
}
