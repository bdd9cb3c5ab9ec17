/*
 * Declares Koin singletons for remote config, shared preferences, the device token manager and the
 * ongoing-ride view model, each created once on first request.
 */
package br.com.aldevo.npackage.di

import android.content.SharedPreferences
import br.com.aldevo.taxista.ride.ongoing.viewmodel.RideOnGoingViewModel
import br.com.aldevo.taxista.util.devicetoken.DeviceTokenManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val firebaseModule = module {
    single<FirebaseRemoteConfig> { FirebaseRemoteConfig.getInstance() }
    // androidContext() only works if Koin was started with an Android context; otherwise resolving
    // this throws.
    single<SharedPreferences> { provideSharedPreference(androidContext()) }
    single<DeviceTokenManager> { DeviceTokenManager(get()) }
    // This get() resolves the DeviceTokenManager singleton declared above.
    single<RideOnGoingViewModel> { RideOnGoingViewModel(get()) }
}
