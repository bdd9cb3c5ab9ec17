/*
 * Handles a failed personal-data load by hiding the spinner and showing the message in a dialog
 * whose action retries the load.
 */
package br.com.eldetia.monad.register.pages.PersonalData

import br.com.eldetia.monad.common.dialogs.errorDialog
import br.com.aldevo.taxista.R

class LoadDataErrorCallback(private val fragment: PersonalDataFragment) : (String) -> Unit  {
    override fun invoke(it: String) {
        fragment.hideLoading()
        // The dialog needs a context from requireContext, so it is shown only while the fragment
        // is attached.
        if (fragment.isAdded && fragment.activity != null) {
            fragment.hideLoading()
            errorDialog(fragment.requireContext(), it, fragment.getString(R.string.msg_attention), LoadDataRetryCallback(fragment))
        }
    }
}
