/*
 * Fetches profile filters from the server as an RxJava Observable, sending one Volley POST built
 * from the FilterRequest JSON on each subscription. The reply becomes a single FilterComposition
 * that pairs a Filter with a DriverFilter. A reply that fails to parse or whose status is not true
 * is sent as an error, as is any network failure.
 */
package br.com.aldevo.taxista.ride.filter

import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.ride.filter.driver.DriverFilter
import br.com.aldevo.taxista.util.custom.volley.CustomRequestHeaders
import br.com.aldevo.taxista.util.custom.volley.MyVolley
import br.com.aldevo.taxista.util.toClass
import com.android.volley.Request
import com.android.volley.Response
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import org.json.JSONObject

class FilterServiceImpl : FilterService {

    override fun requestFilters(filterRequest: FilterRequest): Observable<FilterComposition> {

        return Observable.create { emitter: ObservableEmitter<FilterComposition> ->
            val requestQueue = MyVolley.getRequestQueue()

            val req = CustomRequestHeaders(
                Request.Method.POST,
                Urls.url_dados_perfil,
                filterRequest.toJson(),
                Response.Listener<JSONObject> { response ->
                    val filterResponse = response.toClass(FilterResponse::class.java)
                        .takeIf { it?.status == true }

                    if (filterResponse != null) {
                        val filter = filterResponse.let { Filter.fromFilterResponse(it) }
                        val driverFilter =
                            filterResponse.data?.driverData.let {
                                // mockedDriver is true only when driverData exists and its
                                // mockDriver flag is exactly true; otherwise it is false, and the
                                // other fields keep their DriverFilter defaults.
                                DriverFilter(it?.mockDriver == true)
                            }
                        emitter.onNext(FilterComposition(filter, driverFilter))
                    } else {
                        emitter.onError(Throwable("Response from server : $response"))
                    }
                    emitter.onComplete()
                },
                Response.ErrorListener {
                    emitter.onError(Throwable("Network error"))
                }
            )

            // Tags the request with the filter request's tag, so Volley can cancel it through the
            // queue by that tag.
            req.tag = filterRequest.tag()
            requestQueue.add(req)
        }
    }
}
