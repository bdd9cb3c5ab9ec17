/*
 * Same shape as CorridasDentroDoApp, but id defaults to 0, so callers may leave it out.
 */
package br.com.aldevo.taxista.model

data class Taxas(
    val id : Int = 0,
    val dataCriacao: String,
    val dataSaldo: String,
    val nome: String,
    val descricao: String,
    val valor: String,
    val saldoAnterior: String
)
