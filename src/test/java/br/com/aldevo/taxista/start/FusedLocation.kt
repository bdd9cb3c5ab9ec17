package br.com.aldevo.taxista.start

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Tasks
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.lang.reflect.Proxy

/**
 * The phone's fused location, for tests (robolectric.properties names it for every test: a shadow given in a test's
 * `@Config` makes a sandbox of its own, whose classes start the backend stand-in a second time): Play services, which answer
 * `LocationServices.getFusedLocationProviderClient` on a phone, are not on this machine, so the client handed to the
 * app reports what the platform's GPS provider reports; a test moves the phone with [fix] (Robolectric's
 * ShadowLocationManager).
 */
@Implements(LocationServices::class)
class FusedLocation {
    companion object {
        @JvmStatic
        @Implementation
        fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient {
            val manager = context.getSystemService(LocationManager::class.java)
            val listeners = mutableMapOf<Any, LocationListener>()
            return Proxy.newProxyInstance(FusedLocationProviderClient::class.java.classLoader, arrayOf(FusedLocationProviderClient::class.java)) { proxy, method, args ->
                when (method.name) {
                    "requestLocationUpdates" -> (args.firstOrNull { it is LocationCallback } as LocationCallback?)?.let { callback ->
                        val listener = LocationListener { callback.onLocationResult(LocationResult.create(listOf(it))) }
                        listeners[callback] = listener
                        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, listener, Looper.getMainLooper())
                    }
                    "removeLocationUpdates" -> listeners.remove(args[0])?.let { manager.removeUpdates(it) }
                    "getLastLocation" -> return@newProxyInstance Tasks.forResult(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER))
                    "hashCode" -> return@newProxyInstance System.identityHashCode(proxy)
                    "equals" -> return@newProxyInstance proxy === args[0]
                    "toString" -> return@newProxyInstance "FusedLocationProviderClient"
                }
                if (method.returnType == com.google.android.gms.tasks.Task::class.java) Tasks.forResult(null) else null
            } as FusedLocationProviderClient
        }

        /** The phone's GPS reports this position. */
        fun fix(lat: Double, lon: Double) {
            val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(LocationManager::class.java)
            shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
            shadowOf(manager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat
                longitude = lon
                accuracy = 5f
                time = System.currentTimeMillis()
            })
        }
    }
}
