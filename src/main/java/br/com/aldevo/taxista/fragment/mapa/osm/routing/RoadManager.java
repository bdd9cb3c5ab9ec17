package br.com.aldevo.taxista.fragment.mapa.osm.routing;

import android.content.Context;

import br.com.aldevo.taxista.fragment.mapa.osm.Polyline;

import org.osmdroid.util.GeoPoint;

import java.util.ArrayList;

/**
 * Finds the road through a list of waypoints, and builds the map overlay that draws it.
 */
public abstract class RoadManager {

    /**
     * @return the road through the waypoints in their order, or null when none was found
     */
    public abstract Road getRoad(ArrayList<GeoPoint> waypoints);

    /**
     * A null road gives no overlay.
     */
    public static Polyline buildRoadOverlay(Road road, Context context) {
        if (road == null) {
            return null;
        }
        Polyline polyline = new Polyline(context);
        polyline.setPoints(road.getPontos());
        return polyline;
    }
}
