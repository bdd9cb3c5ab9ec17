/*
 * Registers three initial-quote use cases as Koin singletons on the module passed in, each built
 * with one dependency that Koin resolves by type through get().
 */
package br.com.aldevo.npackage.di

import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.GetAllDataInitialQuoteUseCase
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.GetBonusEmpresasUseCase
import br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase.NextStateInitialQuoteUseCase
import org.koin.core.module.Module

internal object KoinManagerKtUsecaseModule1 : Function1<Module, Unit> {
    override operator fun invoke(module: Module) {
      // With single, Koin builds each instance on first request and reuses it afterwards.
      module.single { NextStateInitialQuoteUseCase(get()) }
      module.single { GetAllDataInitialQuoteUseCase(get()) }
      module.single { GetBonusEmpresasUseCase(get()) }
    }
}
