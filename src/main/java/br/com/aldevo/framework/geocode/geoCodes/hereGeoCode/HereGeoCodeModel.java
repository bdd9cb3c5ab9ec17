/*
 * Gson target for the HERE geocoder reply, nested Response, View, Result and Location. Gson maps
 * fields by name, so the capitalised field names must match the capitalised JSON keys exactly.
 * Missing keys leave objects and arrays null and coordinates 0.0, so a reader has to check each
 * level.
 */
package br.com.aldevo.framework.geocode.geoCodes.hereGeoCode;

/**
 * The HERE geocoder reply (Response, View, Result, Location), as Gson reads it.
 */
public class HereGeoCodeModel {

    /**
     * The field has the same name as the nested type; Java tells them apart by context.
     */
    private Response Response;

    public Response getResponse() { return Response; }

    public static class Response {
        /**
         * Null, not empty, when the reply has no View key.
         */
        private View[] View;

        public View[] getView() { return View; }
    }

    public static class View {
        private Result[] Result;

        public Result[] getResult() { return Result; }
    }

    public static class Result {
        private Location Location;

        public Location getLocation() { return Location; }
    }

    public static class Location {
        /**
         * The position read for the address, as opposed to any other position the reply may hold.
         */
        private Position DisplayPosition;
        private Address Address;

        public Position getDisplayPosition() { return DisplayPosition; }
        public Address getAddress() { return Address; }
    }

    public static class Position {
        private double Latitude;
        private double Longitude;

        public double getLatitude() { return Latitude; }
        public double getLongitude() { return Longitude; }
    }

    public static class Address {
        /**
         * The whole address as one line; the fields below give its parts.
         */
        private String Label;
        private String Street;
        private String PostalCode;
        private String City;
        private String State;
        private String Country;

        public String getLabel() { return Label; }
        public String getStreet() { return Street; }
        public String getPostalCode() { return PostalCode; }
        public String getCity() { return City; }
        public String getState() { return State; }
        public String getCountry() { return Country; }
    }
}
