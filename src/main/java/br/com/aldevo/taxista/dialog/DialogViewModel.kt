/*
 * ViewModel that loads the terms off the main thread and picks the id of the first one not yet
 * accepted. It publishes that id through LiveData, and its factory passes in the repository.
 */
package br.com.aldevo.taxista.dialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DialogViewModel(private val termsRepository: TermsRepository) : ViewModel() {
    /**
     * Runs on Main so LiveData can be set directly. SupervisorJob keeps one failed launch from
     * cancelling the others. The scope is cancelled in onCleared.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }

    fun getTerms() {
        scope.launch {
            // Runs the repository call on Default; execution then resumes on Main for the LiveData
            // update.
            val terms = withContext(Dispatchers.Default) {
                termsRepository.getTerms()
            }
            // Emits an empty string when no term qualifies.
            acceptNewTerms.value = UseCaseNewTerms(terms).checkStatusNewTerms()
        }
    }

    val acceptNewTerms: MutableLiveData<String> = MutableLiveData()

    class DialogViewModelFactory(private val termsRepository: TermsRepository) : ViewModelProvider.Factory {
        // Always builds a DialogViewModel, whatever class is requested.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return DialogViewModel(termsRepository) as T
        }
    }
}
