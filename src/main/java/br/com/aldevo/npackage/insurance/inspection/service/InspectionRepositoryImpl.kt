package br.com.aldevo.npackage.insurance.inspection.service

import br.com.aldevo.npackage.insurance.inspection.model.InspectionResponse
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import kotlin.coroutines.cancellation.CancellationException

class InspectionRepositoryImpl : InspectionRepository {

    val remoteDataSource: InspectionRemoteDataSource = InspectionRemoteDataSourceImpl()

    override suspend fun getStatusResponse(): ResponseState<InspectionResponse> {
        val response = try {
            remoteDataSource.inspectionService().getInspectionStatus()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception from building the service or making the request becomes an Error,
            // and a null exception message falls back to the fixed text.
            return ResponseState.Error(e.message ?: "Erro ao carregar dados")
        }
        return if (response.code() == 200 && response.body() != null) {
            ResponseState.Success(response.body()!!)
        } else {
            ResponseState.Error(response.message())
        }
    }
}
