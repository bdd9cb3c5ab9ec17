/*
 * Gson target for a Nominatim-style reply. The service answers with a bare JSON array, so the
 * array has to be wrapped as {"osmGeoCode": [...]} before Gson can read it into the list field.
 * Field names keep the service's snake_case keys because Gson matches them by name.
 */
package br.com.aldevo.framework.geocode.geoCodes.osmGeoCode;

import java.util.List;

/**
 * A Nominatim-style reply (search or reverse), wrapped by the callers as {"osmGeoCode": [...]}.
 */
public class OSMGeoCodeModel {

    private List<OsmGeoCode> osmGeoCode;

    public List<OsmGeoCode> getOsmGeoCode() { return osmGeoCode; }

    public static class OsmGeoCode {
        private String display_name;
        /**
         * Kept as text as the reply sends them, so they have to be parsed before use as numbers.
         */
        private String lat;
        private String lon;
        private Address address;

        public String getDisplay_name() { return display_name; }
        public String getLat() { return lat; }
        public String getLon() { return lon; }
        public Address getAddress() { return address; }
    }

    public static class Address {
        private String road;
        private String house_number;
        private String suburb;
        /**
         * Smaller places may come back with village and no city, so a reader needs both.
         */
        private String city;
        private String village;
        private String state;
        private String country;

        public String getRoad() { return road; }
        public String getHouse_number() { return house_number; }
        public String getSuburb() { return suburb; }
        public String getCity() { return city; }
        public String getVillage() { return village; }
        public String getState() { return state; }
        public String getCountry() { return country; }
    }
}
