/*
 * Immutable Serializable record whose fields are all strings; cpfRegistrado, ddd2, celular2,
 * cartaoRegistrado, quantidade and mediaAvaliacao may be null.
 */
package br.com.aldevo.taxista.model.status

import java.io.Serializable

data class Usuario(
    val id: String,
    val nome: String,
    val cpfRegistrado: String?,
    val foto: String,
    val ddd: String,
    val celular: String,
    val ddd2:String?,
    val celular2:String?,
    val cartaoRegistrado: String?,
    val quantidade: String?,
    val mediaAvaliacao: String?
) : Serializable
