package br.com.aldevo.taxista.payment

import br.com.aldevo.taxista.payment.service.inform.InformPaymentListener

interface PaymentContract {

    interface View {

        /**
         * Exibe mensagem de sucesso indicando que o pagamento foi informado
         */
        fun showPaymentInformedToast()

        /**
         * Exibe o dialog indicando que o valor do pagamento é inválido
         */
        fun showPaymentValueInvalidDialog()

        /**
         * Exibe o dialog que aguarda o processamento das informações do pagamento
         */
        fun showInformPaymentProgressDialog()

        /**
         * Fecha o dialog de processamento do pagamento
         */
        fun dismissInformPaymentProgressDialog()

        /**
         * Exibe o dialog de erro ao informar o pagamento
         */
        fun showErrorInformingPaymentDialog()

    }

    interface Presenter {

        /**
         * Looks up the address at the current position and the distance from origin to current
         * position, then sends both with the ride data; the outcome goes to listener.
         */
        fun informPayment(polyline: String, rideId: Int, rideValue:Float, originLat:Double, originLon:Double, currentLat:Double, currentLon:Double, listener: InformPaymentListener)

    }

}
