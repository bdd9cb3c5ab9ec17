/*
 * Failure outcome of a request, carrying a numeric code and a message.
 */
package br.com.aldevo.taxista.communication

data class Error(val code: Int, val message: String) : Response()
