/*
 * A Volley error type that GeoCodeControler reports when the configured order has no geocoder left
 * to try; its constructors only forward to VolleyError.
 */
package br.com.aldevo.framework.exceptions;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class GeoCodeNotFoundException extends VolleyError {
    /**
     * GeoCodeControler creates it through this constructor, with no message or cause.
     */
    public GeoCodeNotFoundException() {
    }

    public GeoCodeNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public GeoCodeNotFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public GeoCodeNotFoundException(Throwable throwable) {
        super(throwable);
    }

    public GeoCodeNotFoundException(NetworkResponse networkResponse) {
        super(networkResponse);
    }
}
