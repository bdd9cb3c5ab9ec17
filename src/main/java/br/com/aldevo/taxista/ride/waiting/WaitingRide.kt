/*
 * WaitingRide holds one ride offer waiting for the driver: its id, position, linear distance, raw
 * option string and display flags. Instances are built from a ChamadaAguardandoResponse through
 * the companion factory, or rebuilt from a Parcel when passed between Android components.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 * filtrosChamada parses the comma-separated option string into a new FiltrosChamada on every
 * access. Equality depends on id alone.
 */
package br.com.aldevo.taxista.ride.waiting

import android.os.Parcel
import android.os.Parcelable

import br.com.aldevo.taxista.model.status.ChamadaAguardandoResponse
import br.com.aldevo.taxista.model.status.FiltrosChamada
import br.com.aldevo.taxista.ride.FareType
import br.com.aldevo.taxista.util.Util

class WaitingRide: Parcelable {

    var latitude: Double = 0.0
    var longitude: Double = 0.0

    val id: String
    var suggestionRide: Boolean = false
    var showedAt: Long = -1
    var waitingRideStatus: WaitingRideStatus? = null
    var favoritos: String? = null
    /**
     * distanceInMeters multiplies this by 1000, so it is read as kilometres.
     */
    var distanciaLinear: Float = 0f
    var stringOpcionais: String? = null
    var novaChamada: Boolean = true
    var tipo: Int = 0

    /**
     * Math.round on the Float product rounds half up to an Int: 1.25f gives 1250, and 0.0004f
     * gives 0.
     */
    fun distanceInMeters(): Int {
        return Math.round(distanciaLinear * 1000)
    }

    /**
     * Every parameter except id has a default, so a caller may pass only the id and name any other
     * values it needs.
     */
    constructor(id:String, suggestionRide: Boolean = false, showedAt: Long = -1, waitingRideStatus: WaitingRideStatus? = null, favoritos: String? = null,
                        distanciaLinear: Float = 0f, stringOpcionais: String? = null, novaChamada : Boolean = true, tipo: Int = 0, latitude: Double = 0.0, longitude: Double = 0.0) {
        this.id = id
        this.suggestionRide = suggestionRide
        this.showedAt = showedAt
        this.waitingRideStatus = waitingRideStatus
        this.favoritos = favoritos
        this.distanciaLinear = distanciaLinear
        this.stringOpcionais = stringOpcionais
        this.novaChamada = novaChamada
        this.tipo = tipo
        this.latitude = latitude
        this.longitude = longitude
    }

    /**
     * The value is recomputed on each read, so parsing errors surface at the call site. The getter
     * needs a non-null stringOpcionais, or `!!` throws. It also needs at least 15 fields after
     * trailing empties are dropped, or indexing throws. Field 7 is never read.
     */
    val filtrosChamada: FiltrosChamada get() {
        val filtroChamada = FiltrosChamada()
        // stringOpcionais holds the ride options as comma-separated fields
        val fields = stringOpcionais!!.split(",".toRegex())
        // split keeps trailing empty strings, and dropLastWhile removes them; this can shrink the
        // array below the indexes read below.
        val parts = fields.dropLastWhile { it.isEmpty() }.toTypedArray()
        filtroChamada.isAr = Util.converter(parts[0])
        filtroChamada.isPortaMalas = Util.converter(parts[1])
        filtroChamada.isFumante = Util.converter(parts[2])
        filtroChamada.isAnimal = Util.converter(parts[3])
        filtroChamada.isCadeirante = Util.converter(parts[4])
        filtroChamada.isBanhista = Util.converter(parts[5])
        filtroChamada.isCheque = Util.converter(parts[6])
        filtroChamada.isDebito = Util.converter(parts[8])
        // An empty passenger field becomes 0, because Integer.parseInt("") would throw
        // NumberFormatException.
        if (parts[9] == "")
            filtroChamada.passageiros = 0
        else
            filtroChamada.passageiros = Integer.parseInt(parts[9])
        filtroChamada.isFavoritos = Util.converter(parts[10])
        // Fields 11 to 14 must be integer text; an empty or non-numeric value throws
        // NumberFormatException.
        filtroChamada.wayTicket = Integer.parseInt(parts[11])
        filtroChamada.setCategoria(Integer.parseInt(parts[12]))
        filtroChamada.setTaxaRetorno(Integer.parseInt(parts[13]))
        filtroChamada.desconto = Integer.parseInt(parts[14])
        // A 16th field selects the fare type; a string with exactly 15 fields falls back to
        // COMMON.
        if (parts.size>=16) {
            filtroChamada.fareType = FareType.fromValue(parts[15].toInt())
        } else {
            filtroChamada.fareType = FareType.COMMON
        }
        return filtroChamada
    }

    /**
     * Two rides with the same id are equal whatever their other fields. Any object that is not a
     * WaitingRide uses the inherited identity check.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is WaitingRide)
            other.id.equals(this.id)
        else
            super.equals(other)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as 1/0 ints, and the Parcel constructor turns them back by comparing
     * with 1.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeInt(if(this.suggestionRide) 1 else 0)
        dest.writeLong(this.showedAt)
        // The status is stored as its nullable ordinal, so null survives the round trip. Decoding
        // depends on the enum constants keeping their order.
        dest.writeValue(this.waitingRideStatus?.ordinal)
        dest.writeString(this.favoritos)
        dest.writeFloat(this.distanciaLinear)
        dest.writeString(this.stringOpcionais)
        dest.writeInt(if (this.novaChamada) 1 else 0)
        dest.writeInt(this.tipo)
        dest.writeDouble(this.latitude)
        dest.writeDouble(this.longitude)
    }

    companion object {

        /**
         * The numeric response id is converted to text, and every other field is copied unchanged.
         */
        fun fromChamadaAguardandoResponse(chamadaAguardandoResponse: ChamadaAguardandoResponse): WaitingRide {

            return WaitingRide(
                chamadaAguardandoResponse.id.toString(),
                chamadaAguardandoResponse.isSuggestionRide,
                chamadaAguardandoResponse.showedAt,
                chamadaAguardandoResponse.waitingRideStatus,
                chamadaAguardandoResponse.favoritos,
                chamadaAguardandoResponse.distanciaLinear,
                chamadaAguardandoResponse.stringOpcionais,
                chamadaAguardandoResponse.isNovaChamada,
                chamadaAguardandoResponse.tipo,
                chamadaAguardandoResponse.lat,
                chamadaAguardandoResponse.lon)

        }

        @JvmField
        val CREATOR: Parcelable.Creator<WaitingRide> = object : Parcelable.Creator<WaitingRide> {
            override fun createFromParcel(parcel: Parcel): WaitingRide {
                return WaitingRide(parcel)
            }

            override fun newArray(size: Int): Array<WaitingRide?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(parcel: Parcel) {
        // A null id in the parcel throws here instead of producing a ride without an id.
        this.id = parcel.readString()!!
        this.suggestionRide = parcel.readInt() == 1
        this.showedAt = parcel.readLong()
        // readValue yields null or the stored Int ordinal, and a non-null value indexes
        // WaitingRideStatus.values().
        this.waitingRideStatus = parcel.readValue(Int::class.java.classLoader)?.let { WaitingRideStatus.values()[it as Int] }
        this.favoritos = parcel.readString()
        this.distanciaLinear = parcel.readFloat()
        this.stringOpcionais = parcel.readString()
        this.novaChamada = parcel.readInt() == 1
        this.tipo = parcel.readInt()
        this.latitude = parcel.readDouble()
        this.longitude = parcel.readDouble()
    }
}
