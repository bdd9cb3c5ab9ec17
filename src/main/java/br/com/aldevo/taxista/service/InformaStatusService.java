/*
 * Sends the driver's availability change to the backend. The static
 * DisponibilidadeBroadcast.informandoStatus flag allows only one such request in flight. The flag
 * is raised before the request is queued and lowered in both the success and error callbacks. A
 * notification-update message is dispatched so other components can react to the pending state.
 * The caller's Boolean listener gets the server's verdict, false on any failure, or null when a
 * request was already running.
 */
package br.com.aldevo.taxista.service;

import android.os.Message;

import br.com.aldevo.taxista.broadcast.DisponibilidadeBroadcast;
import br.com.aldevo.taxista.enums.MessageTypes;
import br.com.aldevo.taxista.listerners.DispatcherMessage;
import br.com.aldevo.taxista.model.Taxista;
import br.com.aldevo.taxista.network.Urls;
import br.com.aldevo.taxista.util.Util;
import br.com.aldevo.taxista.util.custom.volley.CustomRequest;
import br.com.aldevo.taxista.util.custom.volley.MyVolley;

import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class InformaStatusService {
	public void informarStatusTaxista(final Listener<Boolean> listener) {
		try {
			if (!DisponibilidadeBroadcast.informandoStatus) {
				// Cancelling by tag drops any queued request left under "informando_status" before
				// a new one is tagged the same way.
				MyVolley.getRequestQueue().cancelAll("informando_status");

				List<NameValuePair> parametros = new ArrayList<>();
				parametros.add(new BasicNameValuePair("hash", Taxista.getInstance().getHash()));
				// The privacy id sent is derived by Util.getStatusMudar from the driver's current
				// status, not passed in by the caller.
				parametros.add(new BasicNameValuePair("idPrivacidade", Util.getStatusMudar(Taxista.getInstance().getStatus())));

				// The flag is raised before dispatching and queueing, so a second call arriving
				// meanwhile takes the else branch. Both callbacks clear it; otherwise every later
				// status report would be refused.
				DisponibilidadeBroadcast.informandoStatus = true;
				DispatcherMessage.getInstance().dispatchMessage(Message.obtain(null, MessageTypes.MSG_ATUALIZA_NOTIFICATION.getValue()));

				CustomRequest cr = new CustomRequest(Method.POST, Urls.INSTANCE.getPrivacidade(), parametros, new Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						DisponibilidadeBroadcast.informandoStatus = false;
						// A missing or non-boolean "status" field counts as false.
						listener.onResponse(response.optBoolean("status", false));
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Crashlytics.getInstance().core.logException(error);
						DisponibilidadeBroadcast.informandoStatus = false;
						listener.onResponse(false);
					}
				});

				cr.setTag("informando_status");
				MyVolley.getRequestQueue().add(cr);
			} else {
				// null separates "already informing" from a failed attempt, which reports false.
				listener.onResponse(null);
			}
		} catch (Exception e) {
			Crashlytics.getInstance().core.logException(e);
			listener.onResponse(false);
		}
	}
}
