/*
 * Drives a code-confirmation screen. It asks the repository for a code and then checks a code the
 * user typed. Results reach the UI in two ways: LiveData carries the fetched code, an error flag
 * and the driver's phone number, and a Compose state holds the screen status. When the model is
 * created it starts the phone lookup and clears the error flag.
 */
package br.com.aldevo.taxista.activity.deletion.ui.viewmodel

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.aldevo.taxista.activity.deletion.data.remote.request.RequestValidationCode
import br.com.aldevo.taxista.activity.deletion.data.repository.twosteps.CodeTwoStepsRepository
import br.com.aldevo.taxista.activity.deletion.data.state.ResponseState
import br.com.aldevo.taxista.activity.deletion.ui.state.ScreenStatus
import br.com.aldevo.taxista.activity.deletion.ui.state.ValidationCodeUiState
import br.com.aldevo.taxista.service.CadastroService
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TwoStepsViewModel(private val repository: CodeTwoStepsRepository) : ViewModel() {

    private val _codeTwoStepsState = MutableLiveData<String>()
    val codeTwoStepsState: LiveData<String> = _codeTwoStepsState

    /**
     * Compose state. Each update replaces it with a copy that changes only screenStatus, so
     * recomposition sees a new value.
     */
    var stateUiValidation: MutableState<ValidationCodeUiState> = mutableStateOf(ValidationCodeUiState())

    // Para validação do Código
    private val _errorCodeValidation = MutableLiveData<Boolean>()
    val errorCodeValidation: LiveData<Boolean> = _errorCodeValidation

    private val _updateDataTaxi = MutableLiveData<String>()
    val updateDataTaxi: LiveData<String> = _updateDataTaxi

    /**
     * Runs at construction, so the phone lookup starts and the error flag is false before any
     * observer attaches.
     */
    init {
        updateDataTaxi()
        _errorCodeValidation.value = false
    }

    fun getCodeTwoSteps() {
        viewModelScope.launch {
            _codeTwoStepsState.value = repository.getCodeTwoSteps()
            // The status moves to WAITING two seconds after the code result is posted, not at the
            // same moment.
            delay(2_000)
            stateUiValidation.value = stateUiValidation.value.copy(screenStatus = ScreenStatus.WAITING)
        }
    }

    fun validateCode(code: String) {
        viewModelScope.launch {
            val resultValidateCode = repository.validateCode(RequestValidationCode(code))
            // Success is recognized only by this exact response text. Any other result, including
            // a differently worded success, takes the error branch.
            if (resultValidateCode == "Validado com Sucesso") {
                stateUiValidation.value = stateUiValidation.value.copy(
                    screenStatus = ScreenStatus.SUCCESS
                )
                _errorCodeValidation.value = false
            } else {
                stateUiValidation.value = stateUiValidation.value.copy(
                    screenStatus = ScreenStatus.LOADING
                )
                // LOADING shows for two seconds before ERROR, so a failure is not reported
                // instantly.
                delay(2_000)
                stateUiValidation.value = stateUiValidation.value.copy(
                    screenStatus = ScreenStatus.ERROR
                )
                _errorCodeValidation.value = true
            }
        }
    }

    // Busca as informações via API atualizadas do Usuário
    private fun updateDataTaxi() {
        viewModelScope.launch {
            val cadastroService = CadastroService()
            cadastroService.getDadosCadastrado(
                {
                    // A null response or a missing taxista gives an empty string, the same value
                    // the failure callback posts.
                    _updateDataTaxi.value = it?.taxista?.telefone1 ?: ""
                    Log.e("dadosViewModel", updateDataTaxi.value.toString())
                },
                {
                    _updateDataTaxi.value = ""
                    Log.e("dadosViewModel", it.toString())
                }
            )
        }
    }
}
