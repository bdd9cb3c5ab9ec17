package br.com.aldevo.taxista.util.custom.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * A queue of its own for the ranking requests, so they do not wait behind the polling.
 */
public class VolleyRanking {

    private static RequestQueue requestQueue;

    public static void init(Context context) {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
