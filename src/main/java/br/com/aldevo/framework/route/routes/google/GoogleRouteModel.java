/*
 * Gson target for the Google Directions reply. Each route has its legs, each leg a distance, and
 * an overview polyline with the whole route as one encoded string. Gson matches the snake_case
 * field names to the JSON keys, so they must stay as they are.
 */
package br.com.aldevo.framework.route.routes.google;

import java.util.List;

/**
 * The Google Directions reply (routes, legs, overview_polyline), as Gson reads it.
 */
public class GoogleRouteModel {

    private List<Route> routes;

    public List<Route> getRoutes() { return routes; }

    public static class Route {
        private List<Leg> legs;
        /**
         * points holds an encoded polyline covering the whole route.
         */
        private Polyline overview_polyline;

        public List<Leg> getLegs() { return legs; }
        public Polyline getOverview_polyline() { return overview_polyline; }
    }

    public static class Leg {
        private Distance distance;

        public Distance getDistance() { return distance; }
    }

    public static class Distance {
        /**
         * The leg's distance as a number; the text form the reply may also carry is not read.
         */
        private double value;

        public double getValue() { return value; }
    }

    public static class Polyline {
        private String points;

        public String getPoints() { return points; }
    }
}
