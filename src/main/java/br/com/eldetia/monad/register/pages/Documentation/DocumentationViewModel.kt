/*
 * Holds the editable state of the documentation registration step: where the driver works, the
 * permit number, and expiry dates and photos for permit and CNH.
 */
package br.com.eldetia.monad.register.pages.Documentation

import br.com.eldetia.monad.register.select.city.City
import br.com.eldetia.monad.register.select.state.State

import org.threeten.bp.LocalDate

/**
 * Fields are mutable so the form can fill them in place.
 */
data class DocumentationViewModel(
        var atuationState: State? = null,
        var atuationCity: City? = null,
        var permissionNumber: String = "",
        var permissionExpirationDate: LocalDate? = null,
        var permissionPhoto: String? = null,
        var cnhExpirationDate: LocalDate? = null,
        var cnhPhoto: String? = null
)
