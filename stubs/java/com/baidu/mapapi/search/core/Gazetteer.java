package com.baidu.mapapi.search.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in helper (not a Baidu class): the place list behind the GeoCoder, PoiSearch and LocationClient
 * stand-ins, read from gazetteer.json on the classpath (provinces > cities > districts > places).
 */
public final class Gazetteer {
    /** Farthest distance, in degrees, at which a point still gets the nearest place's address. */
    private static final double REACH = 1;
    private static List<Place> places;

    public static final class Place {
        public final String province, city, district, name, street, number;
        public final double latitude, longitude;

        Place(String province, String city, String district, JSONObject o) throws JSONException {
            this.province = province;
            this.city = city;
            this.district = district;
            name = o.getString("name");
            street = o.getString("street");
            number = o.getString("number");
            latitude = o.getDouble("lat");
            longitude = o.getDouble("lng");
        }

        public String address() {
            return (province.equals(city) ? "" : province) + city + district + street + number;
        }
    }

    public static synchronized List<Place> places() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (InputStream in = Gazetteer.class.getClassLoader().getResourceAsStream("gazetteer.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                JSONArray provinces = new JSONArray(out.toString("UTF-8"));
                for (int i = 0; i < provinces.length(); i++) {
                    JSONObject p = provinces.getJSONObject(i);
                    JSONArray cities = p.getJSONArray("cities");
                    for (int j = 0; j < cities.length(); j++) {
                        JSONObject c = cities.getJSONObject(j);
                        JSONArray districts = c.getJSONArray("districts");
                        for (int k = 0; k < districts.length(); k++) {
                            JSONObject d = districts.getJSONObject(k);
                            JSONArray ps = d.getJSONArray("places");
                            for (int m = 0; m < ps.length(); m++) {
                                list.add(new Place(p.getString("province"), c.getString("city"), d.getString("district"), ps.getJSONObject(m)));
                            }
                        }
                    }
                }
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("gazetteer.json", e);
            }
            places = list;
        }
        return places;
    }

    /** The place nearest to the point, or null when none is within REACH. */
    public static Place nearest(double latitude, double longitude) {
        Place best = null;
        double bestDistance = REACH * REACH;
        double scale = Math.cos(Math.toRadians(latitude));
        for (Place p : places()) {
            double dx = (p.longitude - longitude) * scale, dy = p.latitude - latitude;
            if (dx * dx + dy * dy <= bestDistance) {
                bestDistance = dx * dx + dy * dy;
                best = p;
            }
        }
        return best;
    }
}
