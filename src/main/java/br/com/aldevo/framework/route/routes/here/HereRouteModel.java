/*
 * Gson target for the HERE routing reply: response, then routes, then legs. Each leg has its
 * length and the maneuvers, each at a position. Field names match the lowercase JSON keys exactly,
 * and absent keys leave arrays null and numbers 0.
 */
package br.com.aldevo.framework.route.routes.here;

/**
 * The HERE routing reply (response, route, leg, maneuver), as Gson reads it.
 */
public class HereRouteModel {

    private Response response;

    public Response getResponse() { return response; }

    public static class Response {
        private Route[] route;

        public Route[] getRoute() { return route; }
    }

    public static class Route {
        private Leg[] leg;

        public Leg[] getLeg() { return leg; }
    }

    public static class Leg {
        /**
         * The length of this leg only; a route with several legs needs their lengths added up.
         */
        private double length;
        private Maneuver[] maneuver;

        public double getLength() { return length; }
        public Maneuver[] getManeuver() { return maneuver; }
    }

    public static class Maneuver {
        /**
         * The maneuver points are the only positions this model reads for a route.
         */
        private Position position;

        public Position getPosition() { return position; }
    }

    public static class Position {
        private double latitude;
        private double longitude;

        public double getLatitude() { return latitude; }
        public double getLongitude() { return longitude; }
    }
}
