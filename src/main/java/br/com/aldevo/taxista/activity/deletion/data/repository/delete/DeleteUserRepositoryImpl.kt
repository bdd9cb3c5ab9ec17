/*
 * Deletes a user through the delete service from RemoteDataSource, passing the reason and hash,
 * and maps the reply to Success or Error; thrown exceptions also become Error, except
 * cancellation.
 */
package br.com.aldevo.taxista.activity.deletion.data.repository.delete

import br.com.aldevo.taxista.activity.deletion.data.remote.RemoteDataSource
import br.com.aldevo.taxista.activity.deletion.data.remote.response.DeleteUserResponse
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import kotlin.coroutines.cancellation.CancellationException

class DeleteUserRepositoryImpl(
    private val remoteDataSource: RemoteDataSource
) : DeleteUserRepository {

    override suspend fun deleteUserRemoteDataSource(
        reasonMessage: String,
        hash: String
    ): ResponseState<DeleteUserResponse> {

        val defaultMessage = "Erro ao deletar usuário"

        return try {

            val deleteService = remoteDataSource.serviceDeleteUser()

            val requestDeleteUser = deleteService.deleteUser(
                reasonMessage,
                hash
            )

            // Success needs HTTP 200 and a body with status true; otherwise the body's mensagem is
            // used, or the default text.
            if (requestDeleteUser.code() == 200 && (requestDeleteUser.body()?.status == true)){
                ResponseState.Success(requestDeleteUser.body()!!)
            } else {
                ResponseState.Error(requestDeleteUser.body()?.mensagem ?: defaultMessage)
            }

        } catch (exception: CancellationException){
            // Rethrown before the generic catch so coroutine cancellation still reaches the caller
            // instead of becoming an Error.
            throw exception
        } catch (exception: Exception){
            ResponseState.Error(exception.message ?: defaultMessage)
        }
    }
}
