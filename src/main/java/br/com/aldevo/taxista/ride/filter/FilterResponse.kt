/*
 * Models the JSON response to a filter request so Gson can deserialize it: a nullable envelope of
 * error, block and status flags that wraps an optional Data payload. Data pairs the car's
 * optionals with the driver's identity. Each optional keeps the raw nullable Int found under its
 * JSON key, so a missing key stays distinguishable from any number.
 */
package br.com.aldevo.taxista.ride.filter

import com.google.gson.annotations.SerializedName

/**
 * Every envelope property is nullable and defaults to null, so a key absent from the JSON leaves
 * that property null instead of causing a failure.
 */
data class FilterResponse(
    @field:SerializedName("data") val data: FilterResponse.Data? = null,
    @field:SerializedName("erro") val erro: Boolean? = null,
    @field:SerializedName("erroTipo") val erroTipo: String? = null,
    @field:SerializedName("mensagem") val mensagem: String? = null,
    @field:SerializedName("bloqueado") val bloqueado: Boolean? = null,
    @field:SerializedName("status") val status: Boolean? = null
) {

    data class Data(
        @SerializedName("carro") val carOptionals: Optionals,
        @SerializedName("taxista") val driverData: DriverData
    ) {

        /**
         * mockDriver defaults to false, so a payload without the "teste" key reads as a non-test
         * driver.
         */
        data class DriverData(
                @SerializedName("usuario") val driverId: String? = null,
                @SerializedName("teste") val mockDriver: Boolean = false)

        data class Optionals(
                @SerializedName("debito") val debitPayment: Int? = null,
                @SerializedName("prancha") val surfBoard: Int? = null,
                @SerializedName("wifi") val wifi: Int? = null,
                @SerializedName("desconto") val driverDiscount: Int? = null,
                @SerializedName("taxaRetorno") val interMunicipalTax: Int? = null,
                @SerializedName("cadeirante") val wheelchair: Int? = null,
                @SerializedName("wayticket") val payappPayment: Int? = null,
                @SerializedName("categoria") val carCategory: Int? = null,
                @SerializedName("fumante") val smoker: Int? = null,
                @SerializedName("portamalas") val largeTrunk: Int? = null,
                @SerializedName("ar") val airConditioner: Int? = null,
                @SerializedName("animal") val animal: Int? = null,
                @SerializedName("cheque") val checkPayment: Int? = null,
                @SerializedName("passageiros") val maxPassengers: Int? = null,
                @SerializedName("banhista") val bather: Int? = null,
                @SerializedName("tipoTarifa") val fareType: Int? = null
        )

    }

}
