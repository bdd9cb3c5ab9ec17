/*
 * Maps the integer codes in the configured order to geocoding providers through GeoCodeEnum,
 * giving Factory the concrete implementations to step through. It is a single shared instance:
 * initFactory must run before getFactory, which returns null until then, and each initFactory call
 * replaces the instance along with the order, distance and position set on it. Every provider
 * object is created once per factory and reused for each search.
 */
package br.com.aldevo.framework.geocode;

import android.content.Context;

import br.com.aldevo.framework.geocode.geoCodes.IGeoCode;
import br.com.aldevo.framework.geocode.geoCodes.bingGeoCode.BingGeoCode;
import br.com.aldevo.framework.geocode.geoCodes.foursquareGeoCode.FoursquareGeoCode;
import br.com.aldevo.framework.geocode.geoCodes.googleGeoCode.GoogleGeoCode;
import br.com.aldevo.framework.geocode.geoCodes.hereGeoCode.HereGeoCode;
import br.com.aldevo.framework.geocode.geoCodes.osmGeoCode.OSMGeoCode;
import br.com.aldevo.framework.geocode.geoCodes.eldetiaGeo.EldeTiaGeo;
import br.com.aldevo.framework.geocode.geoCodes.aldevo.AldeVoGeoCode;
import br.com.aldevo.framework.utils.enums.GeoCodeEnum;

public class GeoCodeFactory extends Factory<IGeoCode> {

    private static GeoCodeFactory factory;

    /**
     * Each search asks the same provider objects, so any state they hold lasts for the factory's
     * lifetime.
     */
    private GoogleGeoCode googleGeoCode = new GoogleGeoCode();
    private OSMGeoCode osmGeoCode = new OSMGeoCode();
    private BingGeoCode bingGeoCode = new BingGeoCode();
    private HereGeoCode hereGeoCode = new HereGeoCode();
    private FoursquareGeoCode foursquareGeoCode = new FoursquareGeoCode();
    private AldeVoGeoCode aldeVoGeoCode = new AldeVoGeoCode();
    private EldeTiaGeo eldeTiaGeo = new EldeTiaGeo();

    /**
     * Private, so initFactory is the only way to build one; init stores the Context in the static
     * Factory field.
     */
    private GeoCodeFactory(Context context) {
        super();
        init(context);
    }

    public static GeoCodeFactory getFactory() {
        return factory;
    }

    public static void initFactory(Context context) {
        factory = new GeoCodeFactory(context);
    }

    @Override
    protected IGeoCode getDefault() {
        return eldeTiaGeo;
    }

    @Override
    protected IGeoCode getInstanceFactory(int instance) {
        IGeoCode geoCode = null;
        GeoCodeEnum geoCodeEnum = GeoCodeEnum.from(instance);

        if (geoCodeEnum != null) {
            switch (geoCodeEnum) {
                case GOOGLE:
                    geoCode = googleGeoCode;
                    break;
                case OSM:
                    geoCode = osmGeoCode;
                    break;
                case BING:
                    geoCode = bingGeoCode;
                    break;
                case HERE:
                    geoCode = hereGeoCode;
                    break;
                case FOURSQUARE:
                    geoCode = foursquareGeoCode;
                    break;
                // WAYOSM selects aldeVoGeoCode, not osmGeoCode.
                case WAYOSM:
                    geoCode = aldeVoGeoCode;
                    break;
            }
        }

        return geoCode;
    }
}
