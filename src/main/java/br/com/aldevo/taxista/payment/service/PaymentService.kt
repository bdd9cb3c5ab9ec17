/*
 * Boundary for the payment server calls and the location lookups used when paying. The four
 * request methods return nothing and report their result only through the listener passed in.
 * Address and distance lookups are returned as RxJava Observables instead.
 */
package br.com.aldevo.taxista.payment.service

import br.com.aldevo.framework.models.Endereco
import br.com.aldevo.taxista.payment.service.cancel.CancelPaymentListener
import br.com.aldevo.taxista.payment.service.cancel.CancelPaymentRequest
import br.com.aldevo.taxista.payment.service.confirm.ConfirmPaymentListener
import br.com.aldevo.taxista.payment.service.confirm.ConfirmPaymentRequest
import br.com.aldevo.taxista.payment.service.finish.FinishPaymentListener
import br.com.aldevo.taxista.payment.service.finish.FinishPaymentRequest
import br.com.aldevo.taxista.payment.service.inform.InformPaymentListener
import br.com.aldevo.taxista.payment.service.inform.InformPaymentRequest

import io.reactivex.Observable

interface PaymentService {
  fun informPayment(request: InformPaymentRequest, listener: InformPaymentListener)

  fun cancelPayment(request: CancelPaymentRequest, listener: CancelPaymentListener)

  fun confirmPayment(request: ConfirmPaymentRequest, listener: ConfirmPaymentListener)

  fun finishPayment(request: FinishPaymentRequest, listener: FinishPaymentListener)

  fun addressForPayment(currentLat: Double, currentLon: Double): Observable<Endereco>

  /**
   * Parameter order is origin latitude and longitude first, then the current latitude and
   * longitude.
   */
  fun distanceForPayment(originLat: Double, originLon: Double, currentLat: Double, currentLon: Double): Observable<Float>
}
