// Stand-in for the Mapbox Java SDK's directions 6.x RouteOptions (the served 5.8.0 lacks the 6.x API): the
// points and options of a route request.
package com.mapbox.api.directions.v5.models

import com.mapbox.geojson.Point

class RouteOptions private constructor(
    private val coordinates: List<Point>,
    private val profile: String?,
    private val overview: String?,
    private val geometries: String?,
    private val language: String?,
    private val alternatives: Boolean?
) {
    fun coordinatesList() = coordinates
    fun profile() = profile
    fun overview() = overview
    fun geometries() = geometries
    fun language() = language
    fun alternatives() = alternatives

    class Builder internal constructor() {
        private var coordinates: List<Point> = emptyList()
        private var profile: String? = null
        private var overview: String? = null
        private var geometries: String? = null
        private var language: String? = null
        private var alternatives: Boolean? = null

        fun coordinatesList(coordinates: List<Point>) = apply { this.coordinates = coordinates.toList() }
        fun profile(profile: String) = apply { this.profile = profile }
        fun overview(overview: String) = apply { this.overview = overview }
        fun geometries(geometries: String) = apply { this.geometries = geometries }
        fun language(language: String) = apply { this.language = language }
        fun alternatives(alternatives: Boolean) = apply { this.alternatives = alternatives }
        /**
         * build() checks nothing here, so an unset profile stays null and an empty point list is
         * kept, unlike the SDK, whose build() throws when a required value is missing.
         */
        fun build() = RouteOptions(coordinates, profile, overview, geometries, language, alternatives)
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
