package br.com.aldevo.taxista.communication.response;

/**
 * The in-app payment (way ticket) of a ride: its payment status, value and payment type
 * (0 corporate, 1 paid through the app).
 */
public class Ticket {

	private String statusPg;
	private String valor;
	private int tipoPagamento;

	public String getStatusPg() {
		return statusPg;
	}

	public String getValor() {
		return valor;
	}

	public int getTipoPagamento() {
		return tipoPagamento;
	}
}
