/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** PROJJSON and WKT text of a definition, written and read with one table of method and parameter names. */
final class ProjJson {
    /** PROJ key, WKT1 parameter name, WKT2/PROJJSON parameter name. */
    static final String[][] PARAMS = {
            {"lat_0", "latitude_of_origin", "Latitude of natural origin"},
            {"lon_0", "central_meridian", "Longitude of natural origin"},
            {"k_0", "scale_factor", "Scale factor at natural origin"},
            {"x_0", "false_easting", "False easting"},
            {"y_0", "false_northing", "False northing"},
            {"lat_1", "standard_parallel_1", "Latitude of 1st standard parallel"},
            {"lat_2", "standard_parallel_2", "Latitude of 2nd standard parallel"},
            {"lat_ts", "latitude_of_true_scale", "Latitude of true scale"},
            {"alpha", "azimuth", "Azimuth of initial line"},
            {"gamma", "rectified_grid_angle", "Angle from Rectified to Skew Grid"},
            {"lonc", "longitude_of_center", "Longitude of projection centre"},
            {"lon_1", "longitude_of_point_1", "Longitude of 1st point"},
            {"lon_2", "longitude_of_point_2", "Longitude of 2nd point"},
    };

    /** PROJ name, WKT1 projection name, WKT2/PROJJSON method name. */
    static final String[][] METHODS = {
            {"tmerc", "Transverse_Mercator", "Transverse Mercator"},
            {"merc", "Mercator_1SP", "Mercator (variant A)"},
            {"omerc", "Hotine_Oblique_Mercator", "Hotine Oblique Mercator (variant B)"},
            {"stere", "Stereographic", "Stereographic"},
            {"sterea", "Oblique_Stereographic", "Oblique Stereographic"},
            {"lcc", "Lambert_Conformal_Conic_2SP", "Lambert Conic Conformal (2SP)"},
            {"cass", "Cassini_Soldner", "Cassini-Soldner"},
            {"krovak", "Krovak", "Krovak"},
    };

    private ProjJson() {
    }

    /** The projection parameters as PROJ keys, with utm written out as tmerc. */
    static List<String[]> conversion(ProjDef def) {
        List<String[]> out = new ArrayList<>();
        String p = def.proj();
        if (p.equals("utm")) {
            int zone = (int) def.num("zone");
            out.add(new String[]{"tmerc"});
            out.add(new String[]{"lat_0", "0"});
            out.add(new String[]{"lon_0", String.valueOf(zone * 6 - 183)});
            out.add(new String[]{"k_0", "0.9996"});
            out.add(new String[]{"x_0", "500000"});
            out.add(new String[]{"y_0", def.params.containsKey("south") ? "10000000" : "0"});
            return out;
        }
        out.add(new String[]{p});
        for (Map.Entry<String, String> e : def.params.entrySet()) {
            String k = e.getKey().equals("k") ? "k_0" : e.getKey();
            for (String[] row : PARAMS) {
                if (row[0].equals(k)) out.add(new String[]{k, e.getValue()});
            }
        }
        return out;
    }

    static String methodName(String proj, int column) {
        for (String[] m : METHODS) {
            if (m[0].equals(proj)) return m[column];
        }
        return proj;
    }

    static String methodProj(String name) {
        for (String[] m : METHODS) {
            if (m[1].equalsIgnoreCase(name) || m[2].equalsIgnoreCase(name) || m[0].equalsIgnoreCase(name)) return m[0];
        }
        String n = name.toLowerCase();
        if (n.contains("mercator_2sp") || n.contains("mercator (variant b)")) return "merc";
        if (n.contains("hotine") || n.contains("oblique_mercator") || n.contains("oblique mercator")) return "omerc";
        if (n.contains("lambert")) return "lcc";
        return null;
    }

    static String paramName(String key, int column) {
        for (String[] r : PARAMS) {
            if (r[0].equals(key)) return r[column];
        }
        return key;
    }

    static String paramKey(String name, String proj) {
        String n = name.toLowerCase();
        if (n.equals("latitude_of_center") || n.startsWith("latitude of projection centre")) return "lat_0";
        if (n.equals("longitude_of_center") && !"omerc".equals(proj)) return "lon_0";
        if (n.startsWith("scale factor") || n.equals("scale_factor")) return "k_0";
        if (n.equals("standard_parallel_1") && "merc".equals(proj)) return "lat_ts";
        for (String[] r : PARAMS) {
            if (r[1].equalsIgnoreCase(name) || r[2].equalsIgnoreCase(name)) return r[0];
        }
        return null;
    }

    /** Names for the ellipsoid: the list's long name, or "unknown" for given axes. */
    static String ellipsoidName(ProjDef def) {
        if (def.ellipsoidName != null) return def.ellipsoidName;
        String id = def.ellipsoidId();
        int i = id == null ? -1 : ProjDef.ellipsoidIndex(id);
        return i < 0 ? "unknown" : (String) ProjDef.ELLIPSOIDS[i][4];
    }

    static String datumName(ProjDef def) {
        if (def.datumName != null) return def.datumName;
        if (def.params.containsKey("datum")) {
            String[] d = ProjDef.datum(def.params.get("datum"));
            if (d != null) return d[3];
        }
        return "unknown";
    }

    static String geodeticName(ProjDef def) {
        if (def.geodeticName != null) return def.geodeticName;
        if (!def.isProjected()) return def.name();
        return "unknown";
    }

    static boolean hasShift(ProjDef def) {
        if (def.params.containsKey("towgs84")) {
            for (double v : def.towgs84()) if (v != 0) return true;
        }
        return false;
    }

    static String write(ProjDef def, boolean multiline) {
        double[] ab = def.ellipsoid();
        JsonObject ell = new JsonObject();
        ell.addProperty("name", ellipsoidName(def));
        ell.addProperty("semi_major_axis", ab[0]);
        if (ab[0] == ab[1]) ell.addProperty("radius", ab[0]);
        else ell.addProperty("inverse_flattening", ab[0] / (ab[0] - ab[1]));
        JsonObject datum = new JsonObject();
        datum.addProperty("type", "GeodeticReferenceFrame");
        datum.addProperty("name", datumName(def));
        datum.add("ellipsoid", ell);

        JsonObject crs = new JsonObject();
        if (def.isProjected()) {
            JsonObject base = new JsonObject();
            base.addProperty("type", "GeographicCRS");
            base.addProperty("name", geodeticName(def));
            base.add("datum", datum);
            List<String[]> conv = conversion(def);
            JsonObject conversion = new JsonObject();
            conversion.addProperty("name", "unknown");
            JsonObject method = new JsonObject();
            method.addProperty("name", methodName(conv.get(0)[0], 2));
            conversion.add("method", method);
            JsonArray params = new JsonArray();
            for (int i = 1; i < conv.size(); i++) {
                JsonObject pv = new JsonObject();
                pv.addProperty("name", paramName(conv.get(i)[0], 2));
                pv.addProperty("value", def.numOf(conv.get(i)[1]));
                params.add(pv);
            }
            conversion.add("parameters", params);
            crs.addProperty("type", "ProjectedCRS");
            crs.addProperty("name", def.name());
            crs.add("base_crs", base);
            crs.add("conversion", conversion);
        } else {
            crs.addProperty("type", def.proj().equals("geocent") ? "GeodeticCRS" : "GeographicCRS");
            crs.addProperty("name", geodeticName(def));
            crs.add("datum", datum);
        }
        if (def.authCode > 0) {
            JsonObject id = new JsonObject();
            id.addProperty("authority", "EPSG");
            id.addProperty("code", def.authCode);
            crs.add("id", id);
        }
        JsonObject top = crs;
        if (hasShift(def)) {
            top = new JsonObject();
            top.addProperty("type", "BoundCRS");
            top.add("source_crs", crs);
            JsonObject target = new JsonObject();
            target.addProperty("type", "GeographicCRS");
            target.addProperty("name", "WGS 84");
            JsonObject tf = new JsonObject();
            tf.addProperty("name", "Transformation from unknown to WGS84");
            JsonObject method = new JsonObject();
            method.addProperty("name", "Position Vector transformation (geog2D domain)");
            tf.add("method", method);
            JsonArray params = new JsonArray();
            String[] names = {"X-axis translation", "Y-axis translation", "Z-axis translation", "X-axis rotation",
                    "Y-axis rotation", "Z-axis rotation", "Scale difference"};
            double[] v = def.towgs84();
            for (int i = 0; i < 7; i++) {
                JsonObject pv = new JsonObject();
                pv.addProperty("name", names[i]);
                pv.addProperty("value", v[i]);
                params.add(pv);
            }
            tf.add("parameters", params);
            top.add("target_crs", target);
            top.add("transformation", tf);
        }
        GsonBuilder b = new GsonBuilder().disableHtmlEscaping();
        if (multiline) b.setPrettyPrinting();
        return b.create().toJson(top);
    }

    static ProjDef read(String json) {
        JsonObject top;
        try {
            top = new Gson().fromJson(json, JsonObject.class);
        } catch (RuntimeException e) {
            return null;
        }
        if (top == null || !top.has("type")) return null;
        double[] shift = null;
        JsonObject crs = top;
        if (str(top, "type").equals("BoundCRS")) {
            crs = top.getAsJsonObject("source_crs");
            JsonObject tf = top.getAsJsonObject("transformation");
            if (crs == null) return null;
            if (tf != null && tf.has("parameters")) {
                JsonArray arr = tf.getAsJsonArray("parameters");
                shift = new double[7];
                for (int i = 0; i < arr.size() && i < 7; i++) {
                    shift[i] = arr.get(i).getAsJsonObject().get("value").getAsDouble();
                }
            }
        }
        ProjDef def = new ProjDef();
        def.crs = true;
        String type = str(crs, "type");
        JsonObject datum;
        String proj;
        List<String[]> conv = new ArrayList<>();
        if (type.equals("ProjectedCRS")) {
            JsonObject base = crs.getAsJsonObject("base_crs");
            if (base == null) return null;
            def.geodeticName = str(base, "name");
            datum = base.getAsJsonObject("datum");
            JsonObject conversion = crs.getAsJsonObject("conversion");
            if (conversion == null || !conversion.has("method")) return null;
            proj = methodProj(str(conversion.getAsJsonObject("method"), "name"));
            if (proj == null) return null;
            if (conversion.has("parameters")) {
                for (JsonElement e : conversion.getAsJsonArray("parameters")) {
                    JsonObject o = e.getAsJsonObject();
                    String key = paramKey(str(o, "name"), proj);
                    if (key != null) conv.add(new String[]{key, o.get("value").getAsString()});
                }
            }
        } else if (type.equals("GeographicCRS") || type.equals("GeodeticCRS")) {
            def.geodeticName = str(crs, "name");
            datum = crs.getAsJsonObject("datum");
            proj = type.equals("GeodeticCRS") ? "geocent" : "longlat";
        } else {
            return null;
        }
        def.title = str(crs, "name");
        def.params.put("proj", proj);
        for (String[] kv : conv) def.params.put(kv[0], kv[1]);
        if (proj.equals("krovak")) def.params.put("czech", "");
        if (datum != null) {
            def.datumName = str(datum, "name");
            JsonObject ell = datum.getAsJsonObject("ellipsoid");
            if (ell != null) {
                def.ellipsoidName = str(ell, "name");
                double a = ell.has("semi_major_axis") ? ell.get("semi_major_axis").getAsDouble()
                        : ell.has("radius") ? ell.get("radius").getAsDouble() : 6378137;
                def.params.put("a", String.valueOf(a));
                if (ell.has("inverse_flattening")) def.params.put("rf", ell.get("inverse_flattening").getAsString());
                else if (ell.has("semi_minor_axis")) def.params.put("b", ell.get("semi_minor_axis").getAsString());
                else def.params.put("b", String.valueOf(a));
            }
        }
        if (shift != null) def.params.put("towgs84", ProjDef.join(ProjDef.list(shift)));
        if (crs.has("id")) {
            JsonObject id = crs.getAsJsonObject("id");
            if ("EPSG".equalsIgnoreCase(str(id, "authority")) && id.has("code")) {
                def.authCode = id.get("code").getAsLong();
            }
        }
        return def;
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || !o.get(key).isJsonPrimitive()) return "";
        return o.get(key).getAsString();
    }
}
