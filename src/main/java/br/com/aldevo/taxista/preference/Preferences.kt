/*
 * Names of stored preference files and keys for ride, payment, battery, chat, taximeter and login
 * values, gathered in one object. Stored data is matched by each string value, not by the
 * constant's name.
 */
package br.com.aldevo.taxista.preference

object Preferences {

    val JOB_PREFERENCE = "job_preference"
    val ALARM_PREFERENCE = "alarm_preference"

    val LEGACY_RIDE_PREFERENCES = "chamadaPreferences"
    val FINISH_RIDE_CLICK = "finish_ride_click"
    val FINISH_RIDE_AND_PRICE_CLICK = "finish_ride_price_click"
    val RESPONSE_VALUE_TAXI = "response_value_taxi"

    val TYPE_DRIVE = "type_drive"

    val RIDE_VALUE = "rideValue"
    val FARE_TYPE = "fareType"

    val PAYMENT_TYPE = "currentRidePaymentType"

    val MENSAGEM = "mensagem"

    val ECONOMY_BATTERY = "economy_battery"
    val DADOS_BATTERY = "dados_battery"
    val DADOS_USO = "dados_uso"
    val SOBREPOR = "soprepor"

    val DEVELLOPER = "developer"

    val MENSAGEM_CHAT = "mensagem_chat"
    val ID_DRIVER_CHAT = "id_driver_chat"

    /**
     * Only this key is a compile-time const, so it can appear in annotations and is inlined at use
     * sites; the others are read through the object's getters.
     */
    const val SPEAK_ON_RIDE = "speak_on_ride"


    val TAXIMETRO_VALOR = "taximetro_valor"
    val VALOR_RIDE = "valor_ride"
    val VALOR_PAID = "valor_paid"

    val PAYMENT_DESCRIPTION = "payment_description"

    val REGISTER_LOGIN = "register_login"
    val ID_LOGIN = "id_login"

}
