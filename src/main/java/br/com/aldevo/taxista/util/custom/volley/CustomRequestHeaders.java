/*
 * Builds Volley requests that send an optional JSON body, attach the driver's session hash each
 * time Volley asks for headers, and pass reply parsing on to CustomRequest.parseJson.
 */
package br.com.aldevo.taxista.util.custom.volley;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import br.com.aldevo.taxista.model.Taxista;

/**
 * A request with a JSON body that carries the driver's session hash in the "hash" header and
 * answers with the JSON object of the reply.
 */
public class CustomRequestHeaders extends JsonRequest<JSONObject> {

    public CustomRequestHeaders(int method, String url, String jsonBody,
                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonBody, listener, errorListener);
    }

    public CustomRequestHeaders(int method, String url,
                                Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The body-less form passes a null body, so the request is sent with no body.
        this(method, url, null, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The hash is read when Volley builds the headers, not when the request is made, so a
        // request queued before login and sent after it carries the current hash.
        String hash = Taxista.getInstance().getHash();
        // With no hash the map stays empty and no hash header is sent.
        if (hash != null) headers.put("hash", hash);
        return headers;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        return CustomRequest.parseJson(response);
    }
}
