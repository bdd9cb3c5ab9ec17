package br.com.aldevo.taxista.communication.response;

/**
 * Reply of cancelling or concluding a call: the status and the title and message to show.
 */
public class CancelarChamadaResponse {

	private boolean status;
	private String titulo;
	private String mensagem;

	public boolean isStatus() {
		return status;
	}

	public String getTitulo() {
		return titulo;
	}

	public String getMensagem() {
		return mensagem;
	}
}
