/*
 * Sends an AlarmRequest and reports only success or failure, with no payload.
 */
package br.com.aldevo.taxista.alarm.setup.service

interface AlarmService {
    fun sendAlarm(request: AlarmRequest, successHandler: () -> Unit, errorHandler: () -> Unit)
}
