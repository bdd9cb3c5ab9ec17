/*
 * Keeps one static Volley RequestQueue shared by every geocoding and route provider. init must run
 * before the first callVoley, which otherwise throws NullPointerException on the null queue. Each
 * call adds a StringRequest whose text reply or error goes to the given listeners.
 */
package br.com.aldevo.framework.utils.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

/**
 * The framework's own request queue: the providers' GET requests, answered as text.
 */
public class VolleyHelper {

    /**
     * Shared by every caller for the life of the process.
     */
    private static RequestQueue requestQueue;

    public static void init(Context context) {
        // A second init keeps the first queue. Using the application context keeps the static
        // queue from holding a shorter-lived Context.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static void callVoley(Response.Listener onSuccess, Response.ErrorListener onFail, String url) {
        // This StringRequest constructor sends a GET.
        requestQueue.add(new StringRequest(url, onSuccess, onFail));
    }
}
