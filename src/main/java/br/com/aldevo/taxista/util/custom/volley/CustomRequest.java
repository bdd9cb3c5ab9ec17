/*
 * A Volley request that sends a list of name-value pairs as form parameters and parses the reply
 * body into a JSONObject. On success the object goes to the listener, and on a parse failure it
 * goes to the error listener. parseJson is static and package-visible, so it works without an
 * instance.
 */
package br.com.aldevo.taxista.util.custom.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A request that sends its parameters as a form and answers with the JSON object of the reply.
 */
public class CustomRequest extends Request<JSONObject> {

    private final List<NameValuePair> params;
    private final Response.Listener<JSONObject> listener;

    public CustomRequest(int method, String url, List<NameValuePair> params,
                         Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.params = params;
        this.listener = listener;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley form-encodes this map as the body of POST and PUT requests. A null list gives an
        // empty body, a repeated name keeps its last value, and a null value is sent as an empty
        // string.
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (NameValuePair pair : params) {
                map.put(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
            }
        }
        return map;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        return parseJson(response);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Volley calls this on the main thread by default, after parseNetworkResponse has
        // succeeded.
        listener.onResponse(response);
    }

    static Response<JSONObject> parseJson(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to UTF-8 when the
            // header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // The cache entry is built from the reply's headers, so the queue's cache follows the
            // server's rules.
            return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            // An unknown charset, or a body that is not a JSON object (e.g. an array), ends up in
            // the error listener as a ParseError.
            return Response.error(new ParseError(e));
        }
    }
}
