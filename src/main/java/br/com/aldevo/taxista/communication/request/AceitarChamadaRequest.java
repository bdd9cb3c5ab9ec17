package br.com.aldevo.taxista.communication.request;

import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds the form parameters for accepting a call. Every value is URL-encoded as UTF-8 before it
 * is added.
 */
public class AceitarChamadaRequest {
  private String hash;
  private int idChamada;
  private double lat;
  private double lon;
  private double distancia;
  private String versaoApp;
  private String tempo = "";
  /**
   * @return the idChamada
   */
  public int getIdChamada() {
    return idChamada;
  }
  /**
   * @param idChamada the idChamada to set
   */
  public void setIdChamada(int idChamada) {
    this.idChamada = idChamada;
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
   * @return the lat
   */
  public double getLat() {
    return lat;
  }
  /**
   * @param lat the lat to set
   */
  public void setLat(double lat) {
    this.lat = lat;
  }
  /**
   * @return the lon
   */
  public double getLon() {
    return lon;
  }
  /**
   * @param lon the lon to set
   */
  public void setLon(double lon) {
    this.lon = lon;
  }
  /**
   * @return the distancia
   */
  public double getDistancia() {
    return distancia;
  }
  /**
   * @param distancia the distancia to set
   */
  public void setDistancia(double distancia) {
    this.distancia = distancia;
  }
  /**
   * @return the versaoApp
   */
  public String getVersaoApp() {
    return versaoApp;
  }
  /**
   * @param versaoApp the versaoApp to set
   */
  public void setVersaoApp(String versaoApp) {
    this.versaoApp = versaoApp;
  }
  /**
   * The hash sent comes from the Taxista singleton, not from this object's hash field, so setHash
   * does not change what is sent.
   */
  public List<NameValuePair> getNameValuePair() {
    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("idChamada", Util.urlEncodeUTF8(String.valueOf(idChamada))));
    nameValuePairs.add(new BasicNameValuePair("hash", Util.urlEncodeUTF8(Taxista.getInstance().getHash())));
    // tempo starts as an empty string, so a time that was never set goes out as an empty value.
    nameValuePairs.add(new BasicNameValuePair("tempo", Util.urlEncodeUTF8(tempo)));
    nameValuePairs.add(new BasicNameValuePair("lat", Util.urlEncodeUTF8(String.valueOf(lat))));
    nameValuePairs.add(new BasicNameValuePair("lon", Util.urlEncodeUTF8(String.valueOf(lon))));
    // A distance of exactly 0 is sent as an empty string instead of "0.0". A distance of 2.5 is
    // sent as "2.5".
    nameValuePairs.add(new BasicNameValuePair("distancia", Util.urlEncodeUTF8((distancia == 0 ? "" : String.valueOf(distancia)))));
    nameValuePairs.add(new BasicNameValuePair("versaoApp", Util.urlEncodeUTF8(versaoApp)));

    return nameValuePairs;
  }
  /**
   * @return the tempo
   */
  public String getTempo() {
    return tempo;
  }
  /**
   * @param tempo the tempo to set
   */
  public void setTempo(String tempo) {
    this.tempo = tempo;
  }
}
