/*
 * Represents the outcome of a login in app-facing form and builds it from a LoginResponse, turning
 * raw user-type and update values into enums and flattening the nested city into four top-level
 * fields.
 */
package br.com.aldevo.taxista.login

import br.com.aldevo.taxista.enums.AppUpdate
import br.com.aldevo.taxista.enums.UserType

data class Login(
    val status: Boolean = false,
    val userType: UserType? = null,
    val driverName: String? = null,
    val hasAppUpdate: AppUpdate = AppUpdate.NONE,
    val driverPhotoUrl: String? = null,
    val privacy: String? = null,
    val id: String? = null,
    val userId: String? = null,
    val hash: String? = null,
    val registerComplete: Boolean? = true,
    val blocked: Boolean = false,
    val cityId: String? = null,
    val cityName: String? = null,
    val stateName: String? = null,
    val uf: String? = null,
) {
    companion object {
        fun loginFromLoginResponse(response: LoginResponse): Login {
            // A null userType in the response defaults to DRIVER, while a present value is passed
            // to UserType.fromValue, whose result may be null since the type here is UserType?.
            val userType: UserType? = if (response.userType != null) {
                UserType.fromValue(response.userType)
            } else {
                UserType.DRIVER
            }

            // Both a missing value and one that fromValue cannot match end up as NONE, so
            // hasAppUpdate is never null.
            val hasAppUpdate: AppUpdate =
                AppUpdate.fromValue(response.hasAppUpdate ?: AppUpdate.NONE.value) ?: AppUpdate.NONE

            // When response.city is null, cityId, cityName, stateName and uf all become null.
            return Login(
                status = response.status,
                userType = userType,
                driverName = response.driverName,
                hasAppUpdate = hasAppUpdate,
                driverPhotoUrl = response.driverPhotoUrl,
                privacy = response.privacy,
                id = response.id,
                userId = response.userId,
                hash = response.hash,
                registerComplete = response.registerComplete,
                blocked = response.blocked,
                cityId = response.city?.cityId,
                cityName = response.city?.city,
                stateName = response.city?.cityName,
                uf = response.city?.uf,
            )
        }
    }
}
