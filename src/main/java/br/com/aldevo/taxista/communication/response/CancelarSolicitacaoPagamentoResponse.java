package br.com.aldevo.taxista.communication.response;

/**
 * Reply of cancelling a voucher payment request; data carries the ticket's payment status.
 */
public class CancelarSolicitacaoPagamentoResponse {

	private boolean status;
	private Ticket data;

	public boolean isStatus() {
		return status;
	}

	public Ticket getData() {
		return data;
	}
}
