/*
 * Reads and writes the view model's complemento directly on every access, without a copy.
 */
package br.com.eldetia.monad.register.pages.PersonalData

class ComplementoProperty(private val viewModel: PersonalDataViewModel) {
    var value: String
        get() = viewModel.complemento
        set(value) {viewModel.complemento = value}
}
