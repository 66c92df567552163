/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

import org.locationtech.proj4j.CRSFactory;
import org.locationtech.proj4j.ProjCoordinate;
import org.locationtech.proj4j.proj.Projection;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A parsed PROJ definition ("+key=value" tokens), with the names and authority code it carries.
 * Knows the PROJ ellipsoid and datum lists and the EPSG definitions of proj4j-epsg.
 */
final class ProjDef {
    final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    String title;
    String geodeticName;
    String datumName;
    String ellipsoidName;
    long authCode;
    boolean crs;

    /** PROJ ellipsoid list: id, a, rf (or b when the fourth column is 1), name. */
    static final Object[][] ELLIPSOIDS = {
            {"MERIT", 6378137.0, 298.257, 0, "MERIT 1983"},
            {"SGS85", 6378136.0, 298.257, 0, "Soviet Geodetic System 85"},
            {"GRS80", 6378137.0, 298.257222101, 0, "GRS 1980(IUGG, 1980)"},
            {"IAU76", 6378140.0, 298.257, 0, "IAU 1976"},
            {"airy", 6377563.396, 6356256.910, 1, "Airy 1830"},
            {"APL4.9", 6378137.0, 298.25, 0, "Appl. Physics. 1965"},
            {"NWL9D", 6378145.0, 298.25, 0, "Naval Weapons Lab., 1965"},
            {"mod_airy", 6377340.189, 6356034.446, 1, "Modified Airy"},
            {"andrae", 6377104.43, 300.0, 0, "Andrae 1876 (Den., Iclnd.)"},
            {"danish", 6377019.2563, 300.0, 0, "Andrae 1876 (Denmark, Iceland)"},
            {"aust_SA", 6378160.0, 298.25, 0, "Australian Natl & S. Amer. 1969"},
            {"GRS67", 6378160.0, 298.2471674270, 0, "GRS 67(IUGG 1967)"},
            {"GSK2011", 6378136.5, 298.2564151, 0, "GSK-2011"},
            {"bessel", 6377397.155, 299.1528128, 0, "Bessel 1841"},
            {"bess_nam", 6377483.865, 299.1528128, 0, "Bessel 1841 (Namibia)"},
            {"clrk66", 6378206.4, 6356583.8, 1, "Clarke 1866"},
            {"clrk80", 6378249.145, 293.4663, 0, "Clarke 1880 mod."},
            {"clrk80ign", 6378249.2, 293.4660212936269, 0, "Clarke 1880 (IGN)."},
            {"CPM", 6375738.7, 334.29, 0, "Comm. des Poids et Mesures 1799"},
            {"delmbr", 6376428.0, 311.5, 0, "Delambre 1810 (Belgium)"},
            {"engelis", 6378136.05, 298.2566, 0, "Engelis 1985"},
            {"evrst30", 6377276.345, 300.8017, 0, "Everest 1830"},
            {"evrst48", 6377304.063, 300.8017, 0, "Everest 1948"},
            {"evrst56", 6377301.243, 300.8017, 0, "Everest 1956"},
            {"evrst69", 6377295.664, 300.8017, 0, "Everest 1969"},
            {"evrstSS", 6377298.556, 300.8017, 0, "Everest (Sabah & Sarawak)"},
            {"fschr60", 6378166.0, 298.3, 0, "Fischer (Mercury Datum) 1960"},
            {"fschr60m", 6378155.0, 298.3, 0, "Modified Fischer 1960"},
            {"fschr68", 6378150.0, 298.3, 0, "Fischer 1968"},
            {"helmert", 6378200.0, 298.3, 0, "Helmert 1906"},
            {"hough", 6378270.0, 297.0, 0, "Hough"},
            {"intl", 6378388.0, 297.0, 0, "International 1924 (Hayford 1909, 1910)"},
            {"krass", 6378245.0, 298.3, 0, "Krassovsky, 1942"},
            {"kaula", 6378163.0, 298.24, 0, "Kaula 1961"},
            {"lerch", 6378139.0, 298.257, 0, "Lerch 1979"},
            {"mprts", 6397300.0, 191.0, 0, "Maupertius 1738"},
            {"new_intl", 6378157.5, 6356772.2, 1, "New International 1967"},
            {"plessis", 6376523.0, 6355863.0, 1, "Plessis 1817 (France)"},
            {"PZ90", 6378136.0, 298.25784, 0, "PZ-90"},
            {"SEasia", 6378155.0, 6356773.3205, 1, "Southeast Asia"},
            {"walbeck", 6376896.0, 6355834.8467, 1, "Walbeck"},
            {"WGS60", 6378165.0, 298.3, 0, "WGS 60"},
            {"WGS66", 6378145.0, 298.25, 0, "WGS 66"},
            {"WGS72", 6378135.0, 298.26, 0, "WGS 72"},
            {"WGS84", 6378137.0, 298.257223563, 0, "WGS 84"},
            {"sphere", 6370997.0, 6370997.0, 1, "Normal Sphere (r=6370997)"},
    };

    /** PROJ datum list: id, ellipsoid id, towgs84, name. */
    static final String[][] DATUMS = {
            {"WGS84", "WGS84", "0,0,0", "World Geodetic System 1984"},
            {"GGRS87", "GRS80", "-199.87,74.79,246.62", "Greek Geodetic Reference System 1987"},
            {"NAD83", "GRS80", "0,0,0", "North American Datum 1983"},
            {"NAD27", "clrk66", "0,0,0", "North American Datum 1927"},
            {"potsdam", "bessel", "598.1,73.7,418.2,0.202,0.045,-2.455,6.7", "Potsdam Rauenberg 1950 DHDN"},
            {"carthage", "clrk80ign", "-263.0,6.0,431.0", "Carthage 1934 Tunisia"},
            {"hermannskogel", "bessel", "577.326,90.129,463.919,5.137,1.474,5.297,2.4232", "Hermannskogel"},
            {"ire65", "mod_airy", "482.530,-130.596,564.557,-1.042,-0.214,-0.631,8.15", "Ireland 1965"},
            {"nzgd49", "intl", "59.47,-5.04,187.44,0.47,-0.1,1.024,-4.5993", "New Zealand Geodetic Datum 1949"},
            {"OSGB36", "airy", "446.448,-125.157,542.060,0.1502,0.2470,0.8421,-20.4894", "Ordnance Survey of Great Britain 1936"},
    };

    private static Map<Long, String[]> epsg;

    static double ellA(int i) {
        return (Double) ELLIPSOIDS[i][1];
    }

    static double ellB(int i) {
        double a = (Double) ELLIPSOIDS[i][1];
        double v = (Double) ELLIPSOIDS[i][2];
        return ((Integer) ELLIPSOIDS[i][3]) == 1 ? v : a - a / v;
    }

    static int ellipsoidIndex(String id) {
        for (int i = 0; i < ELLIPSOIDS.length; i++) {
            if (ELLIPSOIDS[i][0].equals(id)) return i;
        }
        return -1;
    }

    static String[] datum(String id) {
        for (String[] d : DATUMS) {
            if (d[0].equalsIgnoreCase(id)) return d;
        }
        return null;
    }

    /** Parses a PROJ string; "EPSG:n" and "+init=epsg:n" go to the EPSG list. Null if invalid. */
    static ProjDef parse(String text) {
        if (text == null) return null;
        String s = text.trim();
        if (s.isEmpty()) return null;
        if (s.startsWith("{")) return ProjJson.read(s);
        String lower = s.toLowerCase(Locale.ROOT);
        if (lower.startsWith("epsg:")) {
            try {
                return fromEpsg(Long.parseLong(s.substring(5).trim()));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        ProjDef def = new ProjDef();
        String lastKey = null;
        for (String tok : s.split("\\s+")) {
            if (tok.isEmpty()) continue;
            boolean plus = tok.startsWith("+");
            String t = plus ? tok.substring(1) : tok;
            if (t.isEmpty()) continue;
            int eq = t.indexOf('=');
            if (!plus && eq < 0) {
                // a word of a title with spaces
                if ("title".equals(lastKey)) {
                    def.title = def.title + " " + t;
                    continue;
                }
                return null;
            }
            String key = eq < 0 ? t : t.substring(0, eq);
            String value = eq < 0 ? "" : t.substring(eq + 1);
            lastKey = key;
            if (key.equals("title")) {
                def.title = value;
            } else if (key.equals("type")) {
                def.crs = value.equals("crs");
            } else if (key.equals("init")) {
                String v = value.toLowerCase(Locale.ROOT);
                // Only the epsg init file is read here, so any other "+init=" file makes the whole
                // definition invalid. PROJ also accepts other init files.
                if (!v.startsWith("epsg:")) return null;
                ProjDef e;
                try {
                    e = fromEpsg(Long.parseLong(v.substring(5)));
                } catch (NumberFormatException ex) {
                    return null;
                }
                if (e == null) return null;
                for (Map.Entry<String, String> en : e.params.entrySet()) def.params.putIfAbsent(en.getKey(), en.getValue());
                def.authCode = e.authCode;
                if (def.title == null) def.title = e.title;
            } else if (!key.equals("no_defs") && !key.equals("wktext")) {
                def.params.put(key, value);
            }
        }
        if (!def.isValid()) return null;
        return def;
    }

    private boolean isValid() {
        String p = proj();
        if (p == null) return false;
        if (p.equals("longlat") || p.equals("geocent")) return ellipsoid() != null;
        return ellipsoid() != null && projection(ellipsoid()[0], ellipsoid()[1]) != null;
    }

    /** The projection name, with the geographic aliases made "longlat". */
    String proj() {
        String p = params.get("proj");
        if (p == null) return null;
        switch (p) {
            case "lonlat":
            case "latlon":
            case "latlong":
            case "longlat":
                return "longlat";
            default:
                return p;
        }
    }

    boolean isProjected() {
        String p = proj();
        return p != null && !p.equals("longlat") && !p.equals("geocent");
    }

    /** The ellipsoid id named by ellps or by the datum, or null. */
    String ellipsoidId() {
        if (params.containsKey("ellps")) return params.get("ellps");
        if (params.containsKey("datum")) {
            String[] d = datum(params.get("datum"));
            if (d != null) return d[1];
        }
        return null;
    }

    /** {a, b}: from ellps, datum or a/b/rf/f/R; WGS84 when none is given. Null for an unknown id. */
    double[] ellipsoid() {
        String id = ellipsoidId();
        if (id != null) {
            int i = ellipsoidIndex(id);
            if (i < 0) return null;
            return new double[]{ellA(i), ellB(i)};
        }
        if (params.containsKey("R")) {
            double r = num("R");
            return new double[]{r, r};
        }
        if (params.containsKey("a")) {
            double a = num("a");
            double b = a;
            if (params.containsKey("b")) b = num("b");
            else if (params.containsKey("rf")) b = a - a / num("rf");
            else if (params.containsKey("f")) b = a - a * num("f");
            return new double[]{a, b};
        }
        int w = ellipsoidIndex("WGS84");
        return new double[]{ellA(w), ellB(w)};
    }

    /** The seven towgs84 values, zero when none are given or the datum is WGS84. */
    double[] towgs84() {
        double[] v = new double[7];
        String s = params.get("towgs84");
        // A named datum supplies only the shift listed in DATUMS. NAD27 therefore gets a zero
        // shift in this stub, unlike PROJ, which gives that datum grid shift files instead of
        // towgs84 values.
        if (s == null && params.containsKey("datum")) {
            String[] d = datum(params.get("datum"));
            if (d != null) s = d[2];
        }
        if (s != null) {
            String[] parts = s.split(",");
            for (int i = 0; i < parts.length && i < 7; i++) {
                try {
                    v[i] = Double.parseDouble(parts[i].trim());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return v;
    }

    double num(String key) {
        String v = params.get(key);
        if (v == null || v.isEmpty()) return 0;
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return angle(v);
        }
    }

    double numOf(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return v.isEmpty() ? 0 : angle(v);
        }
    }

    /** Reads a DMS angle such as 117d30'15"E. */
    private static double angle(String v) {
        double sign = 1;
        String s = v.trim();
        char last = Character.toUpperCase(s.charAt(s.length() - 1));
        if (last == 'S' || last == 'W') sign = -1;
        if ("NSEW".indexOf(last) >= 0) s = s.substring(0, s.length() - 1);
        String[] parts = s.split("[d'\"]");
        double r = 0, div = 1;
        for (String p : parts) {
            if (p.isEmpty()) continue;
            r += Double.parseDouble(p) / div;
            div *= 60;
        }
        return sign * r;
    }

    /** The PROJ string of this definition. */
    String toProjString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) sb.append(' ');
            sb.append('+').append(e.getKey());
            if (!e.getValue().isEmpty()) sb.append('=').append(e.getValue());
        }
        if (crs) sb.append(" +type=crs");
        return sb.toString();
    }

    String name() {
        return title == null || title.isEmpty() ? "unknown" : title;
    }

    /** The proj4j projection for this definition on the given axes, or null when it cannot be made. */
    Projection projection(double a, double b) {
        StringBuilder sb = new StringBuilder("+proj=").append(proj());
        String p = proj();
        if (p.equals("longlat") || p.equals("geocent")) p = "longlat";
        for (Map.Entry<String, String> e : params.entrySet()) {
            String k = e.getKey();
            switch (k) {
                case "lat_0": case "lat_ts": case "lon_0": case "k": case "k_0": case "x_0": case "y_0":
                case "alpha": case "gamma": case "lonc": case "zone": case "south": case "lat_1": case "lat_2":
                    if (p.equals("omerc") && params.containsKey("lon_1") && (k.equals("lat_1") || k.equals("lat_2")))
                        break;
                    sb.append(" +").append(k);
                    if (!e.getValue().isEmpty()) sb.append('=').append(e.getValue());
                    break;
                case "no_off":
                case "no_uoff":
                    sb.append(" +no_uoff");
                    break;
                default:
                    break;
            }
        }
        if (p.equals("omerc") && params.containsKey("lon_1") && !params.containsKey("alpha")) {
            // two-point form: the central line through both points, taken on the sphere
            double f1 = Math.toRadians(num("lat_1")), l1 = Math.toRadians(num("lon_1"));
            double f2 = Math.toRadians(num("lat_2")), l2 = Math.toRadians(num("lon_2"));
            double fm = (f1 + f2) / 2, lm = (l1 + l2) / 2;
            double az = Math.atan2(Math.sin(l2 - lm) * Math.cos(f2),
                    Math.cos(fm) * Math.sin(f2) - Math.sin(fm) * Math.cos(f2) * Math.cos(l2 - lm));
            if (!params.containsKey("lat_0")) sb.append(" +lat_0=").append(Math.toDegrees(fm));
            sb.append(" +lonc=").append(Math.toDegrees(lm)).append(" +alpha=").append(Math.toDegrees(az));
        }
        // Keys outside the switch above, such as units, are dropped, and metres are always forced.
        // Projected coordinates therefore always come out in metres here, unlike PROJ, which
        // applies the +units given in the definition.
        sb.append(" +a=").append(a).append(" +b=").append(b).append(" +units=m");
        try {
            Projection projection = new CRSFactory().createFromParameters(null, sb.toString()).getProjection();
            if (isProjected()) {
                ProjCoordinate out = new ProjCoordinate();
                projection.project(new ProjCoordinate(num("lon_0"), num("lat_0")), out);
            }
            return projection;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** EPSG definitions with their names, from the proj4j-epsg list. */
    static synchronized ProjDef fromEpsg(long code) {
        if (epsg == null) {
            epsg = new HashMap<>();
            try (InputStream in = ProjDef.class.getResourceAsStream("/proj4/nad/epsg")) {
                if (in != null) {
                    BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                    String line;
                    String name = null;
                    while ((line = r.readLine()) != null) {
                        line = line.trim();
                        if (line.startsWith("#")) {
                            name = line.substring(1).trim();
                        } else if (line.startsWith("<")) {
                            int end = line.indexOf('>');
                            int stop = line.lastIndexOf("<>");
                            if (end > 0 && stop > end) {
                                try {
                                    epsg.put(Long.parseLong(line.substring(1, end)),
                                            new String[]{name, line.substring(end + 1, stop).trim()});
                                } catch (NumberFormatException ignored) {
                                }
                            }
                            name = null;
                        }
                    }
                }
            } catch (java.io.IOException ignored) {
            }
        }
        String[] e = epsg.get(code);
        if (e == null) return null;
        ProjDef def = parse(e[1]);
        if (def == null) return null;
        String[] d = datum(def.params.getOrDefault("datum", ""));
        if (d != null) {
            // the library gives a named datum as its ellipsoid and shift: +ellps=<id> +towgs84=...
            LinkedHashMap<String, String> p = new LinkedHashMap<>();
            for (Map.Entry<String, String> en : def.params.entrySet()) {
                if (!en.getKey().equals("datum")) {
                    p.put(en.getKey(), en.getValue());
                } else {
                    p.putIfAbsent("ellps", d[1]);
                    p.putIfAbsent("towgs84", d[2]);
                }
            }
            def.params.clear();
            def.params.putAll(p);
            def.datumName = d[3];
        }
        def.crs = true;
        def.authCode = code;
        def.title = e[0];
        return def;
    }

    /** All tokens of a list as a string of doubles. */
    static String join(List<Double> v) {
        StringBuilder sb = new StringBuilder();
        for (Double d : v) {
            if (sb.length() > 0) sb.append(',');
            sb.append(d);
        }
        return sb.toString();
    }

    static List<Double> list(double... v) {
        List<Double> l = new ArrayList<>();
        for (double d : v) l.add(d);
        return l;
    }
}
