/*
 * A Volley error type that GeoCodeControler reports, before any provider is called, when the
 * network check fails; its constructors only forward to VolleyError.
 */
package br.com.aldevo.framework.exceptions;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class NoConnectivityException extends VolleyError {

    /**
     * GeoCodeControler creates it through this constructor, so it carries no message.
     */
    public NoConnectivityException() {
    }

    public NoConnectivityException(String detailMessage) {
        super(detailMessage);
    }

    public NoConnectivityException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public NoConnectivityException(Throwable throwable) {
        super(throwable);
    }

    public NoConnectivityException(NetworkResponse networkResponse) {
        super(networkResponse);
    }

}
