/*
 * Holds one waiting ride offer as Gson reads it from JSON: id, passenger, schedule, position,
 * linear and route distances, status and several flags. Identity is the id alone, since equals and
 * hashCode use only it. compareTo ranks offers by their smaller usable distance, so a sorted list
 * starts with the nearest offer. getFiltrosChamada decodes the comma-separated options string into
 * a new FiltrosChamada on every call. isChamadaCarregada reports whether full ride details have
 * been attached through setChamadaCarregada.
 */
package br.com.aldevo.taxista.model.status;

import br.com.aldevo.taxista.enums.RideStatus;
import br.com.aldevo.taxista.ride.FareType;
import br.com.aldevo.taxista.ride.offer.ChamadaR;
import br.com.aldevo.taxista.ride.waiting.WaitingRideStatus;
import br.com.aldevo.taxista.util.Util;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChamadaAguardandoResponse implements Comparable<ChamadaAguardandoResponse>, Serializable {
	private int id;
	/**
	 * The JSON key "distancia" fills the straight-line distance, which distanceInMeters scales by
	 * 1000.
	 */
	@SerializedName("distancia")
	private float distanciaLinear;
	/**
	 * Route distance is read and written through getDistancia/setDistancia. A value of zero makes
	 * getMenorDistancia fall back to the linear distance.
	 */
	private double distanciaRota;
	private int idPassageiro;
	private String dataHoraAgendamento;
	private String chamadaAgendamento;
	private String favoritos;
	private Double lat;
	private Double lon;
	private int tipo;
	@SerializedName("opcionais")
	private String stringOpcionais;
	/**
	 * Starts true; only setNovaChamada changes it.
	 */
	private boolean novaChamada = true;
	private boolean chamadaBloqueada;
	@SerializedName("teste")
	private boolean chamadaTeste;
	private boolean chamadaIgnorada;
	private ChamadaR chamadaCarregada;
	private double tempo = 0;
	@SerializedName("status")
	private RideStatus rideStatus;
	private WaitingRideStatus waitingRideStatus;
	private boolean suggestionRide;
	/**
	 * -1 until setShowedAt records a display time.
	 */
	private long showedAt = -1;

	public String getDataHoraAgendamento() {
		return dataHoraAgendamento;
	}

	public void setDataHoraAgendamento(String dataHoraAgendamento) {
		this.dataHoraAgendamento = dataHoraAgendamento;
	}

	public String getChamadaAgendamento() {
		return chamadaAgendamento;
	}

	public void setChamadaAgendamento(String chamadaAgendamento) {
		this.chamadaAgendamento = chamadaAgendamento;
	}

	public boolean isNovaChamada() {
		return novaChamada;
	}

	public void setNovaChamada(boolean novaChamada) {
		this.novaChamada = novaChamada;
	}

	public double getDistancia() {
		return distanciaRota;
	}

	public void setDistancia(double distancia) {
		this.distanciaRota = distancia;
	}

	public boolean isChamadaIgnorada() {
		return chamadaIgnorada;
	}

	public void setChamadaIgnorada(boolean chamadaIgnorada) {
		this.chamadaIgnorada = chamadaIgnorada;
	}

	public void setChamadaCarregada(ChamadaR chamadaCarregada) {
		this.chamadaCarregada = chamadaCarregada;
	}

	public boolean isChamadaBloqueada() {
		return chamadaBloqueada;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public RideStatus getRideStatus() {
		return rideStatus;
	}

	public String getFavoritos() {
		return favoritos;
	}

	public void setFavoritos(String favoritos) {
		this.favoritos = favoritos;
	}

	public Double getLat() {
		return lat;
	}

	public Double getLon() {
		return lon;
	}

	public int getTipo() {
		return tipo;
	}

	public void setTipo(int tipo) {
		this.tipo = tipo;
	}

	public int getIdPassageiro() {
		return idPassageiro;
	}

	public boolean isChamadaTeste() {
		return chamadaTeste;
	}

	public float getDistanciaLinear() {
		return distanciaLinear;
	}

	public void setDistanciaLinear(float distanciaLinear) {
		this.distanciaLinear = distanciaLinear;
	}

	public boolean isChamadaFavorito() {
		// Returns false for "0" in any case, as well as for whatever Util.isNullOrEmpty flags; for
		// example, "3" gives true.
		return !Util.isNullOrEmpty(favoritos) && !favoritos.equalsIgnoreCase("0");
	}

	public ChamadaR getChamadaCarregada() {
		return chamadaCarregada;
	}

	public boolean isChamadaCarregada() {
		return chamadaCarregada != null;
	}

	public FiltrosChamada getFiltrosChamada() {
		FiltrosChamada filtrosChamada = new FiltrosChamada();
		// Expects at least 15 comma-separated fields; a null string or fewer fields makes this
		// throw. split drops trailing empty fields, so a string ending in commas can come up
		// short. Fields 0–8 and 10 go through Util.converter, while fields 11–14 must parse as
		// integers.
		String[] s = stringOpcionais.split(",");
		filtrosChamada.setAr((Util.converter(s[0])));
		filtrosChamada.setPortaMalas(Util.converter(s[1]));
		filtrosChamada.setFumante(Util.converter(s[2]));
		filtrosChamada.setAnimal(Util.converter(s[3]));
		filtrosChamada.setCadeirante(Util.converter(s[4]));
		filtrosChamada.setBanhista(Util.converter(s[5]));
		filtrosChamada.setCheque(Util.converter(s[6]));
		filtrosChamada.setCartao(Util.converter(s[7]));
		filtrosChamada.setDebito(Util.converter(s[8]));
		String qtdePassageiros = s[9];
		// Only the passenger count tolerates an empty field, turning it into 0. An empty field at
		// index 11–14 throws NumberFormatException.
		if (qtdePassageiros == null || qtdePassageiros.equals("")) {
			filtrosChamada.setPassageiros(0);
		} else {
			filtrosChamada.setPassageiros(Integer.parseInt(s[9]));
		}
		filtrosChamada.setFavoritos(Util.converter(s[10]));
		filtrosChamada.setWayTicket(Integer.parseInt(s[11]));
		filtrosChamada.setCategoria(Integer.parseInt(s[12]));
		filtrosChamada.setTaxaRetorno(Integer.parseInt(s[13]));
		filtrosChamada.setDesconto(Integer.parseInt(s[14]));
		// The sixteenth field is optional. When present, it maps through FareType.fromValue; a
		// 15-field string falls back to COMMON.
		if (s.length >= 16) {
			filtrosChamada.setFareType(FareType.Companion.fromValue(Integer.parseInt(s[15])));
		} else {
			filtrosChamada.setFareType(FareType.COMMON);
		}
		return filtrosChamada;
	}

	public double getMenorDistancia() {
		// The route distance wins only when it is nonzero and shorter. For example, route 2.5 with
		// linear 3.0 gives 2.5; route 4.0 or 0.0 with linear 3.0 gives 3.0.
		return distanciaRota != 0.0 && distanciaRota < distanciaLinear ? distanciaRota : distanciaLinear;
	}

	public void setStringOpcionais(String stringOpcionais) {
		this.stringOpcionais = stringOpcionais;
	}

	public String getStringOpcionais() {
		return stringOpcionais;
	}

	@Override
	public boolean equals(Object obj) {
		// Two offers with the same id are equal whatever their other fields; any other type falls
		// back to identity.
		if (obj instanceof ChamadaAguardandoResponse) {
			ChamadaAguardandoResponse o = (ChamadaAguardandoResponse) obj;
			return o.getId() == getId();
		}

		return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// Returning the id keeps the hash consistent with equals, which compares only ids.
		return id;
	}

	@Override
	public int compareTo(ChamadaAguardandoResponse otherObject) {
		// Orders ascending by getMenorDistancia. Equal distances give 0 even when the ids differ.
		if (getMenorDistancia() < otherObject.getMenorDistancia()) {
			return -1;
		}

		if (this.getMenorDistancia() > otherObject.getMenorDistancia()) {
			return 1;
		}

		return 0;
	}

	public double getTempo() {
		return tempo;
	}

	public void setTempo(double tempo) {
		this.tempo = tempo;
	}

	public boolean isSuggestionRide() {
		return suggestionRide;
	}

	public void setSuggestionRide(boolean suggestionRide) {
		this.suggestionRide = suggestionRide;
	}

	public int distanceInMeters() {
		// Uses only the linear distance and rounds to the nearest int; for example, 1.5f gives
		// 1500.
		return Math.round((this.distanciaLinear) * 1000);
	}

	public long getShowedAt() {
		return showedAt;
	}

	public void setShowedAt(long showedAt) {
		this.showedAt = showedAt;
	}

	public WaitingRideStatus getWaitingRideStatus() {
		return waitingRideStatus;
	}

	public void setWaitingRideStatus(WaitingRideStatus waitingRideStatus) {
		this.waitingRideStatus = waitingRideStatus;
	}
}
