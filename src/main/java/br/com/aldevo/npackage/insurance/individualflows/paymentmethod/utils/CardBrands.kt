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
    DEFAULT_ICON
}

/**
 * Branches are tried top to bottom and the first match wins, so moving a pattern earlier lets it
 * take numbers from those below. `matches` needs the whole string to match; patterns ending in
 * `[0-9]*` accept any length, so a partly typed number is already recognised.
 */
fun identifyCardScheme(cardNumber: String): CardBrands {
    val visaRegex: Regex = "^4[0-9][0-9]*".toRegex()
    val masterRegex: Regex = "^5[1-5][0-9]*".toRegex()
    val master2Regex: Regex = "^5[1-5][0-9]*".toRegex()
    val mastercardRegex: Regex = "^2[1-7][0-9]*".toRegex()
    val maestroRegex: Regex = "^2[1-7][0-9]*".toRegex()
    val masterpassRegex: Regex = "".toRegex()
    val amexRegex: Regex = "^3[47][0-9]*".toRegex()
    val dinersRegex: Regex = "^3(?:0[0-5]|[68][0-9])[0-9]{11}".toRegex()
    val hipercard16Regex: Regex = "^(606282[0-9]{10})$".toRegex()
    val hipercard19Regex: Regex = "^(606282[0-9]{10}([0-9]{3})?)|(3841[0-9]{15})$".toRegex()
    val hipercard20Regex: Regex = "^(606282[0-9]{10}([0-9]{4})?)|(3841[0-9]{16})$".toRegex()
    val hipercard21Regex: Regex = "^(606282)[0-9]{10}$".toRegex()
    val ticketLogRegex: Regex = "^605680[0-9]{10}$".toRegex()
    val eloRegex: Regex = ("" +
            "[401178[0-9]{5}]" +
            "|[401179[0-9]{5}]" +
            "|[431274[0-9]{5}]" +
            "|[438935[0-9]{5}]" +
            "|[438935[0-9]{5}]" +
            "|[451416[0-9]{5}]" +
            "|[457631[0-9]{5}]" +
            "|[457632[0-9]{5}]" +
            "|[504175[0-9]{5}]" +
            "|[506699[0-9]{5}]" +
            "|[506700[0-9]{5}]" +
            "|[506701[0-9]{5}]" +
            "|[506702[0-9]{5}]" +
            "|[506703[0-9]{5}]" +
            "|[506704[0-9]{5}]" +
            "|[506705[0-9]{5}]" +
            "|[506706[0-9]{5}]" +
            "|[506707[0-9]{5}]" +
            "|[506709[0-9]{5}]" +
            "|[506710[0-9]{5}]" +
            "|[506711[0-9]{5}]" +
            "|[506712[0-9]{5}]" +
            "|[506713[0-9]{5}]" +
            "|[506714[0-9]{5}]" +
            "|[506715[0-9]{5}]" +
            "|[506716[0-9]{5}]" +
            "|[506717[0-9]{5}]" +
            "|[506718[0-9]{5}]" +
            "|[506722[0-9]{5}]" +
            "|[506725[0-9]{5}]" +
            "|[506726[0-9]{5}]" +
            "|[506727[0-9]{5}]" +
            "|[506728[0-9]{5}]" +
            "|[506729[0-9]{5}]" +
            "|[506730[0-9]{5}]" +
            "|[506733[0-9]{5}]" +
            "|[506737[0-9]{5}]" +
            "|[506738[0-9]{5}]" +
            "|[506739[0-9]{5}]" +
            "|[506740[0-9]{5}]" +
            "|[506741[0-9]{5}]*").toRegex()
    val portoRegex: Regex = "".toRegex()
    // Only plain spaces are stripped; any other separator, such as a dash, stays in the string and
    // makes the prefix patterns fail.
    val number = cardNumber
        .replace(" ", "")
    return when {
        number.matches(visaRegex) -> CardBrands.VISA
        number.matches(masterRegex) -> CardBrands.MASTER
        number.matches(master2Regex) -> CardBrands.MASTER_2
        number.matches(mastercardRegex) -> CardBrands.MASTERCARD
        number.matches(maestroRegex) -> CardBrands.MAESTRO
        number.matches(masterpassRegex) -> CardBrands.MASTERPASS
        number.matches(amexRegex) -> CardBrands.AMEX
        // Diners needs exactly 14 digits (3, a two-digit prefix, then 11 more), so it only matches
        // once the number is fully typed.
        number.matches(dinersRegex) -> CardBrands.DINERS
        // Fixed length: 606282 plus 10 digits is 16 digits in all.
        number.matches(hipercard16Regex) -> CardBrands.HIPERCARD_16
        number.matches(hipercard19Regex) -> CardBrands.HIPERCARD_19
        number.matches(hipercard20Regex) -> CardBrands.HIPERCARD_20
        number.matches(hipercard21Regex) -> CardBrands.HIPERCARD_21
        number.matches(ticketLogRegex) -> CardBrands.TICKET_LOG
        number.matches(eloRegex) -> CardBrands.ELO
        number.matches(portoRegex) -> CardBrands.PORTO
        else -> CardBrands.DEFAULT_ICON
    }
}
