/*
 * Sends a driver discount update, reporting the outcome through a success or error callback.
 */
package br.com.aldevo.taxista.profile

import br.com.aldevo.taxista.ride.waiting.discount.UpdateDiscountRequest

interface ProfileService {
    fun updateDiscount(
        request: UpdateDiscountRequest,
        successHandler: () -> Unit,
        errorHandler: () -> Unit
    )
}
