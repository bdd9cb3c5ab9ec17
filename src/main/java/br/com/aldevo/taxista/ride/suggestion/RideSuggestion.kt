/*
 * Holds one ride suggestion (ride id, discount, distance, arrival time and payment method) and
 * makes it Parcelable so it can travel inside a Bundle. The parcel constructor reads the fields
 * back in the same order that writeToParcel writes them, and CREATOR lets the framework rebuild
 * instances from that parcel.
 */
package br.com.aldevo.taxista.ride.suggestion

import android.os.Parcel
import android.os.Parcelable
import br.com.aldevo.taxista.payment.methods.PaymentMethod

data class RideSuggestion(
    val rideId: Int,
    val discountPercentage: Int,
    val distanceInMeter: Int,
    val arrivalTimeInMinutes: Int,
    val paymentMethod: PaymentMethod
) : Parcelable {
    /**
     * The read order must mirror writeToParcel exactly, since a Parcel carries no field names; the
     * cast throws if the value read back is not a PaymentMethod.
     */
    constructor(source: Parcel) : this(
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readInt(),
        source.readValue(PaymentMethod::class.java.classLoader) as PaymentMethod
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(rideId)
        writeInt(discountPercentage)
        writeInt(distanceInMeter)
        writeInt(arrivalTimeInMinutes)
        // Written with writeValue and not writeInt, so it is read back with readValue using
        // PaymentMethod's class loader.
        writeValue(paymentMethod)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RideSuggestion> = object : Parcelable.Creator<RideSuggestion> {
            override fun createFromParcel(source: Parcel): RideSuggestion = RideSuggestion(source)
            override fun newArray(size: Int): Array<RideSuggestion?> = arrayOfNulls(size)
        }
    }
}
