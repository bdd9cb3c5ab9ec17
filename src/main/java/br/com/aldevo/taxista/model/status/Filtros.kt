/*
 * Holds nineteen filter settings, each stored as a String with no default, so every value must be
 * supplied when an instance is built.
 */
package br.com.aldevo.taxista.model.status

import java.io.Serializable

/**
 * Every field is a String, which is Serializable, so the whole object serializes as is.
 */
data class Filtros(
        val ar: String,
        val portamalas: String,
        val grupos: String,
        val fumante: String,
        val animal: String,
        val cadeirante: String,
        val cheque: String,
        val cartao: String,
        val debito: String,
        val waypago: String,
        val passageiros: String,
        val banhista: String,
        val premier: String,
        val favoritos: String,
        val wayticket: String,
        val categoria: String,
        val taxaRetorno: String,
        val desconto: String,
        val tipoTarifa: String
) : Serializable
