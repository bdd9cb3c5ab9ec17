/*
 * Abstracts where the three Retrofit service interfaces come from, so callers obtain each one
 * through a suspend factory method.
 */
package br.com.aldevo.npackage.insurance.individualflows.proposal.data.service

interface RemoteDataSourceValueList {
    suspend fun serviceListValue(): ListValueService

    suspend fun serviceNextStateProposal(): NextStateProposalService

    suspend fun serviceCepData(): CepService
}
