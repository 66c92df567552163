/*
 * Every wrapper call goes through one static handle table shared by all callers: new_* stores a
 * field map, a list or a Solver and returns its key as the pointer. A struct field that holds a
 * vector holds the key of a list that the struct owns, and copying a struct or a vector copies the
 * nested structs too. Deleting or clearing a vector frees the structs it holds, so a handle used
 * after its delete finds no entry.
 */
package com.garnovex.pointcalculation;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the native photogrammetric point library's JNI class (not available for this host).
 * Written in Java from the wrappers' calls: "native" objects live in a handle table, structs are
 * field maps, vectors are lists of element handles.
 *
 * The solver reads the solved photo set from the file given to init (RtkSfmFile.txt): one view per
 * line, blank lines and lines starting with '#' skipped:
 * <pre>id_view imageName f cx cy Cx Cy Cz r11 r12 r13 r21 r22 r23 r31 r32 r33</pre>
 * a pinhole camera (focal length and principal point in pixels, image y downwards), its centre C in
 * ECEF metres and its rotation R from ECEF to camera axes (x right, y down, z forward), so a point X
 * shows at u = f*xc/zc + cx, v = f*yc/zc + cy with (xc, yc, zc) = R (X - C).
 * A tie point is the least-squares intersection of the rays of its measurements (at least two
 * views); ENU results are east/north/up about the first view's camera centre. Pre-checks give the
 * epipolar line of a clicked pixel in the other views, or the projection of a solved point.
 * The landmark file (initLmFile) and the image data are not used: no image matching is done.
 */
public class PointCalLibJNI {

  private static final Map<Long, Object> heap = new HashMap<>();
  private static long nextHandle = 1;

  private static synchronized long put(Object object) {
    long handle = nextHandle++;
    heap.put(handle, object);
    return handle;
  }

  private static synchronized Object at(long handle) {
    return heap.get(handle);
  }

  private static synchronized void free(long handle) {
    heap.remove(handle);
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> struct(long handle) {
    return (Map<String, Object>) at(handle);
  }

  @SuppressWarnings("unchecked")
  private static ArrayList<Object> vector(long handle) {
    return (ArrayList<Object>) at(handle);
  }

  /** Fields that are vectors hold the handle of a vector owned by the struct. */
  private static boolean isVectorField(String name) {
    return name.equals("measurements") || name.equals("imageData") || name.equals("checks");
  }

  private static long copyStruct(long handle) {
    Map<String, Object> copy = new HashMap<>(struct(handle));
    for (Map.Entry<String, Object> entry : copy.entrySet()) {
      if (isVectorField(entry.getKey())) {
        long vectorHandle = put(new ArrayList<Object>());
        assignVector(vectorHandle, (Long) entry.getValue());
        entry.setValue(vectorHandle);
      }
    }
    return put(copy);
  }

  private static void freeStruct(long handle) {
    Map<String, Object> fields = struct(handle);
    if (fields != null) {
      for (Map.Entry<String, Object> entry : fields.entrySet()) {
        if (isVectorField(entry.getKey())) freeVector((Long) entry.getValue());
      }
    }
    free(handle);
  }

  private static void clearVector(long handle) {
    for (Object element : vector(handle)) {
      if (element instanceof Long) freeStruct((Long) element);
    }
    vector(handle).clear();
  }

  private static void freeVector(long handle) {
    if (at(handle) != null) clearVector(handle);
    free(handle);
  }

  /** Copies the elements of vector source into vector target (structs are copied, not shared). */
  private static void assignVector(long target, long source) {
    if (target == source) return;
    clearVector(target);
    if (source == 0 || at(source) == null) return;
    for (Object element : vector(source)) {
      vector(target).add(element instanceof Long ? (Object) copyStruct((Long) element) : element);
    }
  }

  private static void checkIndex(long handle, int index, boolean insert) {
    int size = vector(handle).size();
    if (index < 0 || index > size || (!insert && index == size)) throw new IndexOutOfBoundsException("vector index out of range");
  }

  private static double num(long handle, String field) {
    return ((Number) struct(handle).get(field)).doubleValue();
  }

  // ------------------------------------------------------------ WGS84

  private static final double WGS84_A = 6378137.0;
  private static final double WGS84_F = 1 / 298.257223563;
  private static final double WGS84_E2 = WGS84_F * (2 - WGS84_F);

  public static void wgs84_lla_to_ecef(double lat, double lon, double h, double[] x, double[] y, double[] z) {
    double phi = Math.toRadians(lat);
    double lambda = Math.toRadians(lon);
    double n = WGS84_A / Math.sqrt(1 - WGS84_E2 * Math.sin(phi) * Math.sin(phi));
    x[0] = (n + h) * Math.cos(phi) * Math.cos(lambda);
    y[0] = (n + h) * Math.cos(phi) * Math.sin(lambda);
    z[0] = (n * (1 - WGS84_E2) + h) * Math.sin(phi);
  }

  public static void ecef_to_wgs84_lla(double x, double y, double z, double[] lat, double[] lon, double[] h) {
    double p = Math.hypot(x, y);
    double phi = Math.atan2(z, p * (1 - WGS84_E2));
    double height = 0;
    for (int i = 0; i < 10; i++) {
      double n = WGS84_A / Math.sqrt(1 - WGS84_E2 * Math.sin(phi) * Math.sin(phi));
      height = p / Math.cos(phi) - n;
      phi = Math.atan2(z, p * (1 - WGS84_E2 * n / (n + height)));
    }
    lat[0] = Math.toDegrees(phi);
    lon[0] = Math.toDegrees(Math.atan2(y, x));
    h[0] = height;
  }

  // ------------------------------------------------------------ solver

  private static class View {
    int id;
    String imageName;
    double f, cx, cy;
    double[] c = new double[3];
    double[][] r = new double[3][3];

    /** Unit direction (ECEF) of the ray through pixel (u, v). */
    double[] ray(double u, double v) {
      double[] cam = {(u - cx) / f, (v - cy) / f, 1};
      double[] d = new double[3];
      for (int i = 0; i < 3; i++) d[i] = r[0][i] * cam[0] + r[1][i] * cam[1] + r[2][i] * cam[2];
      return unit(d);
    }

    /** Camera coordinates of a world point. */
    double[] toCamera(double[] p) {
      double[] d = {p[0] - c[0], p[1] - c[1], p[2] - c[2]};
      return new double[]{dot(r[0], d), dot(r[1], d), dot(r[2], d)};
    }
  }

  private static class Solver {
    final LinkedHashMap<Integer, View> views = new LinkedHashMap<>();
  }

  private static Solver solver(long cPtr) {
    return (Solver) at(cPtr);
  }

  private static double dot(double[] a, double[] b) {
    return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
  }

  private static double[] unit(double[] a) {
    double n = Math.sqrt(dot(a, a));
    return new double[]{a[0] / n, a[1] / n, a[2] / n};
  }

  /** ECEF to east/north/up about the first view's camera centre, and back. */
  private static double[] toEnu(Solver s, double[] p, boolean inverse) {
    double[] o = s.views.values().iterator().next().c;
    double[] lat = new double[1], lon = new double[1], h = new double[1];
    ecef_to_wgs84_lla(o[0], o[1], o[2], lat, lon, h);
    double sp = Math.sin(Math.toRadians(lat[0])), cp = Math.cos(Math.toRadians(lat[0]));
    double sl = Math.sin(Math.toRadians(lon[0])), cl = Math.cos(Math.toRadians(lon[0]));
    double[][] m = {{-sl, cl, 0}, {-sp * cl, -sp * sl, cp}, {cp * cl, cp * sl, sp}};
    if (!inverse) {
      double[] d = {p[0] - o[0], p[1] - o[1], p[2] - o[2]};
      return new double[]{dot(m[0], d), dot(m[1], d), dot(m[2], d)};
    }
    double[] out = new double[3];
    for (int i = 0; i < 3; i++) out[i] = o[i] + m[0][i] * p[0] + m[1][i] * p[1] + m[2][i] * p[2];
    return out;
  }

  public static long new_PointCalculation() { return put(new Solver()); }

  public static void delete_PointCalculation(long cPtr) { free(cPtr); }

  public static boolean PointCalculation_init(long cPtr, PointCalculation self, String path) {
    Solver s = solver(cPtr);
    s.views.clear();
    File file = new File(path);
    if (!file.isFile()) return false;
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
      String line;
      while ((line = reader.readLine()) != null) {
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) continue;
        String[] t = line.split("\\s+");
        if (t.length < 17) {
          s.views.clear();
          return false;
        }
        View v = new View();
        v.id = Integer.parseInt(t[0]);
        v.imageName = t[1];
        v.f = Double.parseDouble(t[2]);
        v.cx = Double.parseDouble(t[3]);
        v.cy = Double.parseDouble(t[4]);
        for (int i = 0; i < 3; i++) v.c[i] = Double.parseDouble(t[5 + i]);
        for (int i = 0; i < 9; i++) v.r[i / 3][i % 3] = Double.parseDouble(t[8 + i]);
        s.views.put(v.id, v);
      }
    } catch (Exception e) {
      s.views.clear();
      return false;
    }
    return !s.views.isEmpty();
  }

  public static void PointCalculation_initLmFile(long cPtr, PointCalculation self, String fileName) {
  }

  public static long PointCalculation_getAllViewMessages(long cPtr, PointCalculation self) {
    ArrayList<Object> list = new ArrayList<>();
    for (View v : solver(cPtr).views.values()) {
      long message = new_ViewMessage();
      struct(message).put("id_view", v.id);
      struct(message).put("imageName", v.imageName);
      list.add(message);
    }
    return put(list);
  }

  public static double PointCalculation_getBaseLineLength(long cPtr, PointCalculation self, int view1, int view2) {
    View a = solver(cPtr).views.get(view1), b = solver(cPtr).views.get(view2);
    if (a == null || b == null) return 0;
    return Math.sqrt(Math.pow(a.c[0] - b.c[0], 2) + Math.pow(a.c[1] - b.c[1], 2) + Math.pow(a.c[2] - b.c[2], 2));
  }

  /** Angle in degrees between the rays of two pixels. */
  public static double PointCalculation_getAngleBetweenRay(long cPtr, PointCalculation self, int view1, double x1, double y1, int view2, double x2, double y2) {
    View a = solver(cPtr).views.get(view1), b = solver(cPtr).views.get(view2);
    if (a == null || b == null) return 0;
    double cos = dot(a.ray(x1, y1), b.ray(x2, y2));
    return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos))));
  }

  private static boolean triangulate(long cPtr, long tiePoint, boolean enu) {
    Solver s = solver(cPtr);
    ArrayList<Object> measurements = vector((Long) struct(tiePoint).get("measurements"));
    ArrayList<View> views = new ArrayList<>();
    ArrayList<double[]> rays = new ArrayList<>();
    for (Object m : measurements) {
      View v = s.views.get(((Number) struct((Long) m).get("id_view")).intValue());
      if (v == null) return false;
      views.add(v);
      rays.add(v.ray(num((Long) m, "x"), num((Long) m, "y")));
    }
    if (views.size() < 2) return false;
    // Normal equations of the squared distances to the rays: sum (I - d d^T) X = sum (I - d d^T) C.
    double[][] a = new double[3][4];
    for (int k = 0; k < views.size(); k++) {
      double[] d = rays.get(k), c = views.get(k).c;
      for (int i = 0; i < 3; i++) {
        for (int j = 0; j < 3; j++) {
          double q = (i == j ? 1 : 0) - d[i] * d[j];
          a[i][j] += q;
          a[i][3] += q * c[j];
        }
      }
    }
    double[] x = solve3(a);
    if (x == null) return false;
    double pixelSum = 0, distanceSum = 0;
    for (int k = 0; k < views.size(); k++) {
      View v = views.get(k);
      long m = (Long) measurements.get(k);
      double[] cam = v.toCamera(x);
      if (cam[2] <= 0) return false;
      double rx = v.f * cam[0] / cam[2] + v.cx - num(m, "x");
      double ry = v.f * cam[1] / cam[2] + v.cy - num(m, "y");
      double[] toPoint = {x[0] - v.c[0], x[1] - v.c[1], x[2] - v.c[2]};
      double along = dot(toPoint, rays.get(k));
      double range = Math.sqrt(dot(toPoint, toPoint));
      struct(m).put("residual_x", rx);
      struct(m).put("residual_y", ry);
      struct(m).put("distance_of_light", range);
      pixelSum += rx * rx + ry * ry;
      distanceSum += Math.max(0, range * range - along * along);
    }
    double[] out = enu ? toEnu(s, x, false) : x;
    struct(tiePoint).put("x", out[0]);
    struct(tiePoint).put("y", out[1]);
    struct(tiePoint).put("z", out[2]);
    struct(tiePoint).put("pixelRMS", Math.sqrt(pixelSum / views.size()));
    struct(tiePoint).put("distanceRMS", Math.sqrt(distanceSum / views.size()));
    return true;
  }

  /** Gaussian elimination with pivoting on a 3x4 augmented matrix; null when singular. */
  private static double[] solve3(double[][] a) {
    for (int col = 0; col < 3; col++) {
      int pivot = col;
      for (int row = col + 1; row < 3; row++) if (Math.abs(a[row][col]) > Math.abs(a[pivot][col])) pivot = row;
      if (Math.abs(a[pivot][col]) < 1e-12) return null;
      double[] t = a[col]; a[col] = a[pivot]; a[pivot] = t;
      for (int row = 0; row < 3; row++) {
        if (row == col) continue;
        double factor = a[row][col] / a[col][col];
        for (int k = col; k < 4; k++) a[row][k] -= factor * a[col][k];
      }
    }
    return new double[]{a[0][3] / a[0][0], a[1][3] / a[1][1], a[2][3] / a[2][2]};
  }

  public static boolean PointCalculation_calculation(long cPtr, PointCalculation self, long point, TiePoint value) {
    return point != 0 && triangulate(cPtr, point, false);
  }

  public static boolean PointCalculation_calculationENU(long cPtr, PointCalculation self, long point, TiePoint value) {
    return point != 0 && triangulate(cPtr, point, true);
  }

  /** Epipolar line in the check's view of the ray through the clicked pixel; false when it is not in front of the camera. */
  private static boolean epipolar(Solver s, View from, double[] dir, long check) {
    View to = s.views.get(((Number) struct(check).get("id_view")).intValue());
    if (to == null || to == from) return false;
    double near = 0.5, far = 1.0e4;
    double[] c0 = to.toCamera(from.c);
    double[] c1 = to.toCamera(new double[]{from.c[0] + dir[0], from.c[1] + dir[1], from.c[2] + dir[2]});
    double z0 = c0[2], dz = c1[2] - c0[2];
    // Keep the depths d where the point is in front of the target camera: z0 + d * dz > eps.
    double eps = 1e-3;
    if (dz > 0) near = Math.max(near, (eps - z0) / dz);
    else if (dz < 0) far = Math.min(far, (eps - z0) / dz);
    else if (z0 <= eps) return false;
    if (near >= far) return false;
    double[][] ends = {{near}, {far}};
    double[] line = new double[4];
    for (int k = 0; k < 2; k++) {
      double d = ends[k][0];
      double[] cam = to.toCamera(new double[]{from.c[0] + d * dir[0], from.c[1] + d * dir[1], from.c[2] + d * dir[2]});
      line[2 * k] = to.f * cam[0] / cam[2] + to.cx;
      line[2 * k + 1] = to.f * cam[1] / cam[2] + to.cy;
    }
    struct(check).put("lineStartX", line[0]);
    struct(check).put("lineStartY", line[1]);
    struct(check).put("lineEndX", line[2]);
    struct(check).put("lineEndY", line[3]);
    return true;
  }

  private static boolean epipolarLines(long cPtr, long point, long checks) {
    Solver s = solver(cPtr);
    View from = s.views.get(((Number) struct(point).get("id_view")).intValue());
    if (from == null) return false;
    double[] dir = from.ray(num(point, "px"), num(point, "py"));
    for (Object check : vector(checks)) {
      if (!epipolar(s, from, dir, (Long) check)) {
        for (String field : new String[]{"lineStartX", "lineStartY", "lineEndX", "lineEndY"}) struct((Long) check).put(field, 0.0);
      }
    }
    return true;
  }

  public static boolean PointCalculation_getEpipolarLine(long cPtr, PointCalculation self, long point, PreCheck value, long checks, PreChecks checksValue) {
    return point != 0 && checks != 0 && epipolarLines(cPtr, point, checks);
  }

  private static boolean preCheck(long cPtr, long initPoint, long checkPoint) {
    return initPoint != 0 && checkPoint != 0 && epipolarLines(cPtr, initPoint, (Long) struct(checkPoint).get("checks"));
  }

  public static boolean PointCalculation_getPreCheck(long cPtr, PointCalculation self, long initPoint, PreCheck a, long checkPoint, PreCheckPoint b) {
    return preCheck(cPtr, initPoint, checkPoint);
  }

  public static boolean PointCalculation_getPreCheckFast(long cPtr, PointCalculation self, String fastFlag, long initPoint, PreCheck a, long checkPoint, PreCheckPoint b) {
    return preCheck(cPtr, initPoint, checkPoint);
  }

  public static boolean PointCalculation_getPreCheckENU(long cPtr, PointCalculation self, long initPoint, PreCheck a, long checkPoint, PreCheckPoint b) {
    return preCheck(cPtr, initPoint, checkPoint);
  }

  public static boolean PointCalculation_getPreCheckFastENU(long cPtr, PointCalculation self, String fastFlag, long initPoint, PreCheck a, long checkPoint, PreCheckPoint b) {
    return preCheck(cPtr, initPoint, checkPoint);
  }

  /** Projects the check point into every view of its checks (px, py) and clears their lines. */
  private static void updatePreCheck(long cPtr, long checkPoint, boolean enu) {
    Solver s = solver(cPtr);
    if (checkPoint == 0 || s.views.isEmpty()) return;
    double[] p = {num(checkPoint, "x"), num(checkPoint, "y"), num(checkPoint, "z")};
    if (enu) p = toEnu(s, p, true);
    for (Object element : vector((Long) struct(checkPoint).get("checks"))) {
      long check = (Long) element;
      View v = s.views.get(((Number) struct(check).get("id_view")).intValue());
      if (v == null) continue;
      double[] cam = v.toCamera(p);
      if (cam[2] > 0) {
        struct(check).put("px", v.f * cam[0] / cam[2] + v.cx);
        struct(check).put("py", v.f * cam[1] / cam[2] + v.cy);
      }
      for (String field : new String[]{"lineStartX", "lineStartY", "lineEndX", "lineEndY"}) struct(check).put(field, 0.0);
    }
  }

  public static void PointCalculation_updatePreCheck(long cPtr, PointCalculation self, long checkPoint, PreCheckPoint value) {
    updatePreCheck(cPtr, checkPoint, false);
  }

  public static void PointCalculation_updatePreCheckENU(long cPtr, PointCalculation self, long checkPoint, PreCheckPoint value) {
    updatePreCheck(cPtr, checkPoint, true);
  }

  // ------------------------------------------------------------ structs and vectors

  public static long new_Measurement() {
    Map<String, Object> fields = new HashMap<>();
    fields.put("id_view", 0);
    fields.put("residual_x", 0.0);
    fields.put("residual_y", 0.0);
    fields.put("distance_of_light", 0.0);
    fields.put("x", 0.0);
    fields.put("y", 0.0);
    return put(fields);
  }

  public static void delete_Measurement(long cPtr) {
    freeStruct(cPtr);
  }

  public static void Measurement_id_view_set(long cPtr, Measurement self, int value) {
    struct(cPtr).put("id_view", value);
  }

  public static int Measurement_id_view_get(long cPtr, Measurement self) {
    return (Integer) struct(cPtr).get("id_view");
  }

  public static void Measurement_residual_x_set(long cPtr, Measurement self, double value) {
    struct(cPtr).put("residual_x", value);
  }

  public static double Measurement_residual_x_get(long cPtr, Measurement self) {
    return (Double) struct(cPtr).get("residual_x");
  }

  public static void Measurement_residual_y_set(long cPtr, Measurement self, double value) {
    struct(cPtr).put("residual_y", value);
  }

  public static double Measurement_residual_y_get(long cPtr, Measurement self) {
    return (Double) struct(cPtr).get("residual_y");
  }

  public static void Measurement_distance_of_light_set(long cPtr, Measurement self, double value) {
    struct(cPtr).put("distance_of_light", value);
  }

  public static double Measurement_distance_of_light_get(long cPtr, Measurement self) {
    return (Double) struct(cPtr).get("distance_of_light");
  }

  public static void Measurement_x_set(long cPtr, Measurement self, double value) {
    struct(cPtr).put("x", value);
  }

  public static double Measurement_x_get(long cPtr, Measurement self) {
    return (Double) struct(cPtr).get("x");
  }

  public static void Measurement_y_set(long cPtr, Measurement self, double value) {
    struct(cPtr).put("y", value);
  }

  public static double Measurement_y_get(long cPtr, Measurement self) {
    return (Double) struct(cPtr).get("y");
  }

  public static long new_PreCheck() {
    Map<String, Object> fields = new HashMap<>();
    fields.put("id_view", 0);
    fields.put("px", 0.0);
    fields.put("py", 0.0);
    fields.put("score", 0.0);
    fields.put("imageData", put(new ArrayList<Object>()));
    fields.put("imageWidth", 0);
    fields.put("imageHeight", 0);
    fields.put("lineStartX", 0.0);
    fields.put("lineStartY", 0.0);
    fields.put("lineEndX", 0.0);
    fields.put("lineEndY", 0.0);
    return put(fields);
  }

  public static void delete_PreCheck(long cPtr) {
    freeStruct(cPtr);
  }

  public static void PreCheck_id_view_set(long cPtr, PreCheck self, int value) {
    struct(cPtr).put("id_view", value);
  }

  public static int PreCheck_id_view_get(long cPtr, PreCheck self) {
    return (Integer) struct(cPtr).get("id_view");
  }

  public static void PreCheck_px_set(long cPtr, PreCheck self, double value) {
    struct(cPtr).put("px", value);
  }

  public static double PreCheck_px_get(long cPtr, PreCheck self) {
    return (Double) struct(cPtr).get("px");
  }

  public static void PreCheck_py_set(long cPtr, PreCheck self, double value) {
    struct(cPtr).put("py", value);
  }

  public static double PreCheck_py_get(long cPtr, PreCheck self) {
    return (Double) struct(cPtr).get("py");
  }

  public static void PreCheck_score_set(long cPtr, PreCheck self, double value) {
    struct(cPtr).put("score", value);
  }

  public static double PreCheck_score_get(long cPtr, PreCheck self) {
    return (Double) struct(cPtr).get("score");
  }

  public static void PreCheck_imageData_set(long cPtr, PreCheck self, long value, FloatVector vector) {
    assignVector((Long) struct(cPtr).get("imageData"), value);
  }

  public static long PreCheck_imageData_get(long cPtr, PreCheck self) {
    return (Long) struct(cPtr).get("imageData");
  }

  public static void PreCheck_imageWidth_set(long cPtr, PreCheck self, int value) {
    struct(cPtr).put("imageWidth", value);
  }

  public static int PreCheck_imageWidth_get(long cPtr, PreCheck self) {
    return (Integer) struct(cPtr).get("imageWidth");
  }

  public static void PreCheck_imageHeight_set(long cPtr, PreCheck self, int value) {
    struct(cPtr).put("imageHeight", value);
  }

  public static int PreCheck_imageHeight_get(long cPtr, PreCheck self) {
    return (Integer) struct(cPtr).get("imageHeight");
  }

  public static void PreCheck_lineStartX_set(long cPtr, PreCheck self, double value) {
    struct(cPtr).put("lineStartX", value);
  }

  public static double PreCheck_lineStartX_get(long cPtr, PreCheck self) {
    return (Double) struct(cPtr).get("lineStartX");
  }

  public static void PreCheck_lineStartY_set(long cPtr, PreCheck self, double value) {
    struct(cPtr).put("lineStartY", value);
  }

  public static double PreCheck_lineStartY_get(long cPtr, PreCheck self) {
    return (Double) struct(cPtr).get("lineStartY");
  }

  public static void PreCheck_lineEndX_set(long cPtr, PreCheck self, double value) {
    struct(cPtr).put("lineEndX", value);
  }

  public static double PreCheck_lineEndX_get(long cPtr, PreCheck self) {
    return (Double) struct(cPtr).get("lineEndX");
  }

  public static void PreCheck_lineEndY_set(long cPtr, PreCheck self, double value) {
    struct(cPtr).put("lineEndY", value);
  }

  public static double PreCheck_lineEndY_get(long cPtr, PreCheck self) {
    return (Double) struct(cPtr).get("lineEndY");
  }

  public static long new_PreCheckPoint() {
    Map<String, Object> fields = new HashMap<>();
    fields.put("x", 0.0);
    fields.put("y", 0.0);
    fields.put("z", 0.0);
    fields.put("pixelRMS", 0.0);
    fields.put("distanceRMS", 0.0);
    fields.put("checks", put(new ArrayList<Object>()));
    return put(fields);
  }

  public static void delete_PreCheckPoint(long cPtr) {
    freeStruct(cPtr);
  }

  public static void PreCheckPoint_x_set(long cPtr, PreCheckPoint self, double value) {
    struct(cPtr).put("x", value);
  }

  public static double PreCheckPoint_x_get(long cPtr, PreCheckPoint self) {
    return (Double) struct(cPtr).get("x");
  }

  public static void PreCheckPoint_y_set(long cPtr, PreCheckPoint self, double value) {
    struct(cPtr).put("y", value);
  }

  public static double PreCheckPoint_y_get(long cPtr, PreCheckPoint self) {
    return (Double) struct(cPtr).get("y");
  }

  public static void PreCheckPoint_z_set(long cPtr, PreCheckPoint self, double value) {
    struct(cPtr).put("z", value);
  }

  public static double PreCheckPoint_z_get(long cPtr, PreCheckPoint self) {
    return (Double) struct(cPtr).get("z");
  }

  public static void PreCheckPoint_pixelRMS_set(long cPtr, PreCheckPoint self, double value) {
    struct(cPtr).put("pixelRMS", value);
  }

  public static double PreCheckPoint_pixelRMS_get(long cPtr, PreCheckPoint self) {
    return (Double) struct(cPtr).get("pixelRMS");
  }

  public static void PreCheckPoint_distanceRMS_set(long cPtr, PreCheckPoint self, double value) {
    struct(cPtr).put("distanceRMS", value);
  }

  public static double PreCheckPoint_distanceRMS_get(long cPtr, PreCheckPoint self) {
    return (Double) struct(cPtr).get("distanceRMS");
  }

  public static void PreCheckPoint_checks_set(long cPtr, PreCheckPoint self, long value, PreChecks vector) {
    assignVector((Long) struct(cPtr).get("checks"), value);
  }

  public static long PreCheckPoint_checks_get(long cPtr, PreCheckPoint self) {
    return (Long) struct(cPtr).get("checks");
  }

  public static long new_TiePoint() {
    Map<String, Object> fields = new HashMap<>();
    fields.put("name", "");
    fields.put("x", 0.0);
    fields.put("y", 0.0);
    fields.put("z", 0.0);
    fields.put("measurements", put(new ArrayList<Object>()));
    fields.put("pixelRMS", 0.0);
    fields.put("distanceRMS", 0.0);
    return put(fields);
  }

  public static void delete_TiePoint(long cPtr) {
    freeStruct(cPtr);
  }

  public static void TiePoint_name_set(long cPtr, TiePoint self, String value) {
    struct(cPtr).put("name", value);
  }

  public static String TiePoint_name_get(long cPtr, TiePoint self) {
    return (String) struct(cPtr).get("name");
  }

  public static void TiePoint_x_set(long cPtr, TiePoint self, double value) {
    struct(cPtr).put("x", value);
  }

  public static double TiePoint_x_get(long cPtr, TiePoint self) {
    return (Double) struct(cPtr).get("x");
  }

  public static void TiePoint_y_set(long cPtr, TiePoint self, double value) {
    struct(cPtr).put("y", value);
  }

  public static double TiePoint_y_get(long cPtr, TiePoint self) {
    return (Double) struct(cPtr).get("y");
  }

  public static void TiePoint_z_set(long cPtr, TiePoint self, double value) {
    struct(cPtr).put("z", value);
  }

  public static double TiePoint_z_get(long cPtr, TiePoint self) {
    return (Double) struct(cPtr).get("z");
  }

  public static void TiePoint_measurements_set(long cPtr, TiePoint self, long value, Measurements vector) {
    assignVector((Long) struct(cPtr).get("measurements"), value);
  }

  public static long TiePoint_measurements_get(long cPtr, TiePoint self) {
    return (Long) struct(cPtr).get("measurements");
  }

  public static void TiePoint_pixelRMS_set(long cPtr, TiePoint self, double value) {
    struct(cPtr).put("pixelRMS", value);
  }

  public static double TiePoint_pixelRMS_get(long cPtr, TiePoint self) {
    return (Double) struct(cPtr).get("pixelRMS");
  }

  public static void TiePoint_distanceRMS_set(long cPtr, TiePoint self, double value) {
    struct(cPtr).put("distanceRMS", value);
  }

  public static double TiePoint_distanceRMS_get(long cPtr, TiePoint self) {
    return (Double) struct(cPtr).get("distanceRMS");
  }

  public static long new_ViewMessage() {
    Map<String, Object> fields = new HashMap<>();
    fields.put("id_view", 0);
    fields.put("imageName", "");
    return put(fields);
  }

  public static void delete_ViewMessage(long cPtr) {
    freeStruct(cPtr);
  }

  public static void ViewMessage_id_view_set(long cPtr, ViewMessage self, int value) {
    struct(cPtr).put("id_view", value);
  }

  public static int ViewMessage_id_view_get(long cPtr, ViewMessage self) {
    return (Integer) struct(cPtr).get("id_view");
  }

  public static void ViewMessage_imageName_set(long cPtr, ViewMessage self, String value) {
    struct(cPtr).put("imageName", value);
  }

  public static String ViewMessage_imageName_get(long cPtr, ViewMessage self) {
    return (String) struct(cPtr).get("imageName");
  }

  public static long new_Measurements__SWIG_0() { return put(new ArrayList<Object>()); }
  public static long new_Measurements__SWIG_1(long other, Measurements self) {
    long handle = put(new ArrayList<Object>());
    assignVector(handle, other);
    return handle;
  }
  /**
   * A negative n gives an empty vector here, whereas the SWIG vector constructor with a count
   * throws IndexOutOfBoundsException for a negative count.
   */
  public static long new_Measurements__SWIG_2(int n, long value, Measurement self) {
    ArrayList<Object> list = new ArrayList<>();
    for (int i = 0; i < n; i++) list.add(copyStruct(value));
    return put(list);
  }
  public static void delete_Measurements(long cPtr) { freeVector(cPtr); }
  /**
   * Returns the element count, whereas std::vector::capacity, which the SWIG wrapper calls, can
   * exceed the size, for example after reserve.
   */
  public static long Measurements_capacity(long cPtr, Measurements self) { return vector(cPtr).size(); }
  public static void Measurements_reserve(long cPtr, Measurements self, long n) { vector(cPtr).ensureCapacity((int) n); }
  public static boolean Measurements_isEmpty(long cPtr, Measurements self) { return vector(cPtr).isEmpty(); }
  public static void Measurements_clear(long cPtr, Measurements self) { clearVector(cPtr); }
  public static void Measurements_doAdd__SWIG_0(long cPtr, Measurements self, long x, Measurement value) { vector(cPtr).add(copyStruct(x)); }
  public static void Measurements_doAdd__SWIG_1(long cPtr, Measurements self, int index, long x, Measurement value) {
    checkIndex(cPtr, index, true);
    vector(cPtr).add(index, copyStruct(x));
  }
  public static long Measurements_doRemove(long cPtr, Measurements self, int index) {
    checkIndex(cPtr, index, false);
    return (Long) vector(cPtr).remove(index);
  }
  public static long Measurements_doGet(long cPtr, Measurements self, int index) {
    checkIndex(cPtr, index, false);
    return (Long) vector(cPtr).get(index);
  }
  public static long Measurements_doSet(long cPtr, Measurements self, int index, long x, Measurement value) {
    checkIndex(cPtr, index, false);
    return (Long) vector(cPtr).set(index, copyStruct(x));
  }
  public static int Measurements_doSize(long cPtr, Measurements self) { return vector(cPtr).size(); }
  /**
   * No range check comes first here. A fromIndex above toIndex removes nothing, a toIndex past the
   * end throws on the first remove, and a negative fromIndex frees elements down to index 0 before
   * it throws. The SWIG vector wrapper checks 0 <= fromIndex <= toIndex <= size first and throws
   * IndexOutOfBoundsException without removing anything.
   */
  public static void Measurements_doRemoveRange(long cPtr, Measurements self, int fromIndex, int toIndex) {
    for (int i = toIndex - 1; i >= fromIndex; i--) freeStruct((Long) vector(cPtr).remove(i));
  }

  public static long new_PreChecks__SWIG_0() { return put(new ArrayList<Object>()); }
  public static long new_PreChecks__SWIG_1(long other, PreChecks self) {
    long handle = put(new ArrayList<Object>());
    assignVector(handle, other);
    return handle;
  }
  public static long new_PreChecks__SWIG_2(int n, long value, PreCheck self) {
    ArrayList<Object> list = new ArrayList<>();
    for (int i = 0; i < n; i++) list.add(copyStruct(value));
    return put(list);
  }
  public static void delete_PreChecks(long cPtr) { freeVector(cPtr); }
  public static long PreChecks_capacity(long cPtr, PreChecks self) { return vector(cPtr).size(); }
  public static void PreChecks_reserve(long cPtr, PreChecks self, long n) { vector(cPtr).ensureCapacity((int) n); }
  public static boolean PreChecks_isEmpty(long cPtr, PreChecks self) { return vector(cPtr).isEmpty(); }
  public static void PreChecks_clear(long cPtr, PreChecks self) { clearVector(cPtr); }
  public static void PreChecks_doAdd__SWIG_0(long cPtr, PreChecks self, long x, PreCheck value) { vector(cPtr).add(copyStruct(x)); }
  public static void PreChecks_doAdd__SWIG_1(long cPtr, PreChecks self, int index, long x, PreCheck value) {
    checkIndex(cPtr, index, true);
    vector(cPtr).add(index, copyStruct(x));
  }
  public static long PreChecks_doRemove(long cPtr, PreChecks self, int index) {
    checkIndex(cPtr, index, false);
    return (Long) vector(cPtr).remove(index);
  }
  public static long PreChecks_doGet(long cPtr, PreChecks self, int index) {
    checkIndex(cPtr, index, false);
    return (Long) vector(cPtr).get(index);
  }
  public static long PreChecks_doSet(long cPtr, PreChecks self, int index, long x, PreCheck value) {
    checkIndex(cPtr, index, false);
    return (Long) vector(cPtr).set(index, copyStruct(x));
  }
  public static int PreChecks_doSize(long cPtr, PreChecks self) { return vector(cPtr).size(); }
  public static void PreChecks_doRemoveRange(long cPtr, PreChecks self, int fromIndex, int toIndex) {
    for (int i = toIndex - 1; i >= fromIndex; i--) freeStruct((Long) vector(cPtr).remove(i));
  }

  public static long new_ViewMessages__SWIG_0() { return put(new ArrayList<Object>()); }
  public static long new_ViewMessages__SWIG_1(long other, ViewMessages self) {
    long handle = put(new ArrayList<Object>());
    assignVector(handle, other);
    return handle;
  }
  public static long new_ViewMessages__SWIG_2(int n, long value, ViewMessage self) {
    ArrayList<Object> list = new ArrayList<>();
    for (int i = 0; i < n; i++) list.add(copyStruct(value));
    return put(list);
  }
  public static void delete_ViewMessages(long cPtr) { freeVector(cPtr); }
  public static long ViewMessages_capacity(long cPtr, ViewMessages self) { return vector(cPtr).size(); }
  public static void ViewMessages_reserve(long cPtr, ViewMessages self, long n) { vector(cPtr).ensureCapacity((int) n); }
  public static boolean ViewMessages_isEmpty(long cPtr, ViewMessages self) { return vector(cPtr).isEmpty(); }
  public static void ViewMessages_clear(long cPtr, ViewMessages self) { clearVector(cPtr); }
  public static void ViewMessages_doAdd__SWIG_0(long cPtr, ViewMessages self, long x, ViewMessage value) { vector(cPtr).add(copyStruct(x)); }
  public static void ViewMessages_doAdd__SWIG_1(long cPtr, ViewMessages self, int index, long x, ViewMessage value) {
    checkIndex(cPtr, index, true);
    vector(cPtr).add(index, copyStruct(x));
  }
  public static long ViewMessages_doRemove(long cPtr, ViewMessages self, int index) {
    checkIndex(cPtr, index, false);
    return (Long) vector(cPtr).remove(index);
  }
  public static long ViewMessages_doGet(long cPtr, ViewMessages self, int index) {
    checkIndex(cPtr, index, false);
    return (Long) vector(cPtr).get(index);
  }
  public static long ViewMessages_doSet(long cPtr, ViewMessages self, int index, long x, ViewMessage value) {
    checkIndex(cPtr, index, false);
    return (Long) vector(cPtr).set(index, copyStruct(x));
  }
  public static int ViewMessages_doSize(long cPtr, ViewMessages self) { return vector(cPtr).size(); }
  public static void ViewMessages_doRemoveRange(long cPtr, ViewMessages self, int fromIndex, int toIndex) {
    for (int i = toIndex - 1; i >= fromIndex; i--) freeStruct((Long) vector(cPtr).remove(i));
  }

  public static long new_FloatVector__SWIG_0() { return put(new ArrayList<Object>()); }
  public static long new_FloatVector__SWIG_1(long other, FloatVector self) { return put(new ArrayList<Object>(vector(other))); }
  public static long new_FloatVector__SWIG_2(int n, float value) {
    ArrayList<Object> list = new ArrayList<>();
    for (int i = 0; i < n; i++) list.add(value);
    return put(list);
  }
  public static void delete_FloatVector(long cPtr) { free(cPtr); }
  public static long FloatVector_capacity(long cPtr, FloatVector self) { return vector(cPtr).size(); }
  public static void FloatVector_reserve(long cPtr, FloatVector self, long n) { vector(cPtr).ensureCapacity((int) n); }
  public static boolean FloatVector_isEmpty(long cPtr, FloatVector self) { return vector(cPtr).isEmpty(); }
  public static void FloatVector_clear(long cPtr, FloatVector self) { vector(cPtr).clear(); }
  public static void FloatVector_doAdd__SWIG_0(long cPtr, FloatVector self, float x) { vector(cPtr).add(x); }
  public static void FloatVector_doAdd__SWIG_1(long cPtr, FloatVector self, int index, float x) {
    checkIndex(cPtr, index, true);
    vector(cPtr).add(index, x);
  }
  public static float FloatVector_doRemove(long cPtr, FloatVector self, int index) {
    checkIndex(cPtr, index, false);
    return (Float) vector(cPtr).remove(index);
  }
  public static float FloatVector_doGet(long cPtr, FloatVector self, int index) {
    checkIndex(cPtr, index, false);
    return (Float) vector(cPtr).get(index);
  }
  public static float FloatVector_doSet(long cPtr, FloatVector self, int index, float x) {
    checkIndex(cPtr, index, false);
    return (Float) vector(cPtr).set(index, x);
  }
  public static int FloatVector_doSize(long cPtr, FloatVector self) { return vector(cPtr).size(); }
  /**
   * ArrayList.subList throws IllegalArgumentException when fromIndex is above toIndex, where the
   * SWIG vector wrapper throws IndexOutOfBoundsException for every bad range.
   */
  public static void FloatVector_doRemoveRange(long cPtr, FloatVector self, int fromIndex, int toIndex) {
    vector(cPtr).subList(fromIndex, toIndex).clear();
  }
}
