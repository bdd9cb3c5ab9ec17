/*
 * Reads and writes the view model's nullable uf state directly on every access.
 */
package br.com.eldetia.monad.register.pages.PersonalData

import br.com.eldetia.monad.register.select.state.State

class UfProperty(private val viewModel: PersonalDataViewModel) {
    var value: State?
        get() = viewModel.uf
        set(value) {viewModel.uf = value}
}
