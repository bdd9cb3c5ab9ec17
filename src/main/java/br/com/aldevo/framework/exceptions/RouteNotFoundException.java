/*
 * A Volley error type for a route that could not be found; each constructor forwards its arguments
 * to the matching VolleyError constructor.
 */
package br.com.aldevo.framework.exceptions;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public class RouteNotFoundException extends VolleyError {

    public RouteNotFoundException() {
    }

    public RouteNotFoundException(String detailMessage) {
        super(detailMessage);
    }

    public RouteNotFoundException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public RouteNotFoundException(Throwable throwable) {
        super(throwable);
    }

    public RouteNotFoundException(NetworkResponse networkResponse) {
        super(networkResponse);
    }

}
