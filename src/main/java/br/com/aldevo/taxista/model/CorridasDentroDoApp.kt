/*
 * Immutable record with an Int id and six String fields; generated equality and copy cover every
 * field.
 */
package br.com.aldevo.taxista.model

data class CorridasDentroDoApp(
        val id : Int,
        val dataCriacao : String,
        val dataSaldo : String,
        val nome : String,
        val descricao : String,
        val valor : String,
        val saldoAnterior : String
)
