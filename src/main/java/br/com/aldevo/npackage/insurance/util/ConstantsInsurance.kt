package br.com.aldevo.npackage.insurance.util

/**
 * Lengths are character counts per field; the codes at the bottom are strings, so compare them as
 * text.
 */
object ConstantsInsurance {
    //region Personal Data
    const val CPF_LENGTH = 11

    //endregion
    //region Car Data
    const val RENAVAM_LENGTH = 11
    const val PLATE_VEHICLE_LENGTH = 7
    //endregion
    //region Contact Data
    const val PHONE_NUMBER_LENGTH = 12
    const val NUMBER_ADDRESS_LENGTH = 5
    const val CEP_LENGTH = 8
    //endregion
    //region Costumer Personal Data
    const val BONUS_IDENTIFICATION_LENGTH = 14
    const val NUMBER_APOLICE_LENGTH = 7
    const val DATE_LENGTH = 8
    //endregion
    //region Payment Data
    const val AGENCY_NUMBER_LENGTH = 5
    const val AGENCY_DIGIT_NUMBER_LENGTH = 2
    const val ACCOUNT_NUMBER_LENGTH = 11
    const val ACCOUNT_DIGIT_NUMBER_LENGTH = 2
    const val CARD_NUMBER_LENGTH = 16
    const val VALIDITY_LENGTH = 4
    const val CVV_LENGTH = 4
    //endregion
    //region Messages and payment codes
    const val CARD_INVALID = "Cartão inválido"
    const val DATA_INVALID = "Data inválida"
    const val CARD_NUMBER_INVALID = "Número do cartão inválido"
    const val REQUIRED_FIELD = "Campo obrigatório"
    /**
     * Kept as strings, so "52" never equals the number 52.
     */
    const val PAYMENT_BANK = "52"
    const val CARD_PORTO = "97"
    const val OTHER_CARD = "62"
    //endregion
}
