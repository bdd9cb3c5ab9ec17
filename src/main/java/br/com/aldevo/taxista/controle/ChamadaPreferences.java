/*
 * Keeps the state of the current ride in one private SharedPreferences file, reached through a
 * lazily created singleton: distance, start time, origin and destination, the fare reply, the
 * accepted call, whether the passenger was rated, and the destination's position. Objects are
 * stored as Gson JSON strings and read back with Gson. A key never written, or wiped by
 * limparDados, therefore reads back as null from the object getters and as the given default for
 * plain values. Each setter writes with commit, which blocks until the file is saved, while
 * limparDados uses apply.
 */
package br.com.aldevo.taxista.controle;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import br.com.aldevo.framework.models.GeoPosicao;
import br.com.aldevo.taxista.communication.response.InformarValorChamadaResponse;
import br.com.aldevo.taxista.payment.service.inform.InformPaymentResponse;
import br.com.aldevo.taxista.application.AldeVo;
import br.com.aldevo.taxista.model.status.ChamadaAtendida;

import com.google.gson.Gson;

public class ChamadaPreferences {

	/**
	 * Keys inside the single preferences file; changing one leaves values already saved under the
	 * old key unread.
	 */
	private final String KM_RODADOS_CHAMADA = "km_rodados";
	private final String ENDERECO_ORIGEM = "end_origem";
	private final String TEMPO_INICIO_CHAMADA = "tempo_chamada";
	private final String DADOS_VALOR_CORRIDA = "dados_valor_corrida";
	private final String CHAMADA_ATENDIDA = "chamada_atendida";
	private final String ENDERECO_DESTINO = "endereco_destino";
	private final String ID_ENDERECO_DESTINO = "id_endereco_destino";
	private final String PASSAGEIRO_AVALIADO = "passageiro_avaliado";
	private final String GEOCODE_ENDERECO_DESTINO = "geocode_endereco_destino";
	
	private static ChamadaPreferences instance;
	private SharedPreferences chamadaPreferences;
	
	/**
	 * Created on first use with the application context, so AldeVo.getAppContext() must already
	 * return a context; later calls share the same instance and file.
	 */
	public static ChamadaPreferences getInstance() {
		if (instance == null) {
			instance = new ChamadaPreferences();
		}
		
		return instance;
	}
	
	private ChamadaPreferences() {
		chamadaPreferences = AldeVo.getAppContext().getSharedPreferences("chamadaPreferences", Context.MODE_PRIVATE);
	}
	
	/**
	 * limpa o cache
	 */
	public void limparDados(){
		// Removes every key of this file at once, so all ride values fall back to their defaults
		// together.
		chamadaPreferences.edit().clear().apply();
	}
	
	public float getKmRodadosAteDestino() {
		return chamadaPreferences.getFloat(KM_RODADOS_CHAMADA, 0.0f);
	}
	
	public void setKmRodadosAteDestino(float kmRodadosAteDestino) {
		chamadaPreferences.edit().putFloat(KM_RODADOS_CHAMADA, kmRodadosAteDestino).commit();
	}
	
	public long getTempoChamadaInicio() {
		// With nothing stored, the default is the current SystemClock.elapsedRealtime, so
		// subtracting it from a reading on that same clock gives about zero.
		return chamadaPreferences.getLong(TEMPO_INICIO_CHAMADA, SystemClock.elapsedRealtime());
	}
	
	public void setTempoChamadaInicio(long tempoIniciochamada) {
		chamadaPreferences.edit().putLong(TEMPO_INICIO_CHAMADA, tempoIniciochamada).commit();
	}
	
	public String getEnderecoOrigem() {
		return chamadaPreferences.getString(ENDERECO_ORIGEM, "");
	}
	
	public void setEnderecoOrigem(String enderecoOrigem) {
		chamadaPreferences.edit().putString(ENDERECO_ORIGEM, enderecoOrigem).commit();
	}
	
	public InformarValorChamadaResponse getAdicionarValorResponse() {
		String dadosValorCorrida = chamadaPreferences.getString(DADOS_VALOR_CORRIDA, "");
		// An empty value makes Gson return null, so callers get null rather than an empty object
		// before the first save.
		return new Gson().fromJson(dadosValorCorrida, InformarValorChamadaResponse.class);
	}
	
	/** The same stored reply, read with the payment module's type. */
	public InformPaymentResponse getInformPaymentResponse() {
		// Gson matches fields by name, so fields the two reply types don't share are ignored when
		// reading, or left at their defaults.
		return new Gson().fromJson(chamadaPreferences.getString(DADOS_VALOR_CORRIDA, ""), InformPaymentResponse.class);
	}

	public void setAdicionarValorResponse(InformPaymentResponse response) {
		// Serialised here and stored through the String overload, under the same key as the other
		// fare reply type.
		setAdicionarValorResponse(new Gson().toJson(response));
	}

	/** Stores a reply already in JSON, as the fare screen keeps it in its own preferences. */
	public void setAdicionarValorResponse(String json) {
		// The text is stored as given without checking, so it must be JSON that either getter can
		// read.
		chamadaPreferences.edit().putString(DADOS_VALOR_CORRIDA, json).commit();
	}

	public void setAdicionarValorResponse(InformarValorChamadaResponse valorCorridasInformadas) {
		String dadosValorCorrida = new Gson().toJson(valorCorridasInformadas);
		chamadaPreferences.edit().putString(DADOS_VALOR_CORRIDA, dadosValorCorrida).commit();
	}
	
	public ChamadaAtendida getChamadaAtendida() {
		String dadosChamadaAtendida = chamadaPreferences.getString(CHAMADA_ATENDIDA, "");
		return new Gson().fromJson(dadosChamadaAtendida, ChamadaAtendida.class);
	}
	
	public void setChamadaAtendida(ChamadaAtendida chamadaAtendida) {
		String dadosChamadaAtendida = new Gson().toJson(chamadaAtendida);
		chamadaPreferences.edit().putString(CHAMADA_ATENDIDA, dadosChamadaAtendida).commit();
	}
	
	public String getEnderecoDestino() {
		return chamadaPreferences.getString(ENDERECO_DESTINO, "");
	}
	
	public void setEnderecoDestino(String enderecoDestino) {
		chamadaPreferences.edit().putString(ENDERECO_DESTINO, enderecoDestino).commit();
	}
	
	public int getIdEnderecoDestino() {
		return chamadaPreferences.getInt(ID_ENDERECO_DESTINO, 0);
	}
	
	public void setIdEnderecoDestino(int idEnderecoDestino) {
		chamadaPreferences.edit().putInt(ID_ENDERECO_DESTINO, idEnderecoDestino).commit();
	}
	
	/**
	 * PARA FINS DE SABER SE O PASSAGEIRO JÁ FOI AVALIADO DURANTE ESTA CORRIDA
	 */
	public boolean isPassageiroAvaliado() {
		// Set by the rating controller after it asks the server; false when never set or after
		// limparDados.
		return chamadaPreferences.getBoolean(PASSAGEIRO_AVALIADO, false);
	}
	
	public void setPassageiroAvaliado(boolean isPassageiroAvaliado) {
		chamadaPreferences.edit().putBoolean(PASSAGEIRO_AVALIADO, isPassageiroAvaliado).commit();
	}
	
	public GeoPosicao getGeoposicaoEnderecoDestino() {
		String dadosGeoposicao = chamadaPreferences.getString(GEOCODE_ENDERECO_DESTINO, "");
		// Returns null when no position was saved or after limparDados, as Gson does for an empty
		// value.
		return new Gson().fromJson(dadosGeoposicao, GeoPosicao.class);
	}
	
	public void setGeoposicaoEnderecoDestino(GeoPosicao geoposicao) {
		String dadosGeoposicao = new Gson().toJson(geoposicao);
		chamadaPreferences.edit().putString(GEOCODE_ENDERECO_DESTINO, dadosGeoposicao).commit();
	}
}
