// Stand-in for the Mapbox Java SDK's directions 6.x MapboxDirections (the served 5.8.0 lacks the 6.x API;
// Mapbox's server can't be had): answers with one route, the straight line through the requested points in
// their order, encoded as the request's geometries ask (polyline6: six decimals, else five). The answer
// comes on the main thread after enqueueCall has returned, as Retrofit's answers do on Android.
package com.mapbox.api.directions.v5

import android.os.Handler
import android.os.Looper
import com.mapbox.api.directions.v5.models.DirectionsResponse
import com.mapbox.api.directions.v5.models.DirectionsRoute
import com.mapbox.api.directions.v5.models.RouteOptions
import com.mapbox.geojson.utils.PolylineUtils
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MapboxDirections private constructor(private val routeOptions: RouteOptions) {

    fun enqueueCall(callback: Callback<DirectionsResponse>) = DirectionsCall(routeOptions).enqueue(callback)

    class Builder internal constructor() {
        private var routeOptions: RouteOptions? = null
        private var accessToken: String? = null

        fun routeOptions(routeOptions: RouteOptions) = apply { this.routeOptions = routeOptions }
        fun accessToken(accessToken: String) = apply { this.accessToken = accessToken }
        fun build() = MapboxDirections(checkNotNull(routeOptions) { "Route options are required" })
    }

    private class DirectionsCall(private val routeOptions: RouteOptions) : Call<DirectionsResponse> {
        @Volatile private var executed = false
        @Volatile private var canceled = false

        override fun execute(): Response<DirectionsResponse> {
            check(!executed) { "Already executed" }
            executed = true
            val points = routeOptions.coordinatesList()
            require(points.size >= 2) { "A route needs an origin and a destination" }
            val precision = if (routeOptions.geometries() == DirectionsCriteria.GEOMETRY_POLYLINE6) 6 else 5
            return Response.success(DirectionsResponse(listOf(DirectionsRoute(PolylineUtils.encode(points, precision)))))
        }

        override fun enqueue(callback: Callback<DirectionsResponse>) {
            val answer = runCatching { execute() }
            Handler(Looper.getMainLooper()).post {
                when {
                    canceled -> callback.onFailure(this, java.io.IOException("Canceled"))
                    answer.isSuccess -> callback.onResponse(this, answer.getOrThrow())
                    else -> callback.onFailure(this, answer.exceptionOrNull()!!)
                }
            }
        }

        override fun isExecuted() = executed
        override fun cancel() {
            canceled = true
        }
        override fun isCanceled() = canceled
        override fun clone(): Call<DirectionsResponse> = DirectionsCall(routeOptions)
        override fun request(): Request = throw UnsupportedOperationException("The straight-line directions send no HTTP request")
        override fun timeout(): Timeout = Timeout.NONE
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
