/*
 * Computes great-circle distance with the haversine formula on a 6371 km sphere: distance returns
 * meters and folds in an elevation difference in meters by Pythagoras, and distanceKm divides that
 * by 1000.
 */
package br.com.eldetia.monad.location

import br.com.eldetia.monad.geocode.model.Coordinate
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object LocationFacade {

    fun distanceKm(c1: Coordinate, c2: Coordinate): Double {
        // Passes both latitudes and then both longitudes, which matches distance's parameter
        // order; elevations default to 0.
        return distance(c1.lat, c2.lat, c1.lng, c2.lng) / 1000
    }

    fun distance(lat1: Double, lat2: Double,
                 lon1: Double, lon2: Double,
                 el1: Double = 0.0, el2: Double = 0.0): Double {
        // One radian of arc is 6371 km, so one degree of latitude is 6371 × π/180 ≈ 111.19 km,
        // which distance returns as about 111195 m.
        val R = 6371 // Radius of the earth
        val latDistance = Math.toRadians(lat2 - lat1)
        val lonDistance = Math.toRadians(lon2 - lon1)
        val a = (sin(latDistance / 2) * sin(latDistance / 2)
                + (cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2))
                * sin(lonDistance / 2) * sin(lonDistance / 2)))
        val c = 2 * atan2(sqrt(a), sqrt(1 - a))
        val distance = R.toDouble() * c * 1000.0 // convert to meters

        return sqrt(distance.pow(2.0) + (el1 - el2).pow(2.0))
    }
}
