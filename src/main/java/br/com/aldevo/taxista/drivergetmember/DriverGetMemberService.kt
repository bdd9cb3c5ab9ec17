/*
 * Sends a passenger indication and reports the outcome through a success or an error callback.
 */
package br.com.aldevo.taxista.drivergetmember

interface DriverGetMemberService {
    fun indicatePassenger(
            request: DriverGetMemberRequest,
            successHandler: () -> Unit,
            errorHandler: () -> Unit
    )
}
