/*
 * Reads and writes the view model's numemro field directly on every access.
 */
package br.com.eldetia.monad.register.pages.PersonalData

class NumemroProperty(private val viewModel: PersonalDataViewModel) {
    var value: String
        get() = viewModel.numemro
        set(value) {
            viewModel.numemro = value
        }
}
