/*
 * Models a reply with success, block and error flags, an integer falha, an error type and message,
 * and a nested Data payload holding a status string and a code.
 */
package br.com.aldevo.taxista.communication.response;

public class InformarSenhaVoucherResponse {
	private boolean status;
	/**
	 * Defaults to 0, as the boolean flags default to false, until a setter or a deserializer fills
	 * them.
	 */
	private int falha;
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

	public int getFalha() {
		return falha;
	}

	public void setFalha(int falha) {
		this.falha = falha;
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
	 * Data is an inner, non-static class, so creating one with new needs an enclosing
	 * InformarSenhaVoucherResponse instance, as in response.new Data().
	 */
	public class Data {
		private String statusPg;
		private String codigo;

		public String getCodigo() {
			return codigo;
		}

		public void setCodigo(String codigo) {
			this.codigo = codigo;
		}

		public String getStatusPg() {
			return statusPg;
		}

		public void setStatusPg(String statusPg) {
			this.statusPg = statusPg;
		}
	}
}
