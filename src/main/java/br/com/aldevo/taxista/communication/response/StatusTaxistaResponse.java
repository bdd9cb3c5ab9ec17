package br.com.aldevo.taxista.communication.response;

/**
 * Reply of changing the driver's availability.
 */
public class StatusTaxistaResponse {

	private boolean status;

	public boolean isStatus() {
		return status;
	}
}
