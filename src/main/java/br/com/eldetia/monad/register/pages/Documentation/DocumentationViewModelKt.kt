/*
 * Copies the documentation form into the registration DataModel, changing that model in place and
 * also returning it. The city, state and permit number go onto the taxista record, the two
 * documents replace the documents list, and the profile is overwritten.
 */
@file:JvmName("DocumentationViewModelKt")

package br.com.eldetia.monad.register.pages.Documentation

import br.com.eldetia.monad.common.data.base64OrNull
import br.com.eldetia.monad.common.data.toISO8601OrNull
import br.com.eldetia.monad.register.model.Cidade
import br.com.eldetia.monad.register.model.DataModel
import br.com.eldetia.monad.register.model.Documento
import br.com.eldetia.monad.register.model.Estado
import br.com.eldetia.monad.register.model.Perfil
import br.com.eldetia.monad.register.select.city.City
import br.com.eldetia.monad.register.select.state.State
import br.com.aldevo.taxista.driver.profile.documentation.DocumentType

fun DocumentationViewModel.toDataModel(currentDataModel: DataModel): DataModel {
    // When taxista is null, these three assignments are skipped with no error.
    currentDataModel.taxista?.cidade = atuationCity.fromMonad()
    currentDataModel.taxista?.estado = atuationState.fromMonad()
    currentDataModel.taxista?.documento = permissionNumber

    // The list is rebuilt on every call, CNH first and then the permit, so any earlier documents
    // are dropped. Dates become ISO-8601 text or null.
    currentDataModel.documentos = mutableListOf(
            Documento(
                    null,
                    cnhExpirationDate?.toISO8601OrNull(),
                    base64OrNull(cnhPhoto),
                    DocumentType.CNH.type
            ),
            Documento(
                    null,
                    permissionExpirationDate?.toISO8601OrNull(),
                    base64OrNull(permissionPhoto),
                    DocumentType.PERMISSAO_DO_TAXISTA.type
            )
    )

    currentDataModel.run { perfil = Perfil(null, null, "1") }
    return currentDataModel
}

/**
 * A null State still yields an Estado: its id is the text "null", since toString on a null
 * receiver returns that, and its name is null.
 */
private fun State?.fromMonad(): Estado =
        Estado(
                this?.id_.toString(),
                this?.name
        )

private fun City?.fromMonad(): Cidade =
        Cidade(
                this?.id_.toString(),
                this?.name
        )
