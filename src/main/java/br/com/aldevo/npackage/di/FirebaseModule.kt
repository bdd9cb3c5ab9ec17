package br.com.aldevo.npackage.di

import android.content.SharedPreferences
import br.com.aldevo.taxista.ride.ongoing.viewmodel.RideOnGoingViewModel
import br.com.aldevo.taxista.util.devicetoken.DeviceTokenManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val firebaseModule = module {
    single<FirebaseRemoteConfig> { FirebaseRemoteConfig.getInstance() }
    // Needs Koin started with an Android context.
    single<SharedPreferences> { provideSharedPreferences(androidContext()) }
    // Both arguments are resolved by their parameter types from the loaded modules.
    single<DeviceTokenManager> { DeviceTokenManager.getInstance(get(), get()) }
    single<RideOnGoingViewModel> { RideOnGoingViewModel(get()) }
}
