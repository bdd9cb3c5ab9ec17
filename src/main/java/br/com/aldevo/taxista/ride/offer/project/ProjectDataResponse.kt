/*
 * Carries a project's code, name, description, colour and logo as Gson-mapped, Serializable data;
 * only codigo may be null or omitted at construction.
 */
package br.com.aldevo.taxista.ride.offer.project

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class ProjectDataResponse(
        @SerializedName("codigo")
        val codigo: String? = null,
        @SerializedName("nome")
        val nome: String,
        @SerializedName("descricao")
        val descricao: String,
        @SerializedName("cor")
        val cor: String,
        @SerializedName("logo")
        val logo: String) : Serializable
