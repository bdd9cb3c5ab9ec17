/*
 * Describes the login reply as Kotlin properties, each tied by Gson's SerializedName to a
 * Portuguese JSON key under an English property name. The nested City holds the city block, and
 * LoginServiceImpl turns a parsed instance into a Login.
 */
package br.com.aldevo.taxista.login

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so the class can also be built with no arguments.
 * Built that way, every property is null except registerComplete, status and blocked, which are
 * false. The lists groups and linkedCities hold Any, so their items have no fixed shape.
 */
data class LoginResponse(
    @SerializedName("atualizaOpcionais")
    val updateOptionals: String? = null,

    @SerializedName("tipo")
    val userType: String? = null,

    @SerializedName("cidade")
    val city: City? = null,

    @SerializedName("atualizaFoto")
    val updatePhoto: Int? = null,

    @SerializedName("mensagem")
    val message: String? = null,

    @SerializedName("nome")
    val driverName: String? = null,

    @SerializedName("grupos")
    val groups: List<Any>? = null,

    @SerializedName("cidadesVinculadas")
    val linkedCities: List<Any>? = null,

    @SerializedName("atualizacao")
    val hasAppUpdate: String? = null,

    @SerializedName("foto")
    val driverPhotoUrl: String? = null,

    @SerializedName("mapa")
    val mapToUse: List<String>? = null,

    @SerializedName("privacidade")
    val privacy: String? = null,

    @SerializedName("usuario")
    val userId: String? = null,

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("hash")
    val hash: String? = null,

    @SerializedName("cadastroCompleto")
    val registerComplete: Boolean = false,

    @SerializedName("status")
    val status: Boolean = false,

    @SerializedName("bloqueado")
    val blocked: Boolean = false
) {
    /**
     * Holds the nested city object, where the JSON keys cidade and nome are read into two separate
     * strings.
     */
    data class City(
        @SerializedName("idEstado")
        val stateId: String? = null,

        @SerializedName("uf")
        val uf: String? = null,

        @SerializedName("cidade")
        val city: String? = null,

        @SerializedName("idCidade")
        val cityId: String? = null,

        @SerializedName("nome")
        val cityName: String? = null,

        @SerializedName("idPais")
        val countryId: String? = null
    )
}
