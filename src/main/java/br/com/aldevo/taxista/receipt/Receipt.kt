/*
 * Holds the values shown on a ride receipt and carries them between Android components as a
 * Parcelable. writeToParcel writes the fields in declaration order, with enums as ordinals and the
 * boolean as 1 or 0, and the Parcel constructor reads them back in exactly that order, so the two
 * must change together. getReceipt builds a receipt from a ChamadaR with in-app payment and fixed
 * placeholder values.
 */
package br.com.aldevo.taxista.receipt

import android.os.Parcel
import android.os.Parcelable
import br.com.aldevo.taxista.payment.PaymentType
import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.ride.offer.ChamadaR

data class Receipt(
    val fareType: FareType,
    val totalValue: String,
    val paymentType: PaymentType,
    val passengerName: String,
    var payAppOrCorpValue: String = "-",
    var remainingValue: String = "-",
    val rideDate: String,
    val rideId: String,
    val origin: String,
    val destination: String?,
    val receivedInOtherPaymentMethod: Boolean = false
) : Parcelable {

    /**
     * Each enum is rebuilt from its ordinal, so an ordinal outside the enum's range throws. Every
     * string but destination is asserted non-null with !!, so a null in any of those positions
     * throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.run {
            FareType.values()[readInt()]
        },
        parcel.readString()!!,
        parcel.run {
            PaymentType.values()[readInt()]
        },
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.run { 1 == readInt() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeInt(fareType.ordinal)
            writeString(totalValue)
            writeInt(paymentType.ordinal)
            writeString(passengerName)
            writeString(payAppOrCorpValue)
            writeString(remainingValue)
            writeString(rideDate)
            writeString(rideId)
            writeString(origin)
            writeString(destination)
            writeInt(if (receivedInOtherPaymentMethod) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Receipt> = object : Parcelable.Creator<Receipt> {
            override fun createFromParcel(parcel: Parcel): Receipt {
                return Receipt(parcel)
            }

            override fun newArray(size: Int): Array<Receipt?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * fareType falls back to COMMON when filtros or its fareType is null, and paymentType is
         * always PAY_APP. payAppOrCorpValue and remainingValue get empty strings instead of their
         * "-" defaults, destination is "-", and receivedInOtherPaymentMethod keeps its false
         * default.
         */
        fun getReceipt(chamadaR: ChamadaR): Receipt {
            return chamadaR.run {
                Receipt(
                    filtros?.fareType ?: FareType.COMMON,
                    "R$ $valor",
                    PaymentType.PAY_APP,
                    usuarioChamada?.nome ?: "",
                    "",
                    "",
                    dataHoraChamada ?: "",
                    id.toString(),
                    "$rua $numero",
                    "-"
                )
            }
        }

        /**
         * Uses the default locale, so 3.456 becomes "3.46", or "3,46" where the locale uses a
         * decimal comma.
         */
        fun Double.toMoneyString(): String = "%.2f".format(this)
    }

}
