/*
 * Lists the selectable genders, each pairing a shown label with a one-letter legacy code.
 */
package br.com.eldetia.monad.register.pages.PersonalData

import br.com.eldetia.monad.common.checklist.ICheckItem

data class Gender(
        val label_: String,
        val legacyId: String
) : ICheckItem {

    override val label: String get() = label_

    companion object {

        val all: List<Gender> = listOf(
                Gender("Masculino", "m"),
                Gender("Feminino", "f")
        )
    }
}
