/*
 * Moves the initial quote to its next stage by forwarding the request and phase to the repository,
 * returning its ResponseState.
 */
package br.com.aldevo.npackage.insurance.individualflows.initialquote.usecase

import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.request.RequestNextStage
import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.response.NextStageResponse
import br.com.aldevo.npackage.insurance.individualflows.initialquote.service.repository.InitialQuoteRepository
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState

class NextStateInitialQuoteUseCase(private val repository: InitialQuoteRepository) {

    /**
     * The phase string travels beside the request untouched, and no checks or mapping are added
     * here.
     */
    suspend operator fun invoke(requestNextStage: RequestNextStage, phase: String): ResponseState<NextStageResponse> = repository.nextStage(requestNextStage, phase)
}
