package br.com.aldevo.taxista.application

import br.com.aldevo.taxista.model.Taxista
import com.google.firebase.FirebaseApp

/**
 * The application Robolectric creates in tests (it takes "Test" + the manifest's class when one exists). Each test is
 * a fresh start of the app, as a new process is on a device: the static Koin context, the cached driver and the local
 * broadcast manager (which hands its receivers the application it was made with) of an earlier test in this JVM go
 * first. Then, as the manifest's FirebaseInitProvider does before Application.onCreate
 * (Robolectric starts no content provider on its own), the default FirebaseApp is set up, and ML Kit's context as
 * the manifest's MlKitInitProvider sets it up (both once for the JVM: later tests find them set up).
 */
class TestAldeVo : AldeVo() {
    override fun onCreate() {
        org.koin.core.context.stopKoin()
        Taxista::class.java.getDeclaredField("ref").apply { isAccessible = true }.set(null, null)
        androidx.localbroadcastmanager.content.LocalBroadcastManager::class.java.getDeclaredField("mInstance")
            .apply { isAccessible = true }.set(null, null)
        FirebaseApp.initializeApp(this)
        com.google.mlkit.common.sdkinternal.MlKitContext.initializeIfNeeded(this)
        br.com.aldevo.taxista.start.AppStart.watch(this)
        super.onCreate()
    }
}
