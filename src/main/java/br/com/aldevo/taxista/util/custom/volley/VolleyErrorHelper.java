/*
 * Maps a VolleyError to one of two string resources, with a connection message for no-connection
 * and timeout errors.
 */
package br.com.aldevo.taxista.util.custom.volley;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import br.com.aldevo.taxista.R;

/**
 * Turns a failed request into the message shown to the driver.
 */
public class VolleyErrorHelper {

    public static String getMessage(VolleyError error, Context context) {
        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
            return context.getString(R.string.erro_conexao);
        }
        // Every other error type, including error replies from the server, gets the internal
        // server error text.
        return context.getString(R.string.erro_interno_servidor);
    }
}
