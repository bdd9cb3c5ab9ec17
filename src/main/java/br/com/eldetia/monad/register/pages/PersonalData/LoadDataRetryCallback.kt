/*
 * Reloads personal data by calling the fragment's loadData with false.
 */
package br.com.eldetia.monad.register.pages.PersonalData

class LoadDataRetryCallback(private val fragment: PersonalDataFragment) : () -> Unit {
    override fun invoke() {
        fragment.loadData(false)
    }
}
