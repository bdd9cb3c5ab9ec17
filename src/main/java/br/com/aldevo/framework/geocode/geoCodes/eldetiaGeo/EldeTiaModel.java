/*
 * Gson target for the reply of the geo.rides.example reverse geocoder. Gson fills each field by
 * matching its name to a JSON key, so renaming a field stops it being read. A key missing from the
 * reply leaves the field null, or 0.0 for the coordinates.
 */
package br.com.aldevo.framework.geocode.geoCodes.eldetiaGeo;

/**
 * The reverse-geocode reply of geo.rides.example, as Gson reads it.
 */
public class EldeTiaModel {

    private Coordinate coordinate;
    private String streetName;
    private String complement;
    private String zipCode;
    private String city;
    private String state;
    private String country;
    private String raw;

    public Coordinate getCoordinate() { return coordinate; }
    public String getStreetName() { return streetName; }
    public String getComplement() { return complement; }
    public String getZipCode() { return zipCode; }
    public String getCity() { return city; }
    public String getState() { return state; }
    public String getCountry() { return country; }
    public String getRaw() { return raw; }

    /**
     * A missing coordinate object leaves getCoordinate null, not a Coordinate holding zeros.
     */
    public static class Coordinate {
        private double lat;
        private double lng;

        public double getLat() { return lat; }
        public double getLng() { return lng; }
    }
}
