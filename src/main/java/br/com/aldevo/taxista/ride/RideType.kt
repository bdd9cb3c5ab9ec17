package br.com.aldevo.taxista.ride

/**
 * The kind of a ride, as the server's "tipo" code gives it.
 */
enum class RideType(val value: Int) {
    NORMAL(1), IN_TAXI(2), FINGERTIP_RIDE(3), SMART(4);

    companion object {
        /** Null or an unknown code yields null. */
        @JvmStatic
        fun from(value: Int?): RideType? = values().firstOrNull { it.value == value }
    }
}
