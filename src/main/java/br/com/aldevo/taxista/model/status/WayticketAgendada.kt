/*
 * Immutable Serializable record holding two non-null strings, statusPg and tipoPagamento.
 */
package br.com.aldevo.taxista.model.status

import java.io.Serializable

data class WayticketAgendada(
    val statusPg: String,
    val tipoPagamento: String
) : Serializable
