/*
 * Maps a card number to its FlagCard brand by testing whole-string regex patterns in a fixed
 * order, returning the first brand that matches and NOT_FOUND otherwise; @file:JvmName keeps the
 * Java-facing class name FlagCardKt.
 */
@file:JvmName("FlagCardKt")

package br.com.aldevo.npackage.insurance.util

fun identifyFlagCard(cardNumber: String): FlagCard {
    val rVisa = Regex("^4[0-9][0-9]*")
    val rMaster = Regex("^5[1-5][0-9]*")
    val rMaster2 = Regex("^5[1-5][0-9]*")
    val rMaster3 = Regex("^(?:222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]*")
    val rAmex = Regex("^3[47][0-9]*")
    // Unlike the open-ended patterns, this one needs exactly 14 digits, since matches() must
    // consume the whole input.
    val rDiners = Regex("^3(?:0[0-5]|[68][0-9])[0-9]{11}")

    val rHiperCardFurtado = Regex("^(606282[0-9]{10})$")
    val rHiperCard1 = Regex("^(606282[0-9]{10}([0-9]{3})?)|(3841[0-9]{15})$")
    val rHiperCard2 = Regex("^(606282[0-9]{10}([0-9]{4})?)|(3841[0-9]{16})$")
    val rHiperCard3 = Regex("^(606282)[0-9]{10}$")

    val rElo =
        Regex("^(?:401178|401179|431274|438935|451416|457631|457632|504175|506699|506700|506701|506702|506703|506704|506705|506706|506707|506709|506710|506711|506712|506713|506714|506715|506716|506717|506718|506722|506725|506726|506727|506728|506729|506730|506733|506737|506738|506739|506740|506741)[0-9]*")

    // Only spaces are removed, so a dash fails every pattern: "5105-1051" yields NOT_FOUND.
    val number = cardNumber.replace(" ", "")

    return when {
        // Elo is tested first because some of its prefixes begin with 4: "4011 7800" becomes
        // "40117800", which Visa would also match, but the result is ELO.
        rElo.matches(number) -> FlagCard.ELO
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
        else -> FlagCard.NOT_FOUND
    }
}
