/*
 * Carries the alarm time string and day list as a Gson body under the keys "horario" and "dias".
 * It is tagged ALARM_SETUP so queued sends can be cancelled by tag.
 */
package br.com.aldevo.taxista.alarm.setup.service

import br.com.aldevo.taxista.service.request.VDTRequest
import br.com.aldevo.taxista.service.request.VDTRequestTag

import com.google.gson.annotations.SerializedName

class AlarmRequest(
    @field:SerializedName("horario") val timeInMillis: String,
    @field:SerializedName("dias") val selectedDays: List<Int>
) : VDTRequest {

    override fun tag(): VDTRequestTag {
        return VDTRequestTag.ALARM_SETUP
    }
}
