// Stand-in for the app maker's geocoding server (geo.rides.example, its "reverseGeocode" service,
// which can't be had here): a point's address is the nearest one the stand-in knows, the pick-up
// points and destinations of its rides, within 200 m.
package backend;

import com.google.gson.JsonObject;

import java.util.List;

final class GeocodeApi {

    /** The reply's names and the ride address's names. */
    private static final String[][] FIELDS = {{"streetName", "rua"}, {"streetNumber", "numero"}, {"district", "bairro"},
            {"city", "cidade"}, {"state", "estado"}};

    private GeocodeApi() {
    }

    static void register(BackendServer.Routes r) {
        // GET /reverseGeocode?coordinate=lat,lng — streetName, streetNumber, district, city, state,
        // country, raw and the coordinate (no address where none is known near)
        r.add("GET", "/reverseGeocode", (c, s) -> {
            String[] latLng = c.param("coordinate", "0,0").split(",");
            double lat = Double.parseDouble(latLng[0]), lng = Double.parseDouble(latLng[1]);
            JsonObject reply = new JsonObject();
            double nearest = 0.2;
            for (Ride ride : s.rides.values()) {
                // the ride's JSON holds its pick-up point: lat, lon, rua, numero, bairro, cidade, estado
                for (JsonObject place : ride.destino == null ? List.of(ride.chamada()) : List.of(ride.chamada(), ride.destino)) {
                    double km = Store.km(lat, lng, place.get("lat").getAsDouble(), place.get("lon").getAsDouble());
                    if (km > nearest) continue;
                    nearest = km;
                    for (String[] field : FIELDS) reply.addProperty(field[0], Ride.str(place, field[1]));
                    reply.addProperty("country", "Brasil");
                    reply.addProperty("raw", Ride.address(Ride.str(place, "rua"), Ride.str(place, "numero"),
                            Ride.str(place, "bairro"), Ride.str(place, "cidade"), Ride.str(place, "estado")));
                }
            }
            JsonObject coordinate = new JsonObject();
            coordinate.addProperty("lat", lat);
            coordinate.addProperty("lng", lng);
            reply.add("coordinate", coordinate);
            return reply;
        });
    }
}
