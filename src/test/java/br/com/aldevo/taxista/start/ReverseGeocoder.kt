package br.com.aldevo.taxista.start

import android.location.Address
import android.location.Geocoder
import com.google.gson.JsonParser
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.net.URL
import java.util.Locale

/**
 * The phone's geocoder, for tests and the start (robolectric.properties names it, as it names [FusedLocation]): no
 * geocoding service answers the platform's `Geocoder` on this machine, so a point's address comes from the backend
 * stand-in's reverse geocoder (GeocodeApi), none where it knows no address near.
 */
@Implements(Geocoder::class)
class ReverseGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> {
        val reply = JsonParser.parseString(URL("http://geo.rides.example/reverseGeocode?coordinate=$latitude,$longitude").readText()).asJsonObject
        if (!reply.has("streetName")) return emptyList()
        return listOf(Address(Locale("pt", "BR")).apply {
            thoroughfare = reply.get("streetName").asString
            subThoroughfare = reply.get("streetNumber").asString
            subLocality = reply.get("district").asString
            locality = reply.get("city").asString
            adminArea = reply.get("state").asString
            countryName = reply.get("country").asString
            setAddressLine(0, reply.get("raw").asString)
            this.latitude = latitude
            this.longitude = longitude
        })
    }
}
