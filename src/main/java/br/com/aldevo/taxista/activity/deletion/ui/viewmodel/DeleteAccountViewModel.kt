/*
 * Deletes the current user's account through the repository and reports the outcome to the UI as
 * one-off events. deleteAccount reads the hash from the Taxista singleton and calls the repository
 * inside viewModelScope. It maps Success and Error responses to DeletionEvent values sent on a
 * channel, which the screen collects through deleteEvent.
 */
package br.com.aldevo.taxista.activity.deletion.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.aldevo.taxista.activity.deletion.data.repository.delete.DeleteUserRepository
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import br.com.aldevo.taxista.model.Taxista
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class DeleteAccountViewModel(
    private val repositoryDelete: DeleteUserRepository
) : ViewModel() {

    /**
     * A default Channel has no buffer, so send suspends until a collector of deleteEvent takes the
     * event.
     */
    private val deleteAccountEventChannel = Channel<DeletionEvent>()
    /**
     * receiveAsFlow hands each event to only one collector, so an event is not replayed to later
     * collectors.
     */
    val deleteEvent: Flow<DeletionEvent> = deleteAccountEventChannel.receiveAsFlow()

    fun deleteAccount(reason: String) {
        viewModelScope.launch {
            val hash = Taxista.getInstance().hash.toString()
            when (repositoryDelete.deleteUserRemoteDataSource(
                reason,
                hash
            )
            ) {
                is ResponseState.Success ->
                    deleteAccountEventChannel.send(DeletionEvent.Success)

                is ResponseState.Error ->
                    deleteAccountEventChannel.send(DeletionEvent.Error)

                else -> Unit
            }
        }
    }

    sealed class DeletionEvent {
        object Success : DeletionEvent()
        object Error : DeletionEvent()
    }
}
