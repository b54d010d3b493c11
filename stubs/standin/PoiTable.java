/*
 * Stand-in for the map vendors' place data (POI search and reverse geocoding): the places of
 * /poi_table.tsv on the class path (name, type, address, latitude, longitude, city, citycode),
 * read once. Used by the AMap location and search stand-ins and by the Baidu search stand-in.
 */
package standin;

import android.location.Location;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class PoiTable {

    public static final class Row {
        public final String name, type, address, city, cityCode;
        public final double latitude, longitude;

        Row(String[] c) {
            name = c[0];
            type = c[1];
            address = c[2];
            latitude = Double.parseDouble(c[3]);
            longitude = Double.parseDouble(c[4]);
            city = c[5];
            cityCode = c[6];
        }
    }

    private static List<Row> rows;

    private PoiTable() {
    }

    public static synchronized List<Row> rows() {
        if (rows == null) {
            List<Row> list = new ArrayList<Row>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    PoiTable.class.getResourceAsStream("/poi_table.tsv"), StandardCharsets.UTF_8))) {
                in.readLine(); // header
                for (String line; (line = in.readLine()) != null;) {
                    if (!line.trim().isEmpty()) {
                        list.add(new Row(line.split("\t")));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("poi_table.tsv", e);
            }
            rows = list;
        }
        return rows;
    }

    /** Rows whose name or address holds keyword, of type (empty: any) in city (code or name; empty: any). */
    public static List<Row> search(String keyword, String type, String city) {
        List<Row> hits = new ArrayList<Row>();
        for (Row r : rows()) {
            if ((r.name.contains(keyword) || r.address.contains(keyword))
                    && (type == null || type.isEmpty() || type.equals(r.type))
                    && (city == null || city.isEmpty() || city.equals(r.cityCode) || city.equals(r.city))) {
                hits.add(r);
            }
        }
        return hits;
    }

    /** Page number page (from 0) of size items of list. */
    public static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.min(list.size(), page * size);
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** The place nearest to the point. */
    public static Row nearest(double latitude, double longitude) {
        Row best = null;
        float bestDistance = Float.MAX_VALUE;
        float[] d = new float[1];
        for (Row r : rows()) {
            Location.distanceBetween(latitude, longitude, r.latitude, r.longitude, d);
            if (d[0] < bestDistance) {
                bestDistance = d[0];
                best = r;
            }
        }
        return best;
    }
}
