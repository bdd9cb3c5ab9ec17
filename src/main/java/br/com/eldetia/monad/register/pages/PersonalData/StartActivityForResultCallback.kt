/*
 * Launches an activity through the fragment, so the result comes back to the fragment's
 * onActivityResult with the given request code.
 */
package br.com.eldetia.monad.register.pages.PersonalData

import android.content.Intent

class StartActivityForResultCallback(private val fragment: PersonalDataFragment) : (Intent, Int) -> Unit {
    override fun invoke(it: Intent, requestCode: Int) {
        fragment.startActivityForResult(it, requestCode)
    }
}
