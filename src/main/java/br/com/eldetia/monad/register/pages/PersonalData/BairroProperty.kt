/*
 * Reads and writes the view model's bairro directly on every access; nothing is cached here.
 */
package br.com.eldetia.monad.register.pages.PersonalData

class BairroProperty(private val viewModel: PersonalDataViewModel) {
    var value: String
        get() = viewModel.bairro
        set(value) {viewModel.bairro = value}
}
