/*
 * Models a reply to a call-value request: status, block and error flags, an error type and
 * message, and a Data payload that nests a Chamada with two float amounts, a Ticket and a senhaCpf
 * flag.
 */
package br.com.aldevo.taxista.communication.response;

public class InformarValorChamadaResponse {

	private boolean status;
	private boolean bloqueado;
	private boolean erro;
	private String erroTipo;
	private String mensagem;
	private Data data;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public boolean isBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(boolean bloqueado) {
		this.bloqueado = bloqueado;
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

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Like Chamada, Data is non-static and tied to its outer response; build one with response.new
	 * Data() when filling the object by hand.
	 */
	public class Data {

		private Chamada chamada;
		private Ticket ticket;
		/**
		 * Primitive boolean, so it reads false whenever it was never set.
		 */
		private boolean senhaCpf;

		public Chamada getChamada() {
			return chamada;
		}

		public void setChamada(Chamada chamada) {
			this.chamada = chamada;
		}

		public Ticket getTicket() {
			return ticket;
		}

		public void setTicket(Ticket ticket) {
			this.ticket = ticket;
		}

		public boolean isSenhaCpf() {
			return senhaCpf;
		}

		public void setSenhaCpf(boolean senhaCpf) {
			this.senhaCpf = senhaCpf;
		}
	}

	public class Chamada {

		/**
		 * Amounts are float and default to 0.0; binary floats cannot hold most decimal cents
		 * exactly, so 0.1 is stored as a nearby value.
		 */
		private float valor;
		private float valorTaximetro;

		public float getValor() {
			return valor;
		}

		public void setValor(float valor) {
			this.valor = valor;
		}

		public float getValorTaximetro() {
			return valorTaximetro;
		}

		public void setValorTaximetro(float valorTaximetro) {
			this.valorTaximetro = valorTaximetro;
		}

	}

}
