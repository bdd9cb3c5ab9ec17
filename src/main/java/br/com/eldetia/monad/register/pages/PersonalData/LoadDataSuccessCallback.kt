/*
 * Applies a loaded view model to the fragment: it hides the spinner, stores the model, turns on
 * edit mode when a page to edit was given, and then sets up the screen.
 */
package br.com.eldetia.monad.register.pages.PersonalData

import android.view.View
import android.widget.LinearLayout
import br.com.eldetia.monad.register.RegisterActivity
import br.com.aldevo.taxista.R

class LoadDataSuccessCallback(private val fragment: PersonalDataFragment, private val pageToEdit: RegisterActivity.RegisterPage?) : (PersonalDataViewModel) -> Unit {
    override fun invoke(it: PersonalDataViewModel) {
        fragment.hideLoading()
        fragment.viewModel = it
        // Abre a parte de senha
        if (pageToEdit != null) {
            // Only whether pageToEdit is null matters here; its value is not otherwise read.
            fragment.isEdit = true
            fragment.view?.findViewById<LinearLayout>(R.id.container_card_view_alterar_senha)?.visibility = View.VISIBLE
        }
        // setupReactor runs only while the fragment still has a view, and only after viewModel has
        // been assigned above.
        if (fragment.view != null) {
            fragment.setupReactor()
        }
    }
}
