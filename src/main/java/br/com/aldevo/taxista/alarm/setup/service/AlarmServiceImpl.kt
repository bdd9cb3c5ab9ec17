/*
 * Posts the request's JSON to the alarm setup URL through the shared Volley queue, mapping the
 * response outcome to the two no-argument handlers.
 */
package br.com.aldevo.taxista.alarm.setup.service

import br.com.aldevo.taxista.network.Urls
import br.com.aldevo.taxista.util.custom.volley.CustomRequestHeaders
import br.com.aldevo.taxista.util.custom.volley.MyVolley

import com.android.volley.Request

class AlarmServiceImpl : AlarmService {

    override fun sendAlarm(request: AlarmRequest, successHandler: () -> Unit, errorHandler: () -> Unit) {

        // Cancelling by tag first drops any earlier alarm request still queued, so only the newest
        // one stays pending.
        MyVolley.getRequestQueue().cancelAll(request.tag())

        MyVolley.getRequestQueue().add(
            CustomRequestHeaders(
                Request.Method.POST, Urls.alarm_setup,
                request.toJson(),
                {
                    successHandler()
                },
                {
                    errorHandler()
                }

            ).setTag(request.tag())
        )
    }
}
