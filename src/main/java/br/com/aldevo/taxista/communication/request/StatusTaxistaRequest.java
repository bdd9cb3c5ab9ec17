/*
 * Plain holder for two strings, a hash and a privacy id, with no serialization method of its own.
 */
package br.com.aldevo.taxista.communication.request;

public class StatusTaxistaRequest {
private String hash;
private String idPrivacidade;
public String getIdPrivacidade() {
	return idPrivacidade;
}
public void setIdPrivacidade(String idPrivacidade) {
	this.idPrivacidade = idPrivacidade;
}
public String getHash() {
	return hash;
}
public void setHash(String hash) {
	this.hash = hash;
}

}
