/*
 * Turns a ride's data into a payment notice and sends it through PaymentService. The request
 * starts with the ride id, value and polyline. The current address and the distance from origin to
 * current position are then looked up in parallel and written into it. After that, the service's
 * informPayment gets the filled request and the caller's listener.
 */
package br.com.aldevo.taxista.payment

import br.com.aldevo.framework.models.Endereco
import br.com.aldevo.taxista.payment.service.PaymentService
import br.com.aldevo.taxista.payment.service.inform.InformPaymentListener
import br.com.aldevo.taxista.payment.service.inform.InformPaymentRequest
import br.com.aldevo.taxista.rx.ScheduleProvider
import io.reactivex.Observable
import io.reactivex.functions.BiFunction

open class PaymentPresenter(val service: PaymentService, val schedulerProvider: ScheduleProvider) : PaymentContract.Presenter {

    private var request: InformPaymentRequest? = null

    override fun informPayment(
        polyline: String,
        rideId: Int,
        rideValue: Float,
        originLat: Double,
        originLon:Double,
        currentLat: Double,
        currentLon: Double,
        listener: InformPaymentListener
    ) {
        // Each call builds its own request, which only that call's zip callback fills and sends.
        val currentRequest = InformPaymentRequest(rideId, rideValue, polyline = polyline)
        request = currentRequest

        // zip emits only after both the address and the distance source have emitted, pairing them
        // in order, so the request is complete before it is sent.
        Observable.zip(
                service.addressForPayment(currentLat, currentLon),
                service.distanceForPayment(originLat,originLon,currentLat,currentLon),
                BiFunction<Endereco, Float, Unit> { address, distance ->
                    currentRequest.street = address.rua ?: ""
                    currentRequest.neighborhood = address.bairro ?: ""
                    currentRequest.number = address.numero ?: ""
                    currentRequest.city = address.cidade ?: ""
                    currentRequest.state = address.estado ?: ""
                    // The service returns the distance as a Float, and the request stores it as a
                    // Double.
                    currentRequest.totalRideDistance = distance.toDouble()
                }
        )
                .observeOn(schedulerProvider.ui())
                .subscribeOn(schedulerProvider.io())
                .subscribe {
                    // Because of observeOn(ui), the request is sent on the ui scheduler. The
                    // subscribeOn(io) call above moves only the subscription to the lookups onto
                    // io.
                    service.informPayment(currentRequest,listener)
                }


    }

}
