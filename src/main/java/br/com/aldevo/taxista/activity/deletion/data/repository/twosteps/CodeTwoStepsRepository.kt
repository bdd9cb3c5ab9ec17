/*
 * Contract for requesting and validating a two-step code, both returning a plain String.
 */
package br.com.aldevo.taxista.activity.deletion.data.repository.twosteps

import br.com.aldevo.taxista.activity.deletion.data.remote.request.RequestValidationCode

interface CodeTwoStepsRepository {
    suspend fun getCodeTwoSteps(): String
    suspend fun validateCode(request: RequestValidationCode): String
}
