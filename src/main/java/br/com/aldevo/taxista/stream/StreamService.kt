/*
 * Runs a sticky foreground Android service that tracks the device location and polls a server on a
 * repeating timer while the driver is logged in. Two fused-location callbacks run side by side.
 * One copies every fix into CurrentLocation and rebroadcasts it locally. The other waits only for
 * the first fix, stores it in lastKnownLocation and starts the polling loop. Each poll that passes
 * the login, hash and location checks sends a PollingRequest built from CurrentLocation; the
 * response is broadcast as STREAM_UPDATE, pushed to RideState and used to choose the next
 * interval, and a logout outcome becomes a local LOGOUT_ACTION broadcast.
 */
package br.com.aldevo.taxista.stream

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.IBinder
import android.util.Log

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import br.com.eldetia.monad.realtime.RideState
import br.com.aldevo.taxista.R
import br.com.aldevo.taxista.enums.RideStatus
import br.com.aldevo.taxista.hash.UpdateHashJob
import br.com.aldevo.taxista.location.CurrentLocation
import br.com.aldevo.taxista.logout.LogoutReceiver
import br.com.aldevo.taxista.model.Taxista
import br.com.aldevo.taxista.notification.permanent.PermanentNotificationManagerService
import br.com.aldevo.taxista.profile.ProfileDataSourceImpl
import br.com.aldevo.taxista.ride.RideManager
import br.com.aldevo.taxista.splash.Splash
import br.com.aldevo.taxista.stream.polling.PollingRequest
import br.com.aldevo.taxista.stream.polling.PollingResponse
import br.com.aldevo.taxista.stream.polling.StreamCommunicationImpl

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.io.Serializable
import java.util.concurrent.TimeUnit

class StreamService : Service() {

    /**
     * Lazy, so the instance is fetched on first use from onCreate, after the service context is
     * attached, not while the service object is being constructed.
     */
    private val localBroadcastManager by lazy { LocalBroadcastManager.getInstance(this) }
    private val streamReceiver = StreamReceiver()
    private val logoutReceiver = LogoutReceiver()
    /**
     * Read once when the instance is built, so it is 3000 unless an earlier Remote Config fetch in
     * the same process already replaced DEFAULT_POLLING_DELAY.
     */
    private var currentPollingDelay = DEFAULT_POLLING_DELAY
    /**
     * On the verify action it replaces the first-fix callback and calls startLocationService,
     * which does nothing if a client already exists. After the first fix, the replacement callback
     * ignores results because firstTimeExecution is false.
     */
    private val workReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "br.com.aldevo.taxista.common.VERIFY_IF_STREAM_IS_WORKING") {
                requestLocationAndSetupCallback()
                startLocationService()
            }
        }
    }
    /**
     * Stops the current timer, then either waits again for a first fix or restarts polling at the
     * current delay, which is not recomputed here.
     */
    private val updateDelayReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            streamSubscription?.dispose()
            if (firstTimeExecution) startStream() else startPollingToSendDataToServer()
        }
    }
    private var fusedLocationClient: FusedLocationProviderClient? = null
    private var serviceLocationCallback: LocationCallback? = null
    private var pollingLocationCallback: LocationCallback? = null
    /**
     * Set once, by the first fix; createRequest uses it only as a non-null gate and reads the
     * coordinates from CurrentLocation.
     */
    private var lastKnownLocation: Location? = null
    private lateinit var mFirebaseRemoteConfig: FirebaseRemoteConfig
    private var streamSubscription: Disposable? = null
    private val service = StreamCommunicationImpl()
    private val profileDataSource = ProfileDataSourceImpl()
    /**
     * Flipped to false by the first result of the polling callback; until then no timer runs.
     */
    private var firstTimeExecution = true

    companion object {
        private const val TAG = "StreamService"
        /**
         * Companion vars are shared by every instance in the process and are overwritten by a
         * successful Remote Config fetch; 3000 ms applies when no fetch has succeeded.
         */
        private var IN_RIDE_COMING_DELAY: Long = 3000
        private var IN_RIDE_POLLING_DELAY: Long = 3000
        private var DEFAULT_POLLING_DELAY: Long = 3000
        const val FIREBASE_IN_RIDE_COMING = "in_ride_coming"
        const val FIREBASE_IN_RIDE_KEY = "in_ride_pooling_delay"
        const val FIREBASE_WAITING_KEY = "default_pooling_delay"
        /**
         * Both location callbacks request high-accuracy updates about every 100 ms, accepting them
         * as often as every 50 ms.
         */
        private const val UPDATE_INTERVAL_IN_MILLISECONDS: Long = 100
        private const val FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS: Long = 50
        const val STREAM_SERVICE_CHANNEL = "stream_service_channel"
        const val STREAM_SERVICE_CHANNEL_NAME = "Stream Service"
        /**
         * The same id is passed to startForeground and later cancelled in onDestroy.
         */
        const val NOTIFICATION_STREAM_SERVICE_ID = 1177
    }

    override fun onCreate() {
        super.onCreate()
        // Foreground status is requested first, before the slower setup steps; the device-location
        // callback is registered before startStream adds the first-fix callback.
        startForegroundRequiredByGoogle()
        getFirebaseRemoteDataPooling()
        PermanentNotificationManagerService.startPermanentNotification(applicationContext)
        startLocationService()
        doReceiverRegistration()
        startStream()
        UpdateHashJob.scheduleJob(applicationContext)
    }

    private fun startForegroundRequiredByGoogle() {
        // Any exception from startForeground is discarded, and the service carries on without
        // foreground status.
        runCatching { startForeground(NOTIFICATION_STREAM_SERVICE_ID, createNotification()) }
    }

    /**
     * The calls inside pass arguments, so they resolve to Context.registerReceiver rather than
     * recursing into this no-argument method.
     */
    private fun registerReceiver() {
        val intentFilter = IntentFilter("br.com.aldevo.taxista.common.VERIFY_IF_STREAM_IS_WORKING")
        // The flag overload exists from API 33; RECEIVER_NOT_EXPORTED limits delivery of this
        // action to the app itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(workReceiver, intentFilter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(workReceiver, intentFilter)
        }
    }

    private fun getFirebaseRemoteDataPooling() = runCatching {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        // With a 3600-second minimum, fetchAndActivate serves cached values for an hour instead of
        // hitting the backend on every service start.
        val configSettings = FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build()
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // The listener runs asynchronously, so the running timer keeps its old delay. For example,
        // if the fetch sets the default to 5000 while currentPollingDelay is 3000 and no ride is
        // ongoing, the next response reaches delayForRide, returns 5000 and restarts the timer. On
        // failure the values stay unchanged.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                IN_RIDE_POLLING_DELAY = mFirebaseRemoteConfig.getLong(FIREBASE_IN_RIDE_KEY)
                DEFAULT_POLLING_DELAY = mFirebaseRemoteConfig.getLong(FIREBASE_WAITING_KEY)
                IN_RIDE_COMING_DELAY = mFirebaseRemoteConfig.getLong(FIREBASE_IN_RIDE_COMING)
            }
        }
    }

    private fun doReceiverRegistration() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                updateDelayReceiver,
                IntentFilter("br.com.aldevo.taxista.action.UPDATE_STREAM_DELAY_ACTION"),
                RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(updateDelayReceiver, IntentFilter("br.com.aldevo.taxista.action.UPDATE_STREAM_DELAY_ACTION"))
        }
        // Both of these go through LocalBroadcastManager, so only broadcasts sent inside the app
        // reach them; doPolling is the sender.
        localBroadcastManager.registerReceiver(streamReceiver, IntentFilter("br.com.aldevo.taxista.action.STREAM_UPDATE"))
        localBroadcastManager.registerReceiver(logoutReceiver, IntentFilter("br.com.aldevo.taxista.action.LOGOUT_ACTION"))
    }

    private fun createNotification(): Notification {
        // Notification channels are required from Android O; recreating the same channel id on
        // each call reuses it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(STREAM_SERVICE_CHANNEL, STREAM_SERVICE_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(channel)
        }
        val notificationIntent = Intent(this, Splash::class.java)
        // FLAG_IMMUTABLE is required for PendingIntents on API 31 and later; tapping the
        // notification opens Splash.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            notificationIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        return NotificationCompat.Builder(this, STREAM_SERVICE_CHANNEL)
            .setContentTitle(getString(R.string.title_notification_stream_service))
            .setSmallIcon(R.drawable.notification_statusbar_kitkat)
            .setContentIntent(pendingIntent)
            .setContentText(getString(R.string.body_notification_stream_service))
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOnlyAlertOnce(true)
            .build()
    }

    private fun startLocationService() {
        runCatching {
            if (ActivityCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) {
                // runCatching is inline, so this return exits startLocationService. Either
                // location permission alone lets setup continue.
                return
            }
            // Guards against registering a second device-location callback when workReceiver calls
            // this again.
            if (fusedLocationClient != null) {
                return
            }
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
            val locationRequest = createLocationRequest()
            val locationCallback = object : LocationCallback() {
                override fun onLocationResult(locationResult: LocationResult) {
                    // A null lastLocation exits before CurrentLocation is touched; otherwise every
                    // numeric field is non-null, so the fields are written together.
                    CurrentLocation.lat = locationResult.lastLocation?.latitude ?: return
                    CurrentLocation.lng = locationResult.lastLocation?.longitude ?: return
                    CurrentLocation.altitude = locationResult.lastLocation?.altitude ?: return
                    CurrentLocation.bearing = locationResult.lastLocation?.bearing ?: return
                    CurrentLocation.speed = locationResult.lastLocation?.speed ?: return
                    CurrentLocation.accuracy = locationResult.lastLocation?.accuracy ?: return
                    // Kotlin's toString on a null provider yields the string "null" rather than
                    // stopping.
                    CurrentLocation.provider = locationResult.lastLocation?.provider.toString()
                    CurrentLocation.mockLocation = locationResult.lastLocation?.isFromMockProvider ?: return
                    val newLocation = locationResult.lastLocation ?: return
                    broadcastNewLocation(newLocation)
                }
            }
            serviceLocationCallback = locationCallback
            fusedLocationClient?.requestLocationUpdates(locationRequest, locationCallback, null)
            StreamServiceLogs.logLocationServiceStarted()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        StreamServiceLogs.pollingDestroyed()
        streamSubscription?.dispose()
        // Both callbacks must be removed, or the fused provider keeps delivering fixes to a
        // destroyed service.
        serviceLocationCallback?.let { fusedLocationClient?.removeLocationUpdates(it) }
        pollingLocationCallback?.let { LocationServices.getFusedLocationProviderClient(this).removeLocationUpdates(it) }
        // Unregistrations share one runCatching, so an exception from one skips the rest.
        runCatching {
            localBroadcastManager.unregisterReceiver(streamReceiver)
            localBroadcastManager.unregisterReceiver(logoutReceiver)
            unregisterReceiver(updateDelayReceiver)
            unregisterReceiver(workReceiver)
        }
        UpdateHashJob.cancelJob(applicationContext)
        val notificationManager = applicationContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_STREAM_SERVICE_ID)
        // cancelAll removes every notification this app has posted, not only the stream one.
        notificationManager.cancelAll()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopSelf()
        } else {
            stopForeground(true)
        }
    }

    /**
     * The Result from runCatching is ignored. workReceiver is registered on each start command,
     * and START_STICKY asks the system to recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int) = runCatching {
        startForeground(NOTIFICATION_STREAM_SERVICE_ID, createNotification())
    }.run {
        registerReceiver()
        START_STICKY
    }

    /**
     * Polling does not start here; it starts from the first-fix callback.
     */
    private fun startStream() = requestLocationAndSetupCallback()

    private fun startPollingToSendDataToServer() {
        runCatching {
            StreamServiceLogs.actualPollingDelay(currentPollingDelay)
            val subscription = streamSubscription
            if (subscription != null) {
                subscription.dispose()
            }
            startupPollingRequest()
            // One poll runs immediately, then interval emits after each currentPollingDelay, e.g.
            // at 3000, 6000 and 9000 ms. RxJava interval ticks on its computation scheduler by
            // default, and the inner runCatching logs a failing poll without ending the stream.
            streamSubscription = Observable.interval(currentPollingDelay, TimeUnit.MILLISECONDS)
                .map { runCatching { StreamServiceLogs.startingPollingRequest().also { doPolling() } } }
                .map { result -> result.onFailure { error -> Log.e("PollingService", "Failure to execute pooling, error: $error") } }
                .subscribe()
        }.onFailure { error -> Log.e("PollingService", "Failure to execute pooling streamSubscription call: $error") }
    }

    /**
     * Logs, then performs the immediate poll on the calling thread.
     */
    private fun startupPollingRequest() = StreamServiceLogs.startupPollingRequest().run { doPolling() }

    private fun doPolling() {
        // Polling is skipped while the driver hash is being updated, while logged out and before
        // any fix; the timer keeps ticking.
        if (profileDataSource.loadHashUpdating()) return
        if (!Taxista.getInstance().isLogado()) return
        val pollingRequest = createRequest(lastKnownLocation) ?: return
        service.doPolling(
            pollingRequest,
            { response ->
                StreamServiceLogs.nextPolling(currentPollingDelay)
                // Sends the response, possibly null, to the local StreamReceiver registered in
                // doReceiverRegistration.
                localBroadcastManager.sendBroadcast(
                    Intent(applicationContext, StreamReceiver::class.java)
                        .setAction("br.com.aldevo.taxista.action.STREAM_UPDATE")
                        .putExtra("stream_extra", response as Serializable?)
                )
                response?.let { RideState.update(it) }
                // May dispose this very timer and start a new one from inside the response
                // callback.
                shouldUpdateDelay(response)
            },
            {
                // The second callback of service.doPolling is treated as a logout and handed to
                // LogoutReceiver.
                StreamServiceLogs.pollingLogout()
                localBroadcastManager.sendBroadcast(
                    Intent(applicationContext, LogoutReceiver::class.java)
                        .setAction("br.com.aldevo.taxista.action.LOGOUT_ACTION")
                )
            }
        )
    }

    /**
     * Example: after a ride ends with the delay at 2000, the first check fails because 2000
     * differs from the default of 3000, delayForRide returns 3000, and the timer restarts at 3000.
     */
    private fun shouldUpdateDelay(pollingResponse: PollingResponse?) {
        // The current delay is kept when no response arrived, or when no ride is ongoing and the
        // delay is already the default.
        if (RideManager.currentRideOngoing() == null && currentPollingDelay == DEFAULT_POLLING_DELAY) return
        if (pollingResponse == null) return
        val shouldUpdate = currentPollingDelay != delayForRide(pollingResponse)
        if (shouldUpdate) {
            currentPollingDelay = delayForRide(pollingResponse)
            streamSubscription?.dispose()
            startPollingToSendDataToServer()
        }
    }

    private fun delayForRide(pollingResponse: PollingResponse): Long {
        // Ongoing ride state comes from RideManager, not from this response; the response only
        // picks between the two in-ride delays.
        return if (RideManager.currentRideOngoing() == null) {
            DEFAULT_POLLING_DELAY
        } else {
            val isGoingToClient =
                RideStatus.fromStatus(pollingResponse.getAtendida()?.getChamada()?.getAndamento())?.value == "1"
            if (isGoingToClient) {
                IN_RIDE_COMING_DELAY
            } else {
                IN_RIDE_POLLING_DELAY
            }
        }
    }

    /**
     * The hash falls back to an empty string when none is stored.
     */
    private fun createRequest(lastKnownLocation: Location?): PollingRequest? {
        return if (lastKnownLocation != null) {
            PollingRequest(
                CurrentLocation.lat,
                CurrentLocation.lng,
                CurrentLocation.bearing,
                CurrentLocation.altitude,
                CurrentLocation.speed,
                CurrentLocation.provider,
                CurrentLocation.accuracy,
                profileDataSource.loadDriverHash().orEmpty(),
                "13.3.3",
                getDeviceToken()
            )
        } else {
            null
        }
    }

    private fun getDeviceToken(): String {
        val preferences = getSharedPreferences("GCM", Context.MODE_PRIVATE)
        // An empty token is sent when no registration_id is stored.
        return preferences.getString("registration_id", "") ?: ""
    }

    @SuppressLint("MissingPermission")
    private fun requestLocationAndSetupCallback() {
        runCatching {
            // Called again by workReceiver and updateDelayReceiver, so the previous first-fix
            // callback is removed before its replacement is registered, keeping at most one
            // active.
            val fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
            // Only coarse permission is checked here, unlike startLocationService, which accepts
            // either permission.
            if (ActivityCompat.checkSelfPermission(this, ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                val locationCallback = object : LocationCallback() {
                    override fun onLocationResult(locationResult: LocationResult) {
                        if (firstTimeExecution) {
                            firstTimeExecution = false
                            lastKnownLocation = locationResult.lastLocation
                            Log.i("PollingService", "First location received, starting polling.")
                            startPollingToSendDataToServer()
                        }
                    }
                }
                pollingLocationCallback?.let { fusedLocationProviderClient.removeLocationUpdates(it) }
                pollingLocationCallback = locationCallback
                fusedLocationProviderClient.requestLocationUpdates(createLocationRequest(), locationCallback, null)
            }
        }
    }

    private fun createLocationRequest(): LocationRequest {
        // Shared by both callbacks, so changing it changes the fix rate for both display and
        // polling.
        return LocationRequest().apply {
            setInterval(UPDATE_INTERVAL_IN_MILLISECONDS)
            setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS)
            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        }
    }

    private fun broadcastNewLocation(location: Location) {
        // Delivered only inside the app, with the Location as a Parcelable extra.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
            Intent("br.com.aldevo.taxista.action.NEW_LOCATION_ACTION").putExtra("new_location_extra", location)
        )
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null
}
