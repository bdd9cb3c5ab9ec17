/*
 * Maps numeric payment codes to payment types and gives each type a Portuguese display label.
 */
package br.com.aldevo.taxista.payment

enum class PaymentType(private val identifier: Int) {
    MONEY(0),
    PAY_APP(1),
    CORP(2),
    DEBIT(3),
    PIX(9);

    companion object {
        private val typesByValue = linkedMapOf<Int, PaymentType>()

        init {
            PaymentType.values().forEach { typesByValue[it.identifier] = it }
        }

        /**
         * A negative code returns null without a lookup. Unlisted codes such as 4 also return
         * null, because the map has no such key.
         */
        fun forValue(value: Int) = if (value > -1) typesByValue[value] else null
    }
}

/**
 * The when has no else branch, so every enum constant must have a label here.
 */
fun PaymentType.label(): String = when(this) {
    PaymentType.MONEY -> "Dinheiro"
    PaymentType.PAY_APP -> "Cartão"
    PaymentType.CORP -> "Empresa"
    PaymentType.DEBIT -> "Débito"
    PaymentType.PIX -> "PIX"
}
