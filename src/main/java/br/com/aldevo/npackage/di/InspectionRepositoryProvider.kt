/*
 * Koin definition for InspectionRepository with no dependencies: neither the scope nor the
 * injection parameters are used.
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.inspection.service.InspectionRepository
import br.com.aldevo.npackage.insurance.inspection.service.InspectionRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val InspectionRepositoryProvider: (Scope, ParametersHolder) -> InspectionRepository = { _, _ ->
    InspectionRepositoryImpl()
}
