package br.com.aldevo.taxista.application

import com.google.firebase.FirebaseApp

/**
 * The application Robolectric creates in tests (it takes "Test" + the manifest's class when one exists). On a device
 * the manifest's FirebaseInitProvider sets up the default FirebaseApp before Application.onCreate; Robolectric
 * starts no content provider on its own, so this does the same first.
 */
class TestAldeVo : AldeVo() {
    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
