package br.com.aldevo.framework.utils.enums;

/**
 * Geocoding providers, by the code that the ordem_geocode list holds.
 */
public enum GeoCodeEnum {
    GOOGLE(1), OSM(2), BING(3), HERE(4), FOURSQUARE(5), WAYOSM(6), ELDETIA(7);

    private final int code;

    GeoCodeEnum(int code) {
        this.code = code;
    }

    public int getInt() {
        return code;
    }

    /**
     * Null for a code that names no provider.
     */
    public static GeoCodeEnum from(int code) {
        for (GeoCodeEnum geoCodeEnum : values()) {
            if (geoCodeEnum.code == code) return geoCodeEnum;
        }
        return null;
    }
}
