// Stand-in for the app maker's routing server (routes.rides.example, its "viaroute" service, which
// can't be had here): the route through the asked points is the straight line between them, with
// its length and the time it takes at 30 km/h.
package backend;

import com.google.gson.JsonObject;

final class RouteApi {

    private RouteApi() {
    }

    static void register(BackendServer.Routes r) {
        // GET /viaroute?z=14&output=json&loc=lat,lon&loc=lat,lon[&loc=…] — route_geometry is a polyline
        // with 6 decimal places; route_summary gives metres and seconds
        r.add("GET", "/viaroute", (c, s) -> {
            StringBuilder geometry = new StringBuilder();
            double km = 0, lastLat = 0, lastLon = 0;
            long prevLat = 0, prevLon = 0;
            boolean first = true;
            for (String loc : c.all("loc")) {
                String[] latLon = loc.split(",");
                double lat = Double.parseDouble(latLon[0]), lon = Double.parseDouble(latLon[1]);
                if (!first) km += Store.km(lastLat, lastLon, lat, lon);
                long eLat = Math.round(lat * 1e6), eLon = Math.round(lon * 1e6);
                encode(geometry, eLat - prevLat);
                encode(geometry, eLon - prevLon);
                prevLat = eLat;
                prevLon = eLon;
                lastLat = lat;
                lastLon = lon;
                first = false;
            }
            JsonObject summary = new JsonObject();
            summary.addProperty("total_distance", Math.round(km * 1000));
            summary.addProperty("total_time", Math.round(km / 30.0 * 3600));
            JsonObject route = new JsonObject();
            route.addProperty("route_geometry", geometry.toString());
            route.add("route_summary", summary);
            return route;
        });
    }

    private static void encode(StringBuilder out, long value) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}
