/*
 * Declares the lookups that a quote and contracting flow uses to fill its choice lists: personal
 * data, payment options, bonus and prior-insurer data, and the vehicle catalogue. Each method
 * suspends and wraps its result in ResponseState, so callers run it from a coroutine and branch on
 * that state instead of reading a bare model. Only the two vehicle lookups take an argument, which
 * makes them depend on an earlier choice.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.repository

import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.OccupationResponse
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.BankResponse
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.EstadoCivilResponse
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.GenderResponse
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.InstallmentResponse
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataExemptionSearch
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchAge
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchBonus
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchBonusReason
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchBrand
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchInsuranceCompany
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchModel
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState

interface InsuranceSearchRepository {

    suspend fun getGender(): ResponseState<GenderResponse>
    suspend fun getEstadoCivil(): ResponseState<EstadoCivilResponse>
    suspend fun getOccupation(): ResponseState<OccupationResponse>
    suspend fun getBank(): ResponseState<BankResponse>
    suspend fun getInstallment(): ResponseState<InstallmentResponse>
    /**
     * Unlike the other lookups, due days come back as a plain list of strings rather than a
     * dedicated response model.
     */
    suspend fun getDue(): ResponseState<List<String>>
    suspend fun getBonusReason(): ResponseState<DataSearchBonusReason>
    suspend fun getInsuranceCompany(): ResponseState<DataSearchInsuranceCompany>
    suspend fun getExemption(): ResponseState<DataExemptionSearch>
    suspend fun getBonus(): ResponseState<DataSearchBonus>
    /**
     * Keyed by a model identifier, the same way getModel is keyed by a brand identifier, so age
     * options depend on a model being chosen first.
     */
    suspend fun getAge(idModel: String): ResponseState<DataSearchAge>
    suspend fun getVehicleBrands(): ResponseState<DataSearchBrand>
    /**
     * Keyed by a brand identifier, which links the vehicle lookups in the order brand, then model,
     * then age.
     */
    suspend fun getModel(idBrand: String): ResponseState<DataSearchModel>

}
