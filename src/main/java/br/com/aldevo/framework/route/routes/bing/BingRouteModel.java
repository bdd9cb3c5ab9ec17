/*
 * Gson target for the Bing Routes reply. Each resource has a travel distance and a routePath whose
 * line is an array of coordinate pairs. Gson matches fields to JSON keys by name, and a missing
 * key leaves the field null or 0.
 */
package br.com.aldevo.framework.route.routes.bing;

/**
 * The Bing Routes reply (resourceSets, resources, routePath), as Gson reads it.
 */
public class BingRouteModel {

    private Resourceset[] resourceSets;

    public Resourceset[] getResourceSets() { return resourceSets; }

    public static class Resourceset {
        private Resource[] resources;

        public Resource[] getResources() { return resources; }
    }

    public static class Resource {
        private double travelDistance;
        private RoutePath routePath;

        public double getTravelDistance() { return travelDistance; }
        public RoutePath getRoutePath() { return routePath; }
    }

    public static class RoutePath {
        private Line line;

        public Line getLine() { return line; }
    }

    public static class Line {
        /**
         * Each inner array holds the two numbers of one point along the route.
         */
        private float[][] coordinates;

        public float[][] getCoordinates() { return coordinates; }
    }
}
