// Stand-in helper, not an AMap class: reads the place data amap_places.csv (classpath; stands in for AMap's place
// data) for the AMap search and location stand-ins, and the data files of the other AMap stand-ins, and measures
// distances on the earth in metres.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Places {
    private static List<String[]> rows;

    /** The rows of a comma-separated data file on the classpath, without its # comment lines. */
    public static List<String[]> read(String resource) {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Places.class.getResourceAsStream(resource), "UTF-8"))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.trim().isEmpty()) {
                    rows.add(line.split(","));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return rows;
    }

    /** Fresh items each call, so a search may set their distances. */
    public static synchronized List<PoiItem> all() {
        if (rows == null) {
            rows = read("/amap_places.csv");
        }
        List<PoiItem> items = new ArrayList<>();
        for (String[] row : rows) {
            items.add(new PoiItem(row));
        }
        return items;
    }

    public static PoiItem nearest(double latitude, double longitude) {
        PoiItem best = null;
        for (PoiItem p : all()) {
            p.setDistance(distance(latitude, longitude, p.getLatLonPoint()));
            if (best == null || p.getDistance() < best.getDistance()) {
                best = p;
            }
        }
        return best;
    }

    public static int distance(double latitude, double longitude, LatLonPoint to) {
        double f1 = Math.toRadians(latitude), f2 = Math.toRadians(to.getLatitude());
        double df = f2 - f1, dl = Math.toRadians(to.getLongitude() - longitude);
        double a = Math.sin(df / 2) * Math.sin(df / 2) + Math.cos(f1) * Math.cos(f2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }
}
