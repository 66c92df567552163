/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

import java.util.ArrayList;
import java.util.List;

/** WKT1 and WKT2 text of a definition: writer and a small bracket parser. */
final class Wkt {
    final String keyword;
    final List<Object> items = new ArrayList<>();

    private Wkt(String keyword) {
        this.keyword = keyword;
    }

    static String write(ProjDef def, WKTType type, boolean multiline) {
        boolean wkt1 = type == WKTType.WKT1_GDAL || type == WKTType.WKT1_ESRI;
        String nl = multiline ? "\n    " : "";
        double[] ab = def.ellipsoid();
        double rf = ab[0] == ab[1] ? 0 : ab[0] / (ab[0] - ab[1]);
        StringBuilder sb = new StringBuilder();
        String geog;
        if (wkt1) {
            StringBuilder g = new StringBuilder();
            g.append("GEOGCS[").append(q(ProjJson.geodeticName(def))).append(",").append(nl)
                    .append("DATUM[").append(q(ProjJson.datumName(def))).append(",SPHEROID[")
                    .append(q(ProjJson.ellipsoidName(def))).append(",").append(ab[0]).append(",").append(rf).append("]");
            if (ProjJson.hasShift(def)) {
                g.append(",TOWGS84[").append(ProjDef.join(ProjDef.list(def.towgs84()))).append("]");
            }
            g.append("],").append(nl).append("PRIMEM[\"Greenwich\",0],UNIT[\"degree\",0.0174532925199433]");
            if (def.isProjected()) {
                g.append("]");
                List<String[]> conv = ProjJson.conversion(def);
                sb.append("PROJCS[").append(q(def.name())).append(",").append(nl).append(g).append(",").append(nl)
                        .append("PROJECTION[").append(q(ProjJson.methodName(conv.get(0)[0], 1))).append("]");
                for (int i = 1; i < conv.size(); i++) {
                    sb.append(",").append(nl).append("PARAMETER[").append(q(ProjJson.paramName(conv.get(i)[0], 1)))
                            .append(",").append(def.numOf(conv.get(i)[1])).append("]");
                }
                sb.append(",").append(nl).append("UNIT[\"metre\",1]");
            } else {
                sb.append(g);
            }
            if (def.authCode > 0) sb.append(",").append(nl).append("AUTHORITY[\"EPSG\",\"").append(def.authCode).append("\"]");
            sb.append("]");
            return sb.toString();
        }
        String datum = "DATUM[" + q(ProjJson.datumName(def)) + "," + nl + "ELLIPSOID[" + q(ProjJson.ellipsoidName(def))
                + "," + ab[0] + "," + rf + ",LENGTHUNIT[\"metre\",1]]]";
        if (def.isProjected()) {
            List<String[]> conv = ProjJson.conversion(def);
            sb.append("PROJCRS[").append(q(def.name())).append(",").append(nl).append("BASEGEOGCRS[")
                    .append(q(ProjJson.geodeticName(def))).append(",").append(nl).append(datum)
                    .append(",PRIMEM[\"Greenwich\",0,ANGLEUNIT[\"degree\",0.0174532925199433]]],").append(nl)
                    .append("CONVERSION[\"unknown\",METHOD[").append(q(ProjJson.methodName(conv.get(0)[0], 2))).append("]");
            for (int i = 1; i < conv.size(); i++) {
                sb.append(",").append(nl).append("PARAMETER[").append(q(ProjJson.paramName(conv.get(i)[0], 2)))
                        .append(",").append(def.numOf(conv.get(i)[1])).append("]");
            }
            sb.append("],").append(nl).append("CS[Cartesian,2],AXIS[\"easting\",east],AXIS[\"northing\",north],LENGTHUNIT[\"metre\",1]");
        } else {
            sb.append("GEOGCRS[").append(q(ProjJson.geodeticName(def))).append(",").append(nl).append(datum)
                    .append(",").append(nl).append("CS[ellipsoidal,2],AXIS[\"latitude\",north],AXIS[\"longitude\",east],ANGLEUNIT[\"degree\",0.0174532925199433]");
        }
        if (def.authCode > 0) sb.append(",").append(nl).append("ID[\"EPSG\",").append(def.authCode).append("]");
        sb.append("]");
        if (ProjJson.hasShift(def)) {
            sb.insert(0, "BOUNDCRS[SOURCECRS[").append("],").append(nl)
                    .append("TARGETCRS[GEOGCRS[\"WGS 84\"]],ABRIDGEDTRANSFORMATION[\"Transformation to WGS84\",METHOD[\"Position Vector transformation (geog2D domain)\"]");
            String[] names = {"X-axis translation", "Y-axis translation", "Z-axis translation", "X-axis rotation",
                    "Y-axis rotation", "Z-axis rotation", "Scale difference"};
            double[] v = def.towgs84();
            for (int i = 0; i < 7; i++) sb.append(",PARAMETER[").append(q(names[i])).append(",").append(v[i]).append("]");
            sb.append("]]");
        }
        return sb.toString();
    }

    private static String q(String s) {
        return "\"" + s.replace("\"", "\"\"") + "\"";
    }

    /** Reads WKT1 or WKT2; errors get a message when the text cannot be read. */
    static ProjDef read(String text, List<String> errors) {
        Wkt root;
        try {
            int[] pos = {0};
            root = parse(text, pos);
        } catch (RuntimeException e) {
            if (errors != null) errors.add("Parsing error : " + e.getMessage());
            return null;
        }
        Wkt crs = root;
        double[] shift = null;
        if (root.keyword.equals("BOUNDCRS")) {
            Wkt src = root.child("SOURCECRS");
            Wkt tf = root.child("ABRIDGEDTRANSFORMATION");
            if (src == null || src.nodes().isEmpty()) return fail(errors, "BOUNDCRS without SOURCECRS");
            crs = src.nodes().get(0);
            if (tf != null) {
                shift = new double[7];
                int i = 0;
                for (Wkt p : tf.all("PARAMETER")) if (i < 7) shift[i++] = p.number(1);
            }
        }
        ProjDef def = new ProjDef();
        def.crs = true;
        def.title = crs.string(0);
        String kw = crs.keyword;
        Wkt geog;
        String proj;
        boolean projected = kw.equals("PROJCS") || kw.equals("PROJCRS") || kw.equals("PROJECTEDCRS");
        if (projected) {
            geog = crs.child("GEOGCS", "BASEGEOGCRS", "BASEGEODCRS");
            Wkt method = crs.child("PROJECTION");
            Wkt params = crs;
            if (method == null) {
                Wkt conv = crs.child("CONVERSION");
                if (conv == null) return fail(errors, "no projection method");
                method = conv.child("METHOD");
                params = conv;
            }
            if (method == null) return fail(errors, "no projection method");
            proj = ProjJson.methodProj(method.string(0));
            if (proj == null) return fail(errors, "unsupported method " + method.string(0));
            def.params.put("proj", proj);
            for (Wkt p : params.all("PARAMETER")) {
                String key = ProjJson.paramKey(p.string(0), proj);
                if (key != null) def.params.put(key, String.valueOf(p.number(1)));
            }
            if (proj.equals("krovak")) def.params.put("czech", "");
        } else if (kw.equals("GEOGCS") || kw.equals("GEOGCRS") || kw.equals("GEODCRS") || kw.equals("GEOCCS")) {
            geog = crs;
            def.params.put("proj", kw.equals("GEOCCS") ? "geocent" : "longlat");
        } else {
            return fail(errors, "unsupported WKT keyword " + kw);
        }
        if (geog == null) return fail(errors, "no geographic CRS");
        def.geodeticName = geog.string(0);
        Wkt datum = geog.child("DATUM");
        if (datum != null) {
            def.datumName = datum.string(0);
            Wkt ell = datum.child("SPHEROID", "ELLIPSOID");
            if (ell != null) {
                def.ellipsoidName = ell.string(0);
                double a = ell.number(1);
                double rf = ell.number(2);
                def.params.put("a", String.valueOf(a));
                if (rf == 0) def.params.put("b", String.valueOf(a));
                else def.params.put("rf", String.valueOf(rf));
            }
            Wkt tw = datum.child("TOWGS84");
            if (tw != null && shift == null) {
                shift = new double[7];
                for (int i = 0; i < 7 && i < tw.items.size(); i++) shift[i] = tw.number(i);
            }
        }
        if (shift != null) def.params.put("towgs84", ProjDef.join(ProjDef.list(shift)));
        Wkt id = null;
        for (Object o : crs.items) {
            if (o instanceof Wkt && (((Wkt) o).keyword.equals("AUTHORITY") || ((Wkt) o).keyword.equals("ID"))) id = (Wkt) o;
        }
        if (id != null && "EPSG".equalsIgnoreCase(id.string(0))) {
            try {
                def.authCode = (long) Double.parseDouble(String.valueOf(id.items.get(1)));
            } catch (RuntimeException ignored) {
            }
        }
        return def;
    }

    private static ProjDef fail(List<String> errors, String message) {
        if (errors != null) errors.add(message);
        return null;
    }

    private static Wkt parse(String s, int[] pos) {
        skip(s, pos);
        int start = pos[0];
        while (pos[0] < s.length() && (Character.isLetterOrDigit(s.charAt(pos[0])) || s.charAt(pos[0]) == '_')) pos[0]++;
        Wkt node = new Wkt(s.substring(start, pos[0]).toUpperCase());
        skip(s, pos);
        if (node.keyword.isEmpty() || pos[0] >= s.length() || (s.charAt(pos[0]) != '[' && s.charAt(pos[0]) != '(')) {
            throw new IllegalArgumentException("expected [ at " + pos[0]);
        }
        pos[0]++;
        while (true) {
            skip(s, pos);
            if (pos[0] >= s.length()) throw new IllegalArgumentException("unexpected end");
            char c = s.charAt(pos[0]);
            if (c == ']' || c == ')') {
                pos[0]++;
                return node;
            }
            if (c == ',') {
                pos[0]++;
                continue;
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                pos[0]++;
                while (true) {
                    if (pos[0] >= s.length()) throw new IllegalArgumentException("unterminated string");
                    char d = s.charAt(pos[0]++);
                    if (d == '"') {
                        if (pos[0] < s.length() && s.charAt(pos[0]) == '"') {
                            sb.append('"');
                            pos[0]++;
                        } else break;
                    } else sb.append(d);
                }
                node.items.add(sb.toString());
                continue;
            }
            int st = pos[0];
            while (pos[0] < s.length() && ",[]()".indexOf(s.charAt(pos[0])) < 0) pos[0]++;
            String word = s.substring(st, pos[0]).trim();
            skip(s, pos);
            if (pos[0] < s.length() && (s.charAt(pos[0]) == '[' || s.charAt(pos[0]) == '(') && !word.isEmpty()
                    && Character.isLetter(word.charAt(0))) {
                pos[0] = st;
                node.items.add(parse(s, pos));
            } else {
                node.items.add(word);
            }
        }
    }

    private static void skip(String s, int[] pos) {
        while (pos[0] < s.length() && Character.isWhitespace(s.charAt(pos[0]))) pos[0]++;
    }

    private Wkt child(String... keywords) {
        for (Object o : items) {
            if (o instanceof Wkt) {
                for (String k : keywords) if (((Wkt) o).keyword.equals(k)) return (Wkt) o;
            }
        }
        return null;
    }

    private List<Wkt> all(String keyword) {
        List<Wkt> out = new ArrayList<>();
        for (Object o : items) if (o instanceof Wkt && ((Wkt) o).keyword.equals(keyword)) out.add((Wkt) o);
        return out;
    }

    private List<Wkt> nodes() {
        List<Wkt> out = new ArrayList<>();
        for (Object o : items) if (o instanceof Wkt) out.add((Wkt) o);
        return out;
    }

    private String string(int i) {
        return i < items.size() && items.get(i) instanceof String ? (String) items.get(i) : "";
    }

    private double number(int i) {
        try {
            return Double.parseDouble(string(i));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
