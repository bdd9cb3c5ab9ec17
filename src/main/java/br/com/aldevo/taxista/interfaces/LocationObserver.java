/*
 * Callback that receives each fix UpdateLocationService accepts.
 */
package br.com.aldevo.taxista.interfaces;

import android.location.Location;

public interface LocationObserver {
    void gotLocation(Location location);
}
