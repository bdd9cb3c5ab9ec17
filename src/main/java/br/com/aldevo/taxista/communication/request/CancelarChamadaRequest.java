package br.com.aldevo.taxista.communication.request;

import br.com.aldevo.taxista.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form parameters of the driver's cancellation of an accepted call; the call id also goes into the
 * URL. Every value is URL-encoded as UTF-8, as in AceitarChamadaRequest.
 */
public class CancelarChamadaRequest {
	private int idChamada;
	private String hash;
	private Double lat;
	private Double lon;
	private String rua;
	private String bairro;
	private String cidade;
	private String estado;

	public int getIdChamada() {
		return idChamada;
	}

	public void setIdChamada(int idChamada) {
		this.idChamada = idChamada;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public void setLon(Double lon) {
		this.lon = lon;
	}

	public void setRua(String rua) {
		this.rua = rua;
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

	public List<NameValuePair> getNameValuePair() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("idChamada", Util.urlEncodeUTF8(String.valueOf(idChamada))));
		nameValuePairs.add(new BasicNameValuePair("hash", texto(hash)));
		nameValuePairs.add(new BasicNameValuePair("lat", Util.urlEncodeUTF8(String.valueOf(lat))));
		nameValuePairs.add(new BasicNameValuePair("lon", Util.urlEncodeUTF8(String.valueOf(lon))));
		nameValuePairs.add(new BasicNameValuePair("rua", texto(rua)));
		nameValuePairs.add(new BasicNameValuePair("bairro", texto(bairro)));
		nameValuePairs.add(new BasicNameValuePair("cidade", texto(cidade)));
		nameValuePairs.add(new BasicNameValuePair("estado", texto(estado)));
		return nameValuePairs;
	}

	/** An address part the call lacks goes out as an empty value. */
	private static String texto(String valor) {
		return Util.urlEncodeUTF8(valor == null ? "" : valor);
	}
}
