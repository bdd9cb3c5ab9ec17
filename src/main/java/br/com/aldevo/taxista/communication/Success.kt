/*
 * Successful request outcome, holding the raw response body as a string.
 */
package br.com.aldevo.taxista.communication

data class Success(val body: String) : Response()
