package br.com.aldevo.taxista.location

/**
 * Singleton with current driver location
 */
object CurrentLocation {
    /**
     * Mutable shared state; the fields hold these defaults until written.
     */
    var lat: Double = -13.241521
    var lng: Double = -50.217621
    var accuracy: Float = 0f
    var bearing: Float = 0f
    var speed: Float = 0f
    var altitude: Double = 0.toDouble()
    var mockLocation: Boolean = false
    var provider: String = ""

    fun isMockLocation(): Boolean {
        return mockLocation
    }
}
