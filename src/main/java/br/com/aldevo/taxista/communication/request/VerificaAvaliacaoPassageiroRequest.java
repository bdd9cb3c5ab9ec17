package br.com.aldevo.taxista.communication.request;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VerificaAvaliacaoPassageiroRequest {
	
	private String hash;
	private String idUsuario;
	/**
	 * @return the hash
	 */
	public String getHash() {
		return hash;
	}
	/**
	 * @param hash the hash to set
	 */
	public void setHash(String hash) {
		this.hash = hash;
	}
	/**
	 * @return the idUsuario
	 */
	public String getIdUsuario() {
		return idUsuario;
	}
	/**
	 * @param idUsuario the idUsuario to set
	 */
	public void setIdUsuario(String idUsuario) {
		this.idUsuario = idUsuario;
	}
	
	/**
	 * Unlike the other form requests, this one sends its own hash field, so setHash must be called
	 * first. Values are not URL-encoded.
	 */
	public List<NameValuePair> getNameValuePair() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("hash", hash));
		nameValuePairs.add(new BasicNameValuePair("idUsuario", idUsuario));
		return nameValuePairs;
	}
}
