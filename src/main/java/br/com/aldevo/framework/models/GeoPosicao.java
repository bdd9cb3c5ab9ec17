package br.com.aldevo.framework.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import org.osmdroid.util.GeoPoint;

/**
 * Classe representa um ponto de uma coordenada
 */
@SuppressWarnings("unused")
public class GeoPosicao implements Parcelable {

    /**
     * Latitude
     */
    private double latitude;
    /**
     * Longitude
     */
    private double longitude;
    /**
     * Latitude em Micro graus
     */
    private int latitudeE6;
    /**
     * Longitude em Micro graus
     */
    private int longitudeE6;

    public GeoPosicao(double latitude, double longitude) {
        this.setLatitude(corrigeLatLon(latitude));
        this.setLongitude(corrigeLatLon(longitude));
    }

    public GeoPosicao(String latitude, String longitude) {
        this.setLatitude(corrigeLatLon(Double.parseDouble(latitude)));
        this.setLongitude(corrigeLatLon(Double.parseDouble(longitude)));
    }

    /**
     * The E6 constructors skip corrigeLatLon, so their degrees are exact micro-degree divisions.
     */
    public GeoPosicao(GeoPoint point) {
        this.setLatitudeE6(point.getLatitudeE6());
        this.setLongitudeE6(point.getLongitudeE6());
    }

    public GeoPosicao(int latitudeE6, int longitudeE6) {
        this.setLatitudeE6(latitudeE6);
        this.setLongitudeE6(longitudeE6);
    }

    public GeoPosicao(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Rounds to six decimals, the same precision as the E6 fields.
     */
    private double corrigeLatLon(double latLon) {

        try {
            //tratando o caso espacial em que a API retorna a latitude e ou longitude na notação científica
            String strLatLon = String.valueOf(latLon);
            // Only the first character after E is read. For example, 1.2345678E7 gives pos 6, and
            // 12345678 / 10^6 = 12.345678. For a negative exponent that character is '-', parseInt
            // throws, and the value comes back unrounded.
            if (strLatLon.contains("E")) {
                int pos = Integer.parseInt("" + strLatLon.charAt(strLatLon.indexOf("E") + 1)) - 1;
                latLon = latLon / Math.pow(10, pos);
            }

            // Locale.ENGLISH keeps '.' as the separator that parseDouble accepts; a comma locale
            // would make it throw and skip rounding.
            DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
            numberFormat.applyPattern("#.000000"); // Colocar quantas casas decimais você quer...
            latLon = Double.parseDouble(numberFormat.format(latLon));
        } catch (NumberFormatException e) {
        }

        return latLon;
    }

    /**
     * @return Retorna a representação da classe em GeoPoint do OSM
     */
    public GeoPoint getGeoPointOSM() {
        return new GeoPoint(getLatitudeE6(), getLongitudeE6());
    }

    /**
     * @return Retorna a Latitude
     */
    public double getLatitude() {
        return latitude;
    }

    /**
     * @return Retorna a Longitude
     */
    public double getLongitude() {
        return longitude;
    }

    /**
     * @return Retorna a Latitude em Micro graus
     */
    public int getLatitudeE6() {
        return latitudeE6;
    }

    /**
     * @return Retorna a Longitude em Micro graus
     */
    public int getLongitudeE6() {
        return longitudeE6;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
        // Rounds to the nearest micro-degree, e.g. 12.3456789 gives 12345679. Each setter keeps
        // degrees and E6 in step.
        this.latitudeE6 = (int) Math.round(latitude * 1e6);
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
        this.longitudeE6 = (int) Math.round(longitude * 1e6);
    }

    public void setLatitudeE6(int latitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.latitude = latitudeE6 / 1e6;
    }

    public void setLongitudeE6(int longitudeE6) {
        this.longitudeE6 = longitudeE6;
        this.longitude = longitudeE6 / 1e6;
    }

    /**
     * Método simples para verificar se duas posições são iguais
     *
     * @param geoPosicao1
     * @param geoPosicao2
     * @return Retorna
     */
    public static boolean isEqual(GeoPosicao geoPosicao1, GeoPosicao geoPosicao2) {
        // Compares exact doubles with no tolerance; a null argument throws NullPointerException.
        return geoPosicao1.getLatitude() == geoPosicao2.getLatitude()
                && geoPosicao1.getLongitude() == geoPosicao2.getLongitude();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the degrees are written. readFromParcel must read them in this order and rebuilds
        // E6 through the setters.
        dest.writeDouble(this.getLatitude());
        dest.writeDouble(this.getLongitude());
    }

    private void readFromParcel(Parcel in) {
        this.setLatitude(in.readDouble());
        this.setLongitude(in.readDouble());
    }

    public static final Parcelable.Creator<GeoPosicao> CREATOR
            = new Parcelable.Creator<GeoPosicao>() {

        public GeoPosicao createFromParcel(Parcel in) {
            return new GeoPosicao(in);
        }

        public GeoPosicao[] newArray(int size) {
            return new GeoPosicao[size];
        }
    };

}
