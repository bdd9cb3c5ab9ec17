package br.com.aldevo.taxista.communication.request;

import br.com.aldevo.taxista.model.Taxista;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form parameters carrying position, heading, altitude, speed, location type and accuracy.
 */
public class IndexTaxistaRequest {
	private double lat;
	private double lon;
	private float direcao;
	private double altitude;
	private float velocidade;
	private String tipoLocalizacao;
	private float precisao;

	/**
	 * Values are sent unencoded under short keys (dir, alt, vel, tipo). Numeric fields that were
	 * never set go out as 0, and an unset tipoLocalizacao as a null value.
	 */
	public List<NameValuePair> getNameValuePair() {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("hash", Taxista.getInstance().getHash()));
		// String.valueOf(double) switches to exponent notation below 0.001 in magnitude, so 0.0005
		// is sent as "5.0E-4".
		nameValuePairs.add(new BasicNameValuePair("lat", String.valueOf(lat)));
		nameValuePairs.add(new BasicNameValuePair("lon", String.valueOf(lon)));
		nameValuePairs.add(new BasicNameValuePair("dir", String.valueOf(direcao)));
		nameValuePairs.add(new BasicNameValuePair("alt", String.valueOf(altitude)));
		nameValuePairs.add(new BasicNameValuePair("vel", String.valueOf(velocidade)));
		nameValuePairs.add(new BasicNameValuePair("tipo", tipoLocalizacao));
		nameValuePairs.add(new BasicNameValuePair("precisao", String.valueOf(precisao)));
		// The app version is a fixed literal here and does not depend on the versaoApp set on
		// AceitarChamadaRequest.
		nameValuePairs.add(new BasicNameValuePair("versaoApp", "7.1.13"));

		return nameValuePairs;
	}

	/**
	 * @param lat
	 *            the lat to set
	 */
	public void setLat(double lat) {
		this.lat = lat;
	}

	/**
	 * @param lon
	 *            the lon to set
	 */
	public void setLon(double lon) {
		this.lon = lon;
	}

	/**
	 * @param direcao
	 *            the direcao to set
	 */
	public void setDirecao(float direcao) {
		this.direcao = direcao;
	}

	/**
	 * @param altitude
	 *            the altitude to set
	 */
	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	/**
	 * @param velocidade
	 *            the velocidade to set
	 */
	public void setVelocidade(float velocidade) {
		this.velocidade = velocidade;
	}

	/**
	 * @param tipoLocalizacao
	 *            the tipoLocalizacao to set
	 */
	public void setTipoLocalizacao(String tipoLocalizacao) {
		this.tipoLocalizacao = tipoLocalizacao;
	}

	/**
	 * @param precisao
	 *            the precisao to set
	 */
	public void setPrecisao(float precisao) {
		this.precisao = precisao;
	}

}
