/*
 * Ends a loading phase by hiding the spinner, then the keyboard, and then running the fragment's
 * optional done callback.
 */
package br.com.eldetia.monad.register.pages.PersonalData

import android.widget.Button

class HideKeyboardAndDoneCallback(private val fragment: PersonalDataFragment, private val con: Button?) : () -> Unit {
    override fun invoke() {
        fragment.hideLoading()
        // con must be non-null when this runs, or it throws.
        with(fragment) { con!!.hideKeyboard() }

        fragment.onDoneCallback?.invoke()
    }
}
