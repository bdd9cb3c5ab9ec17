/*
 * Fetches the initial-quote data by delegating straight to the repository.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase

import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.local.DataInitialQuote
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.repository.InitialQuoteRepository
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState

class GetAllDataInitialQuoteUseCase(private val repository: InitialQuoteRepository) {

    /**
     * The repository's ResponseState is returned unchanged, with no mapping or error handling
     * here.
     */
    suspend operator fun invoke(): ResponseState<DataInitialQuote> = repository.getDataInitialQuote()
}
