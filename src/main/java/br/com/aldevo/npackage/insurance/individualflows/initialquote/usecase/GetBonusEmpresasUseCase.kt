/*
 * Fetches the bonus company list by delegating straight to the repository.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase

import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.response.BonusEmpresas
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.repository.InitialQuoteRepository
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState

class GetBonusEmpresasUseCase(private val repository: InitialQuoteRepository) {

    /**
     * Callers get the repository's ResponseState as is, including any failure state it produces.
     */
    suspend operator fun invoke(): ResponseState<List<BonusEmpresas>> = repository.getBonusEmpresas()
}
