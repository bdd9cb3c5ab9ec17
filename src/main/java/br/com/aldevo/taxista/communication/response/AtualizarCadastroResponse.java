package br.com.aldevo.taxista.communication.response;

/**
 * Outcome of updating the driver's registration, built by CadastroService from the reply.
 */
public class AtualizarCadastroResponse {

	private boolean status;
	private String mensagem;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public String getMensagem() {
		return mensagem;
	}

	public void setMensagem(String mensagem) {
		this.mensagem = mensagem;
	}
}
