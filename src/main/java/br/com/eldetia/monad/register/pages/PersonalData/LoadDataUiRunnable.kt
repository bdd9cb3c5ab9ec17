/*
 * Starts a personal-data load: it may show the spinner, reads the page to edit from the activity's
 * intent, and asks the service for the data with success and error callbacks.
 */
package br.com.eldetia.monad.register.pages.PersonalData

import br.com.eldetia.monad.register.RegisterActivity

class LoadDataUiRunnable(private val isMostrar: Boolean, private val fragment: PersonalDataFragment) : Runnable {
    override fun run() {
        if(isMostrar)
            fragment.showLoading()

        // Null when there is no activity or the extra is absent, which keeps the form out of edit
        // mode.
        val page = fragment.activity
                ?.intent
                ?.getSerializableExtra(RegisterActivity.EXTRA_EDIT_PAGE) as RegisterActivity.RegisterPage?
        fragment.service.getPersonalData(LoadDataSuccessCallback(fragment, page),
                LoadDataErrorCallback(fragment)
        )
    }
}
