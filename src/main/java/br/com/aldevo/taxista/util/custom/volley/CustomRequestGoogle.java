package br.com.aldevo.taxista.util.custom.volley;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * A request to the Google Maps web services (geocode, distance matrix), answered as JSON.
 */
public class CustomRequestGoogle extends JsonObjectRequest {

    public CustomRequestGoogle(int method, String url,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, null, listener, errorListener);
    }

    /** The position the address is asked for is already in the URL. */
    public CustomRequestGoogle(int method, String url, double latitude, double longitude,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(method, url, listener, errorListener);
    }
}
