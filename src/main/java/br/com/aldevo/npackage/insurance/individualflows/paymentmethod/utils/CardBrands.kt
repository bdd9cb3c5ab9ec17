/*
 * Maps a typed card number to a brand from the enum above. Spaces are stripped first, then each
 * brand's pattern is tried in a fixed order and the first one that matches the whole string
 * decides the brand.
 */
package br.com.aldevo.npackage.insurance.individualflows.paymentmethod.utils

/**
 * Bandeiras de cartão; a detecção a partir do número digitado é feita por regex de prefixo.
 */
enum class CardBrands {
    VISA,
    MASTER,
    MASTER_2,
    MASTERCARD,
    MAESTRO,
    MASTERPASS,
    AMEX,
    DINERS,
    HIPERCARD_16,
    HIPERCARD_19,
    HIPERCARD_20,
    HIPERCARD_21,
    TICKET_LOG,
    ELO,
    PORTO,
    /**
     * Returned by the final else branch when no pattern in identifyCardScheme matches the whole
     * string.
     */
    DEFAULT_ICON
}

/**
 * The patterns are compiled again on every call. Kotlin's matches() must cover the whole string,
 * so a pattern ending in [0-9]* accepts any number of trailing digits. For example, "41" is VISA
 * but "4" alone is not, because the pattern needs a second digit. DINERS needs exactly 14 digits.
 * HIPERCARD_16 and TICKET_LOG need exactly 16.
 */
fun identifyCardScheme(cardNumber: String): CardBrands {
    val visaRegex: Regex = "^4[0-9][0-9]*".toRegex()
    val masterRegex: Regex = "^5[1-5][0-9]*".toRegex()
    val master2Regex: Regex = "^5[1-5][0-9]*".toRegex()
    val mastercardRegex: Regex = "^(?:222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]*".toRegex()
    val maestroRegex: Regex = "^(?:222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]*".toRegex()
    val masterpassRegex: Regex = "".toRegex()
    val amexRegex: Regex = "^3[47][0-9]*".toRegex()
    val dinersRegex: Regex = "^3(?:0[0-5]|[68][0-9])[0-9]{11}".toRegex()
    val hipercard16Regex: Regex = "^(606282[0-9]{10})$".toRegex()
    val hipercard19Regex: Regex = "^(606282[0-9]{10}([0-9]{3})?)|(3841[0-9]{15})$".toRegex()
    val hipercard20Regex: Regex = "^(606282[0-9]{10}([0-9]{4})?)|(3841[0-9]{16})$".toRegex()
    val hipercard21Regex: Regex = "^(606282)[0-9]{10}$".toRegex()
    val ticketLogRegex: Regex = "^605680[0-9]{10}$".toRegex()
    val eloRegex: Regex = "^(?:401178|401179|431274|438935|451416|457631|457632|504175|506699|506700|506701|506702|506703|506704|506705|506706|506707|506709|506710|506711|506712|506713|506714|506715|506716|506717|506718|506722|506725|506726|506727|506728|506729|506730|506733|506737|506738|506739|506740|506741)[0-9]*".toRegex()
    val portoRegex: Regex = "".toRegex()
    // Only spaces are removed. Dashes and other separators stay in the string, so the digit-only
    // patterns cannot match it.
    val number = cardNumber
        .replace(" ", "")
    return when {
        // ELO is tested before VISA because several ELO prefixes begin with 4. For example, "4011
        // 7812" becomes "40117812", which matches ELO here. If the checks were swapped it would be
        // reported as VISA.
        number.matches(eloRegex) -> CardBrands.ELO
        number.matches(visaRegex) -> CardBrands.VISA
        number.matches(masterRegex) -> CardBrands.MASTER
        number.matches(master2Regex) -> CardBrands.MASTER_2
        number.matches(mastercardRegex) -> CardBrands.MASTERCARD
        number.matches(maestroRegex) -> CardBrands.MAESTRO
        number.matches(masterpassRegex) -> CardBrands.MASTERPASS
        number.matches(amexRegex) -> CardBrands.AMEX
        number.matches(dinersRegex) -> CardBrands.DINERS
        number.matches(hipercard16Regex) -> CardBrands.HIPERCARD_16
        number.matches(hipercard19Regex) -> CardBrands.HIPERCARD_19
        number.matches(hipercard20Regex) -> CardBrands.HIPERCARD_20
        number.matches(hipercard21Regex) -> CardBrands.HIPERCARD_21
        number.matches(ticketLogRegex) -> CardBrands.TICKET_LOG
        number.matches(portoRegex) -> CardBrands.PORTO
        else -> CardBrands.DEFAULT_ICON
    }
}
