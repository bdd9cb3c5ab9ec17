/*
 * Converts each remote lookup behind RemoteDataSourceProposal, covering vehicle search data and
 * payment and personal-data options, into a ResponseState that callers can branch on without
 * handling exceptions. Each override asks serviceSearchBrand() for the service on every call,
 * awaits one suspend request, and chooses the state from the status code. The class keeps no state
 * between calls, so the methods can run in any order or at the same time. getDue is the only
 * method that reshapes its body, into a list of strings, instead of passing it through.
 */
package br.com.aldevo.npackage.insurance.individualflows.search.repository

import br.com.aldevo.npackage.insurance.individualflows.initialquote.model.OccupationResponse
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.BankResponse
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.EstadoCivilResponse
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.GenderResponse
import br.com.aldevo.npackage.insurance.individualflows.paymentmethod.model.InstallmentResponse
import br.com.aldevo.npackage.insurance.individualflows.search.data.RemoteDataSourceProposal
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataExemptionSearch
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchAge
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchBonus
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchBonusReason
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchBrand
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchInsuranceCompany
import br.com.aldevo.npackage.insurance.individualflows.search.vehicle.model.remote.DataSearchModel
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import kotlin.coroutines.cancellation.CancellationException

/**
 * Wraps each remote lookup in a ResponseState. Every method follows the same rule: status 200 with
 * a body gives Success, any other status gives Error(reason phrase), and exceptions thrown by the
 * call are returned as Error instead of escaping, except cancellation, which is rethrown.
 */
class InsuranceSearchRepositoryImpl(private val remoteDataSource: RemoteDataSourceProposal) :
    InsuranceSearchRepository {

    /**
     * Only exactly 200 counts as success. A 201 or 204 from the server becomes
     * Error(response.message()) even though it is a 2xx status, and the same holds for every
     * method below.
     */
    override suspend fun getVehicleBrands(): ResponseState<DataSearchBrand> {
        return try {
            val response = this.remoteDataSource.serviceSearchBrand().getBrands()

            if (response.code() == 200) {
                // The !! assumes a 200 always carries a body. If the body is null, the
                // NullPointerException is caught by the generic handler and returned as Error,
                // with the fallback text when the exception has no message.
                ResponseState.Success(response.body()!!)
            } else {
                ResponseState.Error(response.message())
            }

        } catch (e: CancellationException) {
            // This catch must stay before the generic one. CancellationException is itself an
            // Exception, so swapping the order would turn a cancelled coroutine into an ordinary
            // Error result, and the caller would carry on as if the request had merely failed.
            throw e
        } catch (e: Exception) {
            // Any other exception from the remote call or from body()!! ends up here. e.message is
            // used when present, otherwise the fixed fallback text.
            ResponseState.Error(e.message ?: "Erro ao carregar dados")
        }
    }

    /**
     * idBrand is forwarded unchanged to getModels with no validation, so an empty or unknown id
     * goes straight to the remote call, and the status it returns decides the result.
     */
    override suspend fun getModel(idBrand: String): ResponseState<DataSearchModel> {

        return try {
            val response = remoteDataSource.serviceSearchBrand().getModels(idBrand)
            if (response.code() == 200) {
                ResponseState.Success(response.body()!!)
            } else {
                ResponseState.Error(response.message())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResponseState.Error(e.message ?: "Erro ao carregar dados")
        }
    }

    /**
     * idModel is passed through untouched, just as getModel passes idBrand.
     */
    override suspend fun getAge(idModel: String): ResponseState<DataSearchAge> {
        return try {
            val response = remoteDataSource.serviceSearchBrand().getAge(idModel)
            if (response.code() == 200) {
                ResponseState.Success(response.body()!!)
            } else {
                ResponseState.Error(response.message())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResponseState.Error(e.message ?: "Erro ao carregar dados")
        }
    }

    override suspend fun getExemption(): ResponseState<DataExemptionSearch> {
        return try {
            val response = remoteDataSource.serviceSearchBrand().getExemption()
            if (response.code() == 200) {
                ResponseState.Success(response.body()!!)
            } else {
                ResponseState.Error(response.message())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResponseState.Error(e.message ?: "Erro ao carregar dados")
        }
    }

    override suspend fun getBonus(): ResponseState<DataSearchBonus> {
        return try {
            // This class holds no cached result, so calling getBonus twice issues two requests
            // through the data source.
            val response = remoteDataSource.serviceSearchBrand().getBonus()
            if (response.code() == 200) {
                ResponseState.Success(response.body()!!)
            } else {
                ResponseState.Error(response.message())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResponseState.Error(e.message ?: "Erro ao carregar dados")
        }
    }

    override suspend fun getBonusReason(): ResponseState<DataSearchBonusReason> {
        return try {
            val response = remoteDataSource.serviceSearchBrand().getBonusReason()
            if (response.code() == 200) {
                ResponseState.Success(response.body()!!)
            } else {
                ResponseState.Error(response.message())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResponseState.Error(e.message ?: "Erro ao carregar dados")
        }
    }

    override suspend fun getInsuranceCompany(): ResponseState<DataSearchInsuranceCompany> {
        return try {
            val response = remoteDataSource.serviceSearchBrand().getInsuranceCompany()
            if (response.code() == 200) {
                ResponseState.Success(response.body()!!)
            } else {
                ResponseState.Error(response.message())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResponseState.Error(e.message ?: "Erro ao carregar dados")
        }
    }

    /**
     * The result type comes from the payment-method models, but the request still goes through
     * serviceSearchBrand(), like the vehicle lookups.
     */
    override suspend fun getInstallment(): ResponseState<InstallmentResponse> {
        return try {
            val response = remoteDataSource.serviceSearchBrand().getInstallment()
            if (response.code() == 200) {
                ResponseState.Success(response.body()!!)
            } else {
                ResponseState.Error(response.message())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResponseState.Error(e.message ?: "Erro ao carregar dados")
        }
    }

    override suspend fun getBank(): ResponseState<BankResponse> {
        return try {
            val response = remoteDataSource.serviceSearchBrand().getBank()
            if (response.code() == 200) {
                ResponseState.Success(response.body()!!)
            } else {
                ResponseState.Error(response.message())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResponseState.Error(e.message ?: "Erro ao carregar dados")
        }
    }

    /**
     * Unlike the other methods, this one returns a list of strings built from the body's data
     * field rather than the body object itself.
     */
    override suspend fun getDue(): ResponseState<List<String>> {
        // The list starts empty and is filled only on a 200. A 200 with a null body or null data
        // therefore yields Success with an empty list, not an Error as the !! in the other methods
        // would.
        var listResponse = mutableListOf<String>()

        return try {
            val response = remoteDataSource.serviceSearchBrand().getDue()
            if (response.code() == 200) {
                response.body()?.let {
                    // Each element is turned into text with toString(), in server order. For
                    // example, an element that prints as 10 becomes "10", and three elements give
                    // a three-item list.
                    it.data?.forEach{ data ->
                        listResponse.add(data.toString())
                    }
                }

            }

            // This second status check alone picks the state. A 500 skips the filling above and
            // returns Error(message), while a 200 returns the list even if nothing was added to
            // it.
            if (response.code() == 200) {
                ResponseState.Success(listResponse)
            } else {
                ResponseState.Error(response.message())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResponseState.Error(e.message ?: "Erro ao carregar dados")
        }
    }

    override suspend fun getEstadoCivil(): ResponseState<EstadoCivilResponse> {
        return try {
            val response = remoteDataSource.serviceSearchBrand().getEstadoCivil()
            // As elsewhere, a 200 with no body is not read as empty data. It reaches the generic
            // catch through !!.
            if (response.code() == 200) {
                ResponseState.Success(response.body()!!)
            } else {
                ResponseState.Error(response.message())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResponseState.Error(e.message ?: "Erro ao carregar dados")
        }
    }

    override suspend fun getGender(): ResponseState<GenderResponse> {
        return try {
            val response = remoteDataSource.serviceSearchBrand().getGender()
            // A non-200 status here, say 404, returns Error with the response's message() text.
            // The fallback text appears only for thrown exceptions.
            if (response.code() == 200) {
                ResponseState.Success(response.body()!!)
            } else {
                ResponseState.Error(response.message())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResponseState.Error(e.message ?: "Erro ao carregar dados")
        }
    }

    override suspend fun getOccupation(): ResponseState<OccupationResponse> {
        return try {
            // The service is fetched again on this call too. Nothing from earlier calls is reused,
            // so the occupation data reflects only this request's response.
            val response = remoteDataSource.serviceSearchBrand().getOccupation()
            if (response.code() == 200) {
                ResponseState.Success(response.body()!!)
            } else {
                ResponseState.Error(response.message())
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ResponseState.Error(e.message ?: "Erro ao carregar dados")
        }
    }

}
