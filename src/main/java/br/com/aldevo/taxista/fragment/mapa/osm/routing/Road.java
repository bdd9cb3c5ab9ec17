package br.com.aldevo.taxista.fragment.mapa.osm.routing;

import org.osmdroid.util.GeoPoint;

import java.util.List;

/**
 * A road found by a RoadManager: the points it passes, in order.
 */
public class Road {

    private final List<GeoPoint> pontos;

    public Road(List<GeoPoint> pontos) {
        this.pontos = pontos;
    }

    public List<GeoPoint> getPontos() {
        return pontos;
    }
}
