/*
 * Passes the nullable profile photo string straight to and from the view model.
 */
package br.com.eldetia.monad.register.pages.PersonalData

class FotoPerfilProperty(private val viewModel: PersonalDataViewModel) {
    var value: String?
        get() = viewModel.fotoPerfil
        set(value) {viewModel.fotoPerfil = value}
}
