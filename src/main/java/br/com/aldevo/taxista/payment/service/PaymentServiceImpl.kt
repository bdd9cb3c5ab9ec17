/*
 * Sends the ride-payment calls to the server through the shared Volley queue and reports each
 * outcome to the caller's listener. It also wraps geocoding and a distance lookup as RxJava
 * Observables. Each server call opens a Firebase performance trace named after its URL and stops
 * it in both the success and the error listener. informPayment and finishPayment first cancel any
 * queued request carrying the request's tag and then tag the new one, so a repeated call with the
 * same tag supersedes the earlier one. Response bodies are mapped with toClass, and a null result
 * is handled like a failed status.
 */
package br.com.aldevo.taxista.payment.service

import android.util.Log

import br.com.aldevo.framework.geocode.GeoCodeControler
import br.com.aldevo.framework.models.Endereco
import br.com.aldevo.framework.models.GeoPosicao
import br.com.aldevo.taxista.communication.response.DefaultResponse
import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.payment.PaymentError
import br.com.aldevo.taxista.payment.service.cancel.CancelPaymentListener
import br.com.aldevo.taxista.payment.service.cancel.CancelPaymentRequest
import br.com.aldevo.taxista.payment.service.confirm.ConfirmPaymentListener
import br.com.aldevo.taxista.payment.service.confirm.ConfirmPaymentRequest
import br.com.aldevo.taxista.payment.service.confirm.ConfirmPaymentResponse
import br.com.aldevo.taxista.payment.service.finish.FinishPaymentListener
import br.com.aldevo.taxista.payment.service.finish.FinishPaymentRequest
import br.com.aldevo.taxista.payment.service.inform.InformPaymentListener
import br.com.aldevo.taxista.payment.service.inform.InformPaymentRequest
import br.com.aldevo.taxista.payment.service.inform.InformPaymentResponse
import br.com.aldevo.taxista.service.GoogleService
import br.com.aldevo.taxista.util.Firebase.FirebasePerformanceUtil
import br.com.aldevo.taxista.util.Util
import br.com.aldevo.taxista.util.custom.volley.CustomRequestHeaders
import br.com.aldevo.taxista.util.custom.volley.MyVolley
import br.com.aldevo.taxista.util.toClass

import com.android.volley.Request
import com.android.volley.Response

import io.reactivex.Observable

class PaymentServiceImpl : PaymentService {

    override fun informPayment(request: InformPaymentRequest, listener: InformPaymentListener) {
        val trace = FirebasePerformanceUtil.startTrace(Urls.url_inserir_valor_chamada)
        MyVolley.getRequestQueue().cancelAll(request.tag())
        MyVolley.getRequestQueue().add(CustomRequestHeaders(Request.Method.PUT, Urls.url_inserir_valor_chamada, request.toJson(),
            Response.Listener {
                val response = it.toClass(InformPaymentResponse::class.java)
                // A true status reports success with the street and number taken from the request,
                // not from the response. An errorType of "valor" means the amount was refused, and
                // anything else, including a body toClass can't map, is a generic error.
                if (response?.status == true) {
                    listener.paymentInformed(request.street, request.number)
                } else if (response?.errorType == "valor") {
                    listener.paymentValueInvalid()
                } else {
                    listener.errorInformingPayment()
                }
                FirebasePerformanceUtil.stopTrace(trace)
            }, Response.ErrorListener {
                listener.errorInformingPayment()
                FirebasePerformanceUtil.stopTrace(trace)
            }).apply { tag = request.tag() })
    }

    override fun cancelPayment(request: CancelPaymentRequest, listener: CancelPaymentListener) {
        val trace = FirebasePerformanceUtil.startTrace(Urls.url_cancela_solicitacao_voucher)
        // There is no tag and no cancelAll here, and any response body counts as success, because
        // the Listener ignores its content and calls paymentCanceled.
        MyVolley.getRequestQueue().add(CustomRequestHeaders(Request.Method.PUT, Urls.url_cancela_solicitacao_voucher,
            request.toJson(),
            Response.Listener {
                listener.paymentCanceled()
                FirebasePerformanceUtil.stopTrace(trace)
            }, Response.ErrorListener {
                listener.errorCancellingPayment()
                FirebasePerformanceUtil.stopTrace(trace)
            }))
    }

    override fun confirmPayment(request: ConfirmPaymentRequest, listener: ConfirmPaymentListener) {
        val trace = FirebasePerformanceUtil.startTrace(Urls.url_solicita_pagamento_voucher)
        MyVolley.getRequestQueue().add(CustomRequestHeaders(Request.Method.PUT, Urls.url_solicita_pagamento_voucher,
            request.toJson(),
            Response.Listener {
                val response = it.toClass(ConfirmPaymentResponse::class.java)
                if (response?.status == true) {
                    listener.paymentCompleted()
                } else {
                    // A failed status with data.currentTry above zero is a wrong password. For
                    // example, currentTry 2 and maxTries 3 call incorrectPassword(2, 3). A null or
                    // zero currentTry, or missing data, goes to confirmPaymentError. A null
                    // response gives PaymentError.fromValue(null) and a null message.
                    if (response?.data != null && response.data?.currentTry != null && response.data?.currentTry!! > 0) {
                        listener.incorrectPassword(response.data?.currentTry, response.data?.maxTries)
                    } else {
                        listener.confirmPaymentError(PaymentError.fromValue(response?.errorType), response?.message)
                    }
                }
                FirebasePerformanceUtil.stopTrace(trace)
            }, Response.ErrorListener {
                listener.confirmPaymentFail()
                FirebasePerformanceUtil.stopTrace(trace)
            }))
    }

    override fun finishPayment(request: FinishPaymentRequest, listener: FinishPaymentListener) {
        val trace = FirebasePerformanceUtil.startTrace(Urls.chamadas_concluir)
        // Earlier requests with this tag are cancelled before the new request is built, and the
        // new one gets the same tag when it is added, so the next call can cancel it in turn.
        MyVolley.getRequestQueue().cancelAll(request.tag())
        val requestQueue = MyVolley.getRequestQueue()
        val finishRequest = CustomRequestHeaders(Request.Method.PUT, Urls.chamadas_concluir, request.toJson(),
            Response.Listener {
                // The raw response is logged at error level on every successful reply.
                Log.e("PaymentService", "Payment" + it)
                val response = it.toClass(DefaultResponse::class.java)
                // Only a true status counts as finished. A false status or an unmappable body goes
                // to finishedPaymentError, the same callback as a network error.
                if (response?.status == true) {
                    listener.finishedPaymentSuccess()
                } else {
                    listener.finishedPaymentError()
                }

                FirebasePerformanceUtil.stopTrace(trace)
            }, Response.ErrorListener {
                Log.e("PaymentService", "Error finishing payment: ${it.message}")
                listener.finishedPaymentError()
                FirebasePerformanceUtil.stopTrace(trace)
            })

        requestQueue.add(finishRequest.apply { tag = request.tag() })
    }

    override fun addressForPayment(currentLat: Double, currentLon: Double): Observable<Endereco> {
        // The geocoder's success callback emits the address with onNext, and its failure callback
        // becomes onError. onErrorReturn then swaps that error for an empty address, so
        // subscribers get an Endereco instead of an error. Nothing here calls onComplete.
        return Observable.create<Endereco> {
            GeoCodeControler.buscaPorGeoPoint(true, currentLat, currentLon, { endereco -> it.onNext(endereco) }, { error -> it.onError(error) })
        }.onErrorReturn { Endereco().emptyAddress() }
    }

    /**
     * The coordinates are sent as "origins=lat,lon" and "destinations=lat,lon" strings. The result
     * is in km, and nothing here calls onComplete.
     */
    override fun distanceForPayment(originLat: Double, originLon: Double, currentLat: Double, currentLon: Double): Observable<Float> {
        // The emitter never calls onError. Both an unparsable answer and a failed request fall
        // back to the straight-line distance from Util.getDistanciaDoisGeoPoints, converted from
        // metres to km.
        return Observable.create { subscriber ->
            GoogleService()
                .verificaDistanciaMaps("origins=$originLat,$originLon", "destinations=$currentLat,$currentLon", Response.Listener {
                    val distance: Float
                    try {
                        // Reads rows[0].elements[0].distanceKm.text. A missing key, an empty array
                        // or non-numeric text throws and goes to the catch fallback.
                        val obj = it.getJSONArray("rows").getJSONObject(0)
                            .getJSONArray("elements").getJSONObject(0)
                            .getJSONObject("distanceKm")
                        val valor = obj.getString("text")
                        // The comma is read as a decimal point and the unit is stripped. For
                        // example, "12,3 km" gives 12.3, and "850 m" gives 850, which is divided
                        // by 1000 below to 0.85.
                        distance = valor.replace(",", ".").replace(" m", "").replace(" km", "").trim().toFloat()
                        // The same "text" field is read again, and only its unit suffix matters
                        // for the next step.
                        val type = obj.getString("text")
                        // Text without "k" is in metres, converted to km
                        val kmOrM = if (type.contains("k")) distance else (distance / 1000f)
                        subscriber.onNext(kmOrM)
                    } catch (e: Exception) {
                        subscriber.onNext(Util.getDistanciaDoisGeoPoints(GeoPosicao(originLat, originLon),
                            GeoPosicao(currentLat, currentLon)).toFloat() / 1000f)
                    }
                }, Response.ErrorListener {
                    subscriber.onNext(Util.getDistanciaDoisGeoPoints(GeoPosicao(originLat, originLon),
                        GeoPosicao(currentLat, currentLon)).toFloat() / 1000f)
                })
        }
    }
}
