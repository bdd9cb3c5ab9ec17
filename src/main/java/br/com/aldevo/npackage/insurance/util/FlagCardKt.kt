@file:JvmName("FlagCardKt")

package br.com.aldevo.npackage.insurance.util

/**
 * Checks run top to bottom and the first match wins, so an earlier pattern takes any number a
 * later one would also accept.
 */
fun identifyFlagCard(cardNumber: String): FlagCard {
    // matches needs the whole string to fit; "4" alone fails because at least two digits are
    // required.
    val rVisa = Regex("^4[0-9][0-9]*")
    val rMaster = Regex("^5[1-5][0-9]*")
    val rMaster2 = Regex("^5[1-5][0-9]*")
    val rMaster3 = Regex("^2[1-7][0-9]*")
    val rAmex = Regex("^3[47][0-9]*")
    val rDiners = Regex("^3(?:0[0-5]|[68][0-9])[0-9]{11}")

    val rHiperCardFurtado = Regex("^(606282[0-9]{10})$")
    val rHiperCard1 = Regex("^(606282[0-9]{10}([0-9]{3})?)|(3841[0-9]{15})$")
    val rHiperCard2 = Regex("^(606282[0-9]{10}([0-9]{4})?)|(3841[0-9]{16})$")
    val rHiperCard3 = Regex("^(606282)[0-9]{10}$")

    val rElo =
        Regex("[401178[0-9]{5}]|[401179[0-9]{5}]|[431274[0-9]{5}]|[438935[0-9]{5}]|[438935[0-9]{5}]|[451416[0-9]{5}]|[457631[0-9]{5}]|[457632[0-9]{5}]|[504175[0-9]{5}]|[506699[0-9]{5}]|[506700[0-9]{5}]|[506701[0-9]{5}]|[506702[0-9]{5}]|[506703[0-9]{5}]|[506704[0-9]{5}]|[506705[0-9]{5}]|[506706[0-9]{5}]|[506707[0-9]{5}]|[506709[0-9]{5}]|[506710[0-9]{5}]|[506711[0-9]{5}]|[506712[0-9]{5}]|[506713[0-9]{5}]|[506714[0-9]{5}]|[506715[0-9]{5}]|[506716[0-9]{5}]|[506717[0-9]{5}]|[506718[0-9]{5}]|[506722[0-9]{5}]|[506725[0-9]{5}]|[506726[0-9]{5}]|[506727[0-9]{5}]|[506728[0-9]{5}]|[506729[0-9]{5}]|[506730[0-9]{5}]|[506733[0-9]{5}]|[506737[0-9]{5}]|[506738[0-9]{5}]|[506739[0-9]{5}]|[506740[0-9]{5}]|[506741[0-9]{5}]*")

    // Only spaces are removed, so "4111 1111" is tested as "41111111"; other separators stay in
    // the string.
    val number = cardNumber.replace(" ", "")

    return when {
        rVisa.matches(number) -> FlagCard.VISA
        rMaster.matches(number) -> FlagCard.MASTERCARD
        rMaster2.matches(number) -> FlagCard.MASTERCARD
        rMaster3.matches(number) -> FlagCard.MASTERCARD
        rAmex.matches(number) -> FlagCard.AMEX
        rDiners.matches(number) -> FlagCard.DINERS
        rHiperCardFurtado.matches(number) -> FlagCard.HIPERCARD
        rHiperCard1.matches(number) -> FlagCard.HIPERCARD
        rHiperCard2.matches(number) -> FlagCard.HIPERCARD
        rHiperCard3.matches(number) -> FlagCard.HIPERCARD
        rElo.matches(number) -> FlagCard.ELO
        else -> FlagCard.NOT_FOUND
    }
}
