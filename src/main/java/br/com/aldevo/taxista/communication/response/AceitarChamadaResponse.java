package br.com.aldevo.taxista.communication.response;

import br.com.aldevo.taxista.ride.offer.ChamadaR;

/**
 * Reply of accepting a call: on success data holds the accepted call with its passenger; an error
 * or a blocked driver comes with erroTipo and mensagem instead.
 */
public class AceitarChamadaResponse {

	private boolean status;
	private boolean erro;
	private String erroTipo;
	private boolean bloqueado;
	private String mensagem;
	private Data data;

	public boolean isStatus() {
		return status;
	}

	public boolean isErro() {
		return erro;
	}

	public void setErro(boolean erro) {
		this.erro = erro;
	}

	public String getErroTipo() {
		return erroTipo;
	}

	public void setErroTipo(String erroTipo) {
		this.erroTipo = erroTipo;
	}

	public boolean isBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(boolean bloqueado) {
		this.bloqueado = bloqueado;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public Data getData() {
		return data;
	}

	public static class Data {
		private ChamadaR chamada;

		public ChamadaR getChamada() {
			return chamada;
		}
	}
}
