/*
 * Carries the data needed to confirm payment for one ride, and lets Android pass it between
 * components through a Parcel. writeToParcel writes the fields in a fixed order. The Parcel
 * constructor reads them back in that same order. CREATOR calls that constructor to rebuild
 * instances and to size arrays.
 */
package br.com.aldevo.taxista.payment.confirmation

import android.os.Parcel
import android.os.Parcelable
import br.com.aldevo.taxista.payment.PaymentType
import br.com.aldevo.taxista.ride.FareType

data class PaymentConfirmation(
    val rideId: String,
    val taximeterValue: Float,
    val rideValue: Float,
    val corpValue: Float = 0f,
    val paymentType: PaymentType,
    val passwordIsCpf: Boolean = true,
    val discount: Int = 0,
    val originLat: Double = 0.0,
    val originLon: Double = 0.0,
    val origin: String,
    var destination: String = "",
    val rideDate: String,
    val passengerName: String,
    val fareType: FareType
) : Parcelable {

    /**
     * Each read must line up with the matching write in writeToParcel. Adding or reordering a
     * field on only one side shifts every later value. The enums come back from their ordinals, so
     * reordering the PaymentType or FareType constants changes what an existing parcel decodes to.
     * A null string read here throws at the !! operator.
     */
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readFloat(),
        source.readFloat(),
        source.readFloat(),
        PaymentType.values()[source.readInt()],
        1 == source.readInt(),
        source.readInt(),
        source.readDouble(),
        source.readDouble(),
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        FareType.values()[source.readInt()]
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(rideId)
            writeFloat(taximeterValue)
            writeFloat(rideValue)
            writeFloat(corpValue)
            // Stored as an ordinal index and decoded with PaymentType.values() in the constructor.
            writeInt(paymentType.ordinal)
            // The Boolean travels as an int, and the constructor treats only 1 as true.
            writeInt((if (passwordIsCpf) 1 else 0))
            writeInt(discount)
            writeDouble(originLat)
            writeDouble(originLon)
            writeString(origin)
            writeString(destination)
            writeString(rideDate)
            writeString(passengerName)
            writeInt(fareType.ordinal)
        }
    }

    override fun describeContents() = 0

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PaymentConfirmation> =
            object : Parcelable.Creator<PaymentConfirmation> {
                override fun createFromParcel(source: Parcel): PaymentConfirmation =
                    PaymentConfirmation(source)

                // The returned array is filled with nulls until the platform populates it.
                override fun newArray(size: Int): Array<PaymentConfirmation?> = arrayOfNulls(size)
            }
    }
}
