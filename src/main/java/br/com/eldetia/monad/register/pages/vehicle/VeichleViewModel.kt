/*
 * Holds the vehicle step of registration in serializable form and writes it into a shared
 * DataModel. toDataModel replaces the car record and swaps in a new taxi permit document built
 * from the expiry date and photo. It then sets car flags by reflection for each chosen advantage
 * and records the registration stage. The same DataModel instance passed in is changed and
 * returned.
 */
package br.com.eldetia.monad.register.pages.vehicle

import br.com.eldetia.monad.common.data.base64OrNull
import br.com.eldetia.monad.common.data.toISO8601OrNull
import br.com.eldetia.monad.register.model.Carro
import br.com.eldetia.monad.register.model.DataModel
import br.com.eldetia.monad.register.model.Documento
import br.com.eldetia.monad.register.model.Perfil
import br.com.eldetia.monad.register.rpc.RegisterFacade
import br.com.aldevo.taxista.driver.profile.documentation.DocumentType
import java.io.Serializable
import kotlin.reflect.KMutableProperty1
import kotlin.reflect.full.memberProperties
import org.threeten.bp.LocalDate

data class VeichleViewModel(
    var model: String = "",
    var plate: String = "",
    var passengerQuantity: String = "",
    var taxiPermissionExpirationDate: LocalDate? = null,
    var taxiPermissionPhoto: String? = null,
    var advantages: List<Advantage> = emptyList()
) : Serializable {

    /**
     * Order matters: carro must be assigned before the reflection loop, which reads it with !!.
     * Arguments not matched by an advantage keep the FALSE_LEGACY they get here.
     */
    fun toDataModel(dataModel: DataModel): DataModel {

        // A new Carro is built on every call, so any car already in dataModel is discarded. Only
        // model, passenger count and plate come from this object.
        dataModel.carro = Carro(
            RegisterFacade.FALSE_LEGACY,
            RegisterFacade.FALSE_LEGACY,
            RegisterFacade.FALSE_LEGACY,
            RegisterFacade.FALSE_LEGACY,
            null,
            null,
            null,
            null,
            null,
            RegisterFacade.FALSE_LEGACY,
            model,
            passengerQuantity,
            plate,
            RegisterFacade.FALSE_LEGACY,
            RegisterFacade.FALSE_LEGACY,
            RegisterFacade.FALSE_LEGACY,
            null,
            null,
            null,
            RegisterFacade.FALSE_LEGACY
        )

        //Carro Documentos Manipulation
        val documentos = dataModel.documentos?.toMutableList() ?: mutableListOf()

        // Remove the existing taxi permit document from the mutable list
        documentos.removeAll { it.idTaxistaDocumentoTipo == DocumentType.ALVARA.type }
        // After the removeAll, the list ends with exactly one ALVARA entry, whether the input held
        // several or none.
        val alvaraTaxi = Documento(
            dataValidade = taxiPermissionExpirationDate?.toISO8601OrNull(),
            foto = base64OrNull(taxiPermissionPhoto),
            idTaxistaDocumentoTipo = DocumentType.ALVARA.type
        )
        // Add updated document to the list
        documentos.add(alvaraTaxi)
        // A fresh list is assigned, so a null documentos becomes a list holding just the permit.
        dataModel.documentos = documentos

        // Set every Carro flag whose name matches a selected advantage's legacy key
        for (property in Carro::class.memberProperties) {
            // Matching is by exact property name. For example, selecting Advantage("Wi-Fi",
            // "wifi") sets a mutable Carro property named wifi to TRUE_LEGACY. The safe cast
            // yields null for read-only properties, so those are skipped.
            if (advantages.firstOrNull { it.legacyKey == property.name } != null) {
                (property as? KMutableProperty1<Carro, Any?>)?.set(
                    dataModel.carro!!,
                    RegisterFacade.TRUE_LEGACY
                )
            }
        }

        // The whole profile is replaced, so any other Perfil fields fall back to their constructor
        // defaults. The stage is stored as the string "2".
        dataModel.perfil = Perfil(etapaCadastro = "2")

        return dataModel
    }
}
