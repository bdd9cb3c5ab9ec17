/*
 * Checks a card number in three stages: blank input fails, then a Luhn checksum over its
 * characters, then a rejection of separator characters.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.validate

class ValidateCardNumber {

    fun execute(cardNumber: String): ValidationInitialQuoteResult {

        if (cardNumber.isBlank()) {
            return ValidationInitialQuoteResult(false,"Campo obrigatório")
        }

        // Implement Luhn algorithm to validate the credit card number format
        var sum = 0
        var alternate = false
        // Walks from the last character; alternate starts false, so the rightmost digit is added
        // as is and every second one from the right is doubled.
        for (i in cardNumber.length - 1 downTo 0 step 1) {
            // Separators let the loop go on, but input containing them still fails, either on the
            // checksum or on the final check.
            if (cardNumber[i] !in '0'..'9' && cardNumber[i] !in "./,- ") {
                return ValidationInitialQuoteResult(false,"Número do cartão inválido")
            }
            var digit = cardNumber[i] - '0'

            if (alternate) {
                digit *= 2
                // Doubling 7 gives 14, reduced to 5, the sum of its digits.
                if (digit > 9) {
                    digit -= 9
                }
            }

            sum += digit
            alternate = !alternate
        }


        // Example: 79927398713 sums to 70, so it passes here.
        if (sum % 10 != 0) {
            return ValidationInitialQuoteResult(false,"Número do cartão inválido")
        }

        // Check if the card number contains any of the prohibited characters
        val prohibitedCharacters = charArrayOf('.', '/', ',', '-', ' ')
        if (cardNumber.containsAny(prohibitedCharacters)) {
            return ValidationInitialQuoteResult(false,"Cartão inválido")
        }

        return ValidationInitialQuoteResult(true)
    }
}

/**
 * True when the receiver holds at least one of the given characters; an empty array gives false.
 */
fun String.containsAny(chars: CharArray): Boolean {
    return chars.any { contains(it) }
}
