/*
 * Contract for deleting a user remotely from a reason message and a hash, returning a
 * ResponseState outcome.
 */
package br.com.aldevo.taxista.activity.deletion.data.repository.delete

import br.com.aldevo.taxista.activity.deletion.data.remote.response.DeleteUserResponse
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState

interface DeleteUserRepository {
    suspend fun deleteUserRemoteDataSource(reasonMessage: String, hash: String): ResponseState<DeleteUserResponse>
}
