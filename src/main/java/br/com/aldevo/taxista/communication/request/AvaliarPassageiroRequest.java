package br.com.aldevo.taxista.communication.request;

import br.com.aldevo.taxista.model.Taxista;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form parameters for rating a passenger.
 */
public class AvaliarPassageiroRequest {

private String hash;
private String idUsuario;
private int notaUsuario;
private String passageiroBloqueado;
private String passageiroFavorito;
private String comentario;
/**
 * Defaults to "0", so "anonimo" is sent as "0" unless setAnomimo is called.
 */
private String anomimo = "0";
/**
 * Values are added without URL encoding. The hash comes from the Taxista singleton, so setHash has
 * no effect here. Fields and keys differ: passageiroBloqueado goes out as "blacklist",
 * passageiroFavorito as "favorito" and anomimo as "anonimo".
 */
public List<NameValuePair> getNameValuePair() {
	List<NameValuePair> paramns = new ArrayList<NameValuePair>();
	paramns.add(new BasicNameValuePair("hash", Taxista.getInstance().getHash()));
	paramns.add(new BasicNameValuePair("idUsuario", idUsuario));
	paramns.add(new BasicNameValuePair("notaUsuario", String.valueOf(notaUsuario)));
	paramns.add(new BasicNameValuePair("blacklist", passageiroBloqueado));
	paramns.add(new BasicNameValuePair("favorito", passageiroFavorito));
	paramns.add(new BasicNameValuePair("comentario", comentario));
	paramns.add(new BasicNameValuePair("anonimo", anomimo));
	return paramns;
}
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
 * @return the notaUsuario
 */
public int getNotaUsuario() {
	return notaUsuario;
}
/**
 * @param notaUsuario the notaUsuario to set
 */
public void setNotaUsuario(int notaUsuario) {
	this.notaUsuario = notaUsuario;
}
/**
 * @param passageiroBloqueado the passageiroBloqueado to set
 */
public void setPassageiroBloqueado(String passageiroBloqueado) {
	this.passageiroBloqueado = passageiroBloqueado;
}
/**
 * @param passageiroFavorito the passageiroFavorito to set
 */
public void setPassageiroFavorito(String passageiroFavorito) {
	this.passageiroFavorito = passageiroFavorito;
}
/**
 * @param comentario the comentario to set
 */
public void setComentario(String comentario) {
	this.comentario = comentario;
}
public String getAnomimo() {
	return anomimo;
}
public void setAnomimo(String anomimo) {
	this.anomimo = anomimo;
}


}
