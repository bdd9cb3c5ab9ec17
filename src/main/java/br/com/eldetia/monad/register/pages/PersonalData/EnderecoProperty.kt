/*
 * Reads and writes the view model's endereco directly on every access, without holding a copy.
 */
package br.com.eldetia.monad.register.pages.PersonalData

class EnderecoProperty(private val viewModel: PersonalDataViewModel) {
    var value: String
        get() = viewModel.endereco
        set(value) {
            viewModel.endereco = value
        }
}
