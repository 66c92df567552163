/*
 * Keeps every object behind a long handle in one synchronized map: structs are string-keyed field
 * maps, and node and text vectors are lists of element handles whose adds and sets store copies.
 * Stake managers hold their node handles alongside parallel staked flags. A stake point manager
 * loads and saves comma-separated point files with seven fields per line. It finds the nearest
 * node in the north/east plane and fills a result struct with the deltas from the position to the
 * node, the planar distance, and an azimuth folded into 0 to 360 degrees. A line manager gives
 * each added segment a mileage equal to the previous segment's mileage plus that segment's length,
 * and stakes to the clamped foot of the position on a chosen segment. A freed or never-issued
 * handle looks up as null, so the typed accessors then fail with a NullPointerException.
 */
package com.garnovex.curvelib;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native curve/stake-out library's JNI class (libsouthCurveLib.so, not available
 * for this host). Written in Java from the wrappers' calls: "native" objects live in a handle table;
 * structs are field maps; the stake point manager keeps its nodes, reads and writes point files
 * (one node per line: name,code,N,E,Z,mileage,staked) and computes stake-out results in the plane.
 */
public class southCurveLibJNI {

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

  private static long copyStruct(long handle) {
    return put(new HashMap<>(struct(handle)));
  }

  @SuppressWarnings("unchecked")
  private static ArrayList<Object> vector(long handle) {
    return (ArrayList<Object>) at(handle);
  }

  // ------------------------------------------------------------ enum bases

  public static int SCD_SUCCEED_get() { return 0; }
  public static int SCD_MAKE_TYPE_INTEGRAL_MARK_get() { return 0; }
  public static int SCD_STAKEOUT_DATA_TYPE_NULL_get() { return 0; }

  // ------------------------------------------------------------ structs

  public static long new_tagCurveNode() {
    Map<String, Object> fields = new HashMap<>();
    fields.put("Name", "");
    fields.put("Code", "");
    fields.put("N", 0.0);
    fields.put("E", 0.0);
    fields.put("Z", 0.0);
    fields.put("Mileage", 0.0);
    return put(fields);
  }

  public static void delete_tagCurveNode(long cPtr) {
    free(cPtr);
  }

  public static void tagCurveNode_Name_set(long cPtr, tagCurveNode self, String value) {
    struct(cPtr).put("Name", value);
  }

  public static String tagCurveNode_Name_get(long cPtr, tagCurveNode self) {
    return (String) struct(cPtr).get("Name");
  }

  public static void tagCurveNode_Code_set(long cPtr, tagCurveNode self, String value) {
    struct(cPtr).put("Code", value);
  }

  public static String tagCurveNode_Code_get(long cPtr, tagCurveNode self) {
    return (String) struct(cPtr).get("Code");
  }

  public static void tagCurveNode_N_set(long cPtr, tagCurveNode self, double value) {
    struct(cPtr).put("N", value);
  }

  public static double tagCurveNode_N_get(long cPtr, tagCurveNode self) {
    return (Double) struct(cPtr).get("N");
  }

  public static void tagCurveNode_E_set(long cPtr, tagCurveNode self, double value) {
    struct(cPtr).put("E", value);
  }

  public static double tagCurveNode_E_get(long cPtr, tagCurveNode self) {
    return (Double) struct(cPtr).get("E");
  }

  public static void tagCurveNode_Z_set(long cPtr, tagCurveNode self, double value) {
    struct(cPtr).put("Z", value);
  }

  public static double tagCurveNode_Z_get(long cPtr, tagCurveNode self) {
    return (Double) struct(cPtr).get("Z");
  }

  public static void tagCurveNode_Mileage_set(long cPtr, tagCurveNode self, double value) {
    struct(cPtr).put("Mileage", value);
  }

  public static double tagCurveNode_Mileage_get(long cPtr, tagCurveNode self) {
    return (Double) struct(cPtr).get("Mileage");
  }

  public static long new_tagStakeResult() {
    Map<String, Object> fields = new HashMap<>();
    fields.put("Name", "");
    fields.put("TargetIndex", 0);
    fields.put("DetalN", 0.0);
    fields.put("DetalE", 0.0);
    fields.put("DetalH", 0.0);
    fields.put("Distance", 0.0);
    fields.put("Azimuth", 0.0);
    fields.put("Mileage", 0.0);
    return put(fields);
  }

  public static void delete_tagStakeResult(long cPtr) {
    free(cPtr);
  }

  public static void tagStakeResult_Name_set(long cPtr, tagStakeResult self, String value) {
    struct(cPtr).put("Name", value);
  }

  public static String tagStakeResult_Name_get(long cPtr, tagStakeResult self) {
    return (String) struct(cPtr).get("Name");
  }

  public static void tagStakeResult_TargetIndex_set(long cPtr, tagStakeResult self, int value) {
    struct(cPtr).put("TargetIndex", value);
  }

  public static int tagStakeResult_TargetIndex_get(long cPtr, tagStakeResult self) {
    return (Integer) struct(cPtr).get("TargetIndex");
  }

  public static void tagStakeResult_DetalN_set(long cPtr, tagStakeResult self, double value) {
    struct(cPtr).put("DetalN", value);
  }

  public static double tagStakeResult_DetalN_get(long cPtr, tagStakeResult self) {
    return (Double) struct(cPtr).get("DetalN");
  }

  public static void tagStakeResult_DetalE_set(long cPtr, tagStakeResult self, double value) {
    struct(cPtr).put("DetalE", value);
  }

  public static double tagStakeResult_DetalE_get(long cPtr, tagStakeResult self) {
    return (Double) struct(cPtr).get("DetalE");
  }

  public static void tagStakeResult_DetalH_set(long cPtr, tagStakeResult self, double value) {
    struct(cPtr).put("DetalH", value);
  }

  public static double tagStakeResult_DetalH_get(long cPtr, tagStakeResult self) {
    return (Double) struct(cPtr).get("DetalH");
  }

  public static void tagStakeResult_Distance_set(long cPtr, tagStakeResult self, double value) {
    struct(cPtr).put("Distance", value);
  }

  public static double tagStakeResult_Distance_get(long cPtr, tagStakeResult self) {
    return (Double) struct(cPtr).get("Distance");
  }

  public static void tagStakeResult_Azimuth_set(long cPtr, tagStakeResult self, double value) {
    struct(cPtr).put("Azimuth", value);
  }

  public static double tagStakeResult_Azimuth_get(long cPtr, tagStakeResult self) {
    return (Double) struct(cPtr).get("Azimuth");
  }

  public static void tagStakeResult_Mileage_set(long cPtr, tagStakeResult self, double value) {
    struct(cPtr).put("Mileage", value);
  }

  public static double tagStakeResult_Mileage_get(long cPtr, tagStakeResult self) {
    return (Double) struct(cPtr).get("Mileage");
  }

  public static long new_tagNodeNE() {
    Map<String, Object> fields = new HashMap<>();
    fields.put("N", 0.0);
    fields.put("E", 0.0);
    return put(fields);
  }

  public static void delete_tagNodeNE(long cPtr) {
    free(cPtr);
  }

  public static void tagNodeNE_N_set(long cPtr, tagNodeNE self, double value) {
    struct(cPtr).put("N", value);
  }

  public static double tagNodeNE_N_get(long cPtr, tagNodeNE self) {
    return (Double) struct(cPtr).get("N");
  }

  public static void tagNodeNE_E_set(long cPtr, tagNodeNE self, double value) {
    struct(cPtr).put("E", value);
  }

  public static double tagNodeNE_E_get(long cPtr, tagNodeNE self) {
    return (Double) struct(cPtr).get("E");
  }

  public static long new_tagNodeText() {
    Map<String, Object> fields = new HashMap<>();
    fields.put("N", 0.0);
    fields.put("E", 0.0);
    fields.put("Text", "");
    return put(fields);
  }

  public static void delete_tagNodeText(long cPtr) {
    free(cPtr);
  }

  public static void tagNodeText_N_set(long cPtr, tagNodeText self, double value) {
    struct(cPtr).put("N", value);
  }

  public static double tagNodeText_N_get(long cPtr, tagNodeText self) {
    return (Double) struct(cPtr).get("N");
  }

  public static void tagNodeText_E_set(long cPtr, tagNodeText self, double value) {
    struct(cPtr).put("E", value);
  }

  public static double tagNodeText_E_get(long cPtr, tagNodeText self) {
    return (Double) struct(cPtr).get("E");
  }

  public static void tagNodeText_Text_set(long cPtr, tagNodeText self, String value) {
    struct(cPtr).put("Text", value);
  }

  public static String tagNodeText_Text_get(long cPtr, tagNodeText self) {
    return (String) struct(cPtr).get("Text");
  }

  // ------------------------------------------------------------ VectorNodeNE (element handles)

  public static long new_VectorNodeNE__SWIG_0() { return put(new ArrayList<Object>()); }
  public static long new_VectorNodeNE__SWIG_1(long other, VectorNodeNE self) {
    ArrayList<Object> copy = new ArrayList<>();
    for (Object element : vector(other)) copy.add(copyStruct((Long) element));
    return put(copy);
  }
  public static long new_VectorNodeNE__SWIG_2(int n, long value, tagNodeNE self) {
    ArrayList<Object> list = new ArrayList<>();
    for (int i = 0; i < n; i++) list.add(copyStruct(value));
    return put(list);
  }
  public static void delete_VectorNodeNE(long cPtr) {
    for (Object element : vector(cPtr)) free((Long) element);
    free(cPtr);
  }
  /**
   * In this stub, capacity reports the list's size. The SWIG std::vector wrapper returns the
   * vector's capacity instead, which can exceed its size after reserve.
   */
  public static long VectorNodeNE_capacity(long cPtr, VectorNodeNE self) { return vector(cPtr).size(); }
  public static void VectorNodeNE_reserve(long cPtr, VectorNodeNE self, long n) { vector(cPtr).ensureCapacity((int) n); }
  public static boolean VectorNodeNE_isEmpty(long cPtr, VectorNodeNE self) { return vector(cPtr).isEmpty(); }
  public static void VectorNodeNE_clear(long cPtr, VectorNodeNE self) {
    for (Object element : vector(cPtr)) free((Long) element);
    vector(cPtr).clear();
  }
  public static void VectorNodeNE_doAdd__SWIG_0(long cPtr, VectorNodeNE self, long x, tagNodeNE value) { vector(cPtr).add(copyStruct(x)); }
  public static void VectorNodeNE_doAdd__SWIG_1(long cPtr, VectorNodeNE self, int index, long x, tagNodeNE value) {
    if (index < 0 || index > vector(cPtr).size()) throw new IndexOutOfBoundsException("vector index out of range");
    vector(cPtr).add(index, copyStruct(x));
  }
  public static long VectorNodeNE_doRemove(long cPtr, VectorNodeNE self, int index) {
    if (index < 0 || index >= vector(cPtr).size()) throw new IndexOutOfBoundsException("vector index out of range");
    return (Long) vector(cPtr).remove(index);
  }
  public static long VectorNodeNE_doGet(long cPtr, VectorNodeNE self, int index) {
    if (index < 0 || index >= vector(cPtr).size()) throw new IndexOutOfBoundsException("vector index out of range");
    return (Long) vector(cPtr).get(index);
  }
  public static long VectorNodeNE_doSet(long cPtr, VectorNodeNE self, int index, long x, tagNodeNE value) {
    if (index < 0 || index >= vector(cPtr).size()) throw new IndexOutOfBoundsException("vector index out of range");
    return (Long) vector(cPtr).set(index, copyStruct(x));
  }
  public static int VectorNodeNE_doSize(long cPtr, VectorNodeNE self) { return vector(cPtr).size(); }
  public static void VectorNodeNE_doRemoveRange(long cPtr, VectorNodeNE self, int fromIndex, int toIndex) {
    for (int i = toIndex - 1; i >= fromIndex; i--) free((Long) vector(cPtr).remove(i));
  }

  // ------------------------------------------------------------ VectorNodeText (element handles)

  public static long new_VectorNodeText__SWIG_0() { return put(new ArrayList<Object>()); }
  public static long new_VectorNodeText__SWIG_1(long other, VectorNodeText self) {
    ArrayList<Object> copy = new ArrayList<>();
    for (Object element : vector(other)) copy.add(copyStruct((Long) element));
    return put(copy);
  }
  public static long new_VectorNodeText__SWIG_2(int n, long value, tagNodeText self) {
    ArrayList<Object> list = new ArrayList<>();
    for (int i = 0; i < n; i++) list.add(copyStruct(value));
    return put(list);
  }
  public static void delete_VectorNodeText(long cPtr) {
    for (Object element : vector(cPtr)) free((Long) element);
    free(cPtr);
  }
  /**
   * As with VectorNodeNE, this capacity gives the list's size rather than the std::vector capacity
   * that the SWIG wrapper reports.
   */
  public static long VectorNodeText_capacity(long cPtr, VectorNodeText self) { return vector(cPtr).size(); }
  public static void VectorNodeText_reserve(long cPtr, VectorNodeText self, long n) { vector(cPtr).ensureCapacity((int) n); }
  public static boolean VectorNodeText_isEmpty(long cPtr, VectorNodeText self) { return vector(cPtr).isEmpty(); }
  public static void VectorNodeText_clear(long cPtr, VectorNodeText self) {
    for (Object element : vector(cPtr)) free((Long) element);
    vector(cPtr).clear();
  }
  public static void VectorNodeText_doAdd__SWIG_0(long cPtr, VectorNodeText self, long x, tagNodeText value) { vector(cPtr).add(copyStruct(x)); }
  public static void VectorNodeText_doAdd__SWIG_1(long cPtr, VectorNodeText self, int index, long x, tagNodeText value) {
    if (index < 0 || index > vector(cPtr).size()) throw new IndexOutOfBoundsException("vector index out of range");
    vector(cPtr).add(index, copyStruct(x));
  }
  public static long VectorNodeText_doRemove(long cPtr, VectorNodeText self, int index) {
    if (index < 0 || index >= vector(cPtr).size()) throw new IndexOutOfBoundsException("vector index out of range");
    return (Long) vector(cPtr).remove(index);
  }
  public static long VectorNodeText_doGet(long cPtr, VectorNodeText self, int index) {
    if (index < 0 || index >= vector(cPtr).size()) throw new IndexOutOfBoundsException("vector index out of range");
    return (Long) vector(cPtr).get(index);
  }
  public static long VectorNodeText_doSet(long cPtr, VectorNodeText self, int index, long x, tagNodeText value) {
    if (index < 0 || index >= vector(cPtr).size()) throw new IndexOutOfBoundsException("vector index out of range");
    return (Long) vector(cPtr).set(index, copyStruct(x));
  }
  public static int VectorNodeText_doSize(long cPtr, VectorNodeText self) { return vector(cPtr).size(); }
  public static void VectorNodeText_doRemoveRange(long cPtr, VectorNodeText self, int fromIndex, int toIndex) {
    for (int i = toIndex - 1; i >= fromIndex; i--) free((Long) vector(cPtr).remove(i));
  }

  // ------------------------------------------------------------ VectorInt

  public static long new_VectorInt__SWIG_0() { return put(new ArrayList<Object>()); }
  public static long new_VectorInt__SWIG_1(long other, VectorInt self) { return put(new ArrayList<Object>(vector(other))); }
  public static long new_VectorInt__SWIG_2(int n, int value) {
    ArrayList<Object> list = new ArrayList<>();
    for (int i = 0; i < n; i++) list.add(value);
    return put(list);
  }
  public static void delete_VectorInt(long cPtr) { free(cPtr); }
  /**
   * As with VectorNodeNE, this capacity gives the list's size rather than the std::vector capacity
   * that the SWIG wrapper reports.
   */
  public static long VectorInt_capacity(long cPtr, VectorInt self) { return vector(cPtr).size(); }
  public static void VectorInt_reserve(long cPtr, VectorInt self, long n) { vector(cPtr).ensureCapacity((int) n); }
  public static boolean VectorInt_isEmpty(long cPtr, VectorInt self) { return vector(cPtr).isEmpty(); }
  public static void VectorInt_clear(long cPtr, VectorInt self) { vector(cPtr).clear(); }
  public static void VectorInt_doAdd__SWIG_0(long cPtr, VectorInt self, int x) { vector(cPtr).add(x); }
  public static void VectorInt_doAdd__SWIG_1(long cPtr, VectorInt self, int index, int x) {
    if (index < 0 || index > vector(cPtr).size()) throw new IndexOutOfBoundsException("vector index out of range");
    vector(cPtr).add(index, x);
  }
  public static int VectorInt_doRemove(long cPtr, VectorInt self, int index) {
    if (index < 0 || index >= vector(cPtr).size()) throw new IndexOutOfBoundsException("vector index out of range");
    return (Integer) vector(cPtr).remove(index);
  }
  public static int VectorInt_doGet(long cPtr, VectorInt self, int index) {
    if (index < 0 || index >= vector(cPtr).size()) throw new IndexOutOfBoundsException("vector index out of range");
    return (Integer) vector(cPtr).get(index);
  }
  public static int VectorInt_doSet(long cPtr, VectorInt self, int index, int x) {
    if (index < 0 || index >= vector(cPtr).size()) throw new IndexOutOfBoundsException("vector index out of range");
    return (Integer) vector(cPtr).set(index, x);
  }
  public static int VectorInt_doSize(long cPtr, VectorInt self) { return vector(cPtr).size(); }
  public static void VectorInt_doRemoveRange(long cPtr, VectorInt self, int fromIndex, int toIndex) {
    vector(cPtr).subList(fromIndex, toIndex).clear();
  }

  // ------------------------------------------------------------ stake managers

  /** State of a stake manager: its nodes (struct handles), staked marks and mileage settings. */
  private static class StakeFile {
    final ArrayList<Long> nodes = new ArrayList<>();
    final ArrayList<Boolean> staked = new ArrayList<>();
    int makeType = 0;
    double mileageInterval = 20;
    double startMileage = 0;
  }

  private static StakeFile file(long cPtr) {
    return (StakeFile) at(cPtr);
  }

  public static long new_CStakeManage() { return put(new StakeFile()); }
  public static long new_CStakePointManage() { return put(new StakeFile()); }
  public static long CStakePointManage_SWIGUpcast(long cPtr) { return cPtr; }

  public static void delete_CStakeManage(long cPtr) {
    StakeFile stakeFile = file(cPtr);
    if (stakeFile != null) {
      for (Long node : stakeFile.nodes) free(node);
    }
    free(cPtr);
  }

  public static void delete_CStakePointManage(long cPtr) { delete_CStakeManage(cPtr); }

  public static void CStakeManage_ClearFile(long cPtr, CStakeManage self) {
    StakeFile stakeFile = file(cPtr);
    for (Long node : stakeFile.nodes) free(node);
    stakeFile.nodes.clear();
    stakeFile.staked.clear();
  }

  public static int CStakeManage_GetMakeType(long cPtr, CStakeManage self) { return file(cPtr).makeType; }
  public static void CStakeManage_SetMakeType(long cPtr, CStakeManage self, int makeType) { file(cPtr).makeType = makeType; }
  public static double CStakeManage_GetMileageInterval(long cPtr, CStakeManage self) { return file(cPtr).mileageInterval; }
  public static void CStakeManage_SetMileageInterval(long cPtr, CStakeManage self, double interval) { file(cPtr).mileageInterval = interval; }
  public static double CStakeManage_GetStartMileage(long cPtr, CStakeManage self) { return file(cPtr).startMileage; }
  public static void CStakeManage_SetStartMileage(long cPtr, CStakeManage self, double mileage) { file(cPtr).startMileage = mileage; }

  /** Range of the nodes: X is north, Y is east. False when there are no nodes. */
  public static boolean CStakeManage_GetMapRange(long cPtr, CStakeManage self, double[] minX, double[] minY, double[] maxX, double[] maxY, boolean flag) {
    StakeFile stakeFile = file(cPtr);
    if (stakeFile.nodes.isEmpty()) return false;
    minX[0] = minY[0] = Double.MAX_VALUE;
    maxX[0] = maxY[0] = -Double.MAX_VALUE;
    for (Long node : stakeFile.nodes) {
      double n = (Double) struct(node).get("N");
      double e = (Double) struct(node).get("E");
      minX[0] = Math.min(minX[0], n);
      maxX[0] = Math.max(maxX[0], n);
      minY[0] = Math.min(minY[0], e);
      maxY[0] = Math.max(maxY[0], e);
    }
    return true;
  }

  public static boolean CStakePointManage_AddStakeNodeItem__SWIG_0(long cPtr, CStakePointManage self, long node, tagCurveNode value, int collectorType) {
    return CStakePointManage_AddStakeNodeItem__SWIG_1(cPtr, self, node, value);
  }

  public static boolean CStakePointManage_AddStakeNodeItem__SWIG_1(long cPtr, CStakePointManage self, long node, tagCurveNode value) {
    if (at(node) == null) return false;
    file(cPtr).nodes.add(copyStruct(node));
    file(cPtr).staked.add(false);
    return true;
  }

  public static boolean CStakePointManage_DeleteStakeNodeItem(long cPtr, CStakePointManage self, int index) {
    StakeFile stakeFile = file(cPtr);
    if (index < 0 || index >= stakeFile.nodes.size()) return false;
    free(stakeFile.nodes.remove(index));
    stakeFile.staked.remove(index);
    return true;
  }

  public static int CStakePointManage_GetStakeNodeCount(long cPtr, CStakePointManage self) { return file(cPtr).nodes.size(); }

  public static boolean CStakePointManage_GetStakeNodeItem(long cPtr, CStakePointManage self, int index, long node, tagCurveNode value) {
    StakeFile stakeFile = file(cPtr);
    if (index < 0 || index >= stakeFile.nodes.size()) return false;
    struct(node).putAll(struct(stakeFile.nodes.get(index)));
    return true;
  }

  public static boolean CStakePointManage_SetStakeNodeItem(long cPtr, CStakePointManage self, int index, long node, tagCurveNode value) {
    StakeFile stakeFile = file(cPtr);
    if (index < 0 || index >= stakeFile.nodes.size()) return false;
    struct(stakeFile.nodes.get(index)).putAll(struct(node));
    return true;
  }

  /** Marks the nodes from nBeginIndex to the end as staked (or not). */
  public static boolean CStakePointManage_SetAlreadyStakeMask(long cPtr, CStakePointManage self, int beginIndex, boolean status) {
    StakeFile stakeFile = file(cPtr);
    if (beginIndex < 0 || beginIndex >= stakeFile.nodes.size()) return false;
    for (int i = beginIndex; i < stakeFile.staked.size(); i++) stakeFile.staked.set(i, status);
    return true;
  }

  /** Highest index marked staked, -1 when none is. */
  public static int CStakePointManage_GetLastStakeIndex(long cPtr, CStakePointManage self) {
    StakeFile stakeFile = file(cPtr);
    for (int i = stakeFile.staked.size() - 1; i >= 0; i--) {
      if (stakeFile.staked.get(i)) return i;
    }
    return -1;
  }

  private static int nearest(StakeFile stakeFile, double north, double east, boolean includeStaked) {
    int best = -1;
    double bestDistance = Double.MAX_VALUE;
    for (int i = 0; i < stakeFile.nodes.size(); i++) {
      if (!includeStaked && stakeFile.staked.get(i)) continue;
      Map<String, Object> node = struct(stakeFile.nodes.get(i));
      double distance = Math.hypot((Double) node.get("N") - north, (Double) node.get("E") - east);
      if (distance < bestDistance) {
        bestDistance = distance;
        best = i;
      }
    }
    return best;
  }

  /** Nearest node not yet staked to the position (north, east); -1 when there is none. */
  public static int CStakePointManage_GetLatestStakeNode(long cPtr, CStakePointManage self, double north, double east) {
    return nearest(file(cPtr), north, east, false);
  }

  /** Nearest node, staked or not, to the position (north, east); -1 when there is none. */
  public static int CStakePointManage_GetLatestStakeNodeAll(long cPtr, CStakePointManage self, double north, double east) {
    return nearest(file(cPtr), north, east, true);
  }

  public static boolean CStakePointManage_GetNodeTextList(long cPtr, CStakePointManage self, long list, VectorNodeText value) {
    StakeFile stakeFile = file(cPtr);
    for (Long handle : stakeFile.nodes) {
      Map<String, Object> node = struct(handle);
      Map<String, Object> text = new HashMap<>();
      text.put("N", node.get("N"));
      text.put("E", node.get("E"));
      text.put("Text", node.get("Name"));
      vector(list).add(put(text));
    }
    return !stakeFile.nodes.isEmpty();
  }

  public static int CStakePointManage_OpenPointFile(long cPtr, CStakePointManage self, String fileName) {
    File source = new File(fileName);
    if (!source.isFile()) return eFileError.SCD_ERROR_OPEN_FILE_FAILED.swigValue();
    StakeFile stakeFile = file(cPtr);
    ArrayList<Long> nodes = new ArrayList<>();
    ArrayList<Boolean> staked = new ArrayList<>();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(source), StandardCharsets.UTF_8))) {
      String line;
      while ((line = reader.readLine()) != null) {
        if (line.trim().isEmpty()) continue;
        String[] parts = line.split(",", -1);
        if (parts.length < 7) {
          for (Long node : nodes) free(node);
          return eFileError.SCD_ERROR_FILE_ID_WRONG.swigValue();
        }
        Map<String, Object> node = new HashMap<>();
        node.put("Name", parts[0]);
        node.put("Code", parts[1]);
        node.put("N", Double.parseDouble(parts[2]));
        node.put("E", Double.parseDouble(parts[3]));
        node.put("Z", Double.parseDouble(parts[4]));
        node.put("Mileage", Double.parseDouble(parts[5]));
        nodes.add(put(node));
        staked.add("1".equals(parts[6].trim()));
      }
    } catch (NumberFormatException e) {
      for (Long node : nodes) free(node);
      return eFileError.SCD_ERROR_FILE_ID_WRONG.swigValue();
    } catch (Exception e) {
      for (Long node : nodes) free(node);
      return eFileError.SCD_ERROR_OPEN_FILE_FAILED.swigValue();
    }
    CStakeManage_ClearFile(cPtr, self);
    stakeFile.nodes.addAll(nodes);
    stakeFile.staked.addAll(staked);
    return SCD_SUCCEED_get();
  }

  public static int CStakePointManage_SavePointFile(long cPtr, CStakePointManage self, String fileName) {
    StakeFile stakeFile = file(cPtr);
    try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(fileName), StandardCharsets.UTF_8))) {
      for (int i = 0; i < stakeFile.nodes.size(); i++) {
        Map<String, Object> node = struct(stakeFile.nodes.get(i));
        writer.println(node.get("Name") + "," + node.get("Code") + "," + node.get("N") + "," + node.get("E") + ","
            + node.get("Z") + "," + node.get("Mileage") + "," + (stakeFile.staked.get(i) ? "1" : "0"));
      }
    } catch (Exception e) {
      return eFileError.SCD_ERROR_OPEN_FILE_FAILED.swigValue();
    }
    return SCD_SUCCEED_get();
  }

  private static int stake(StakeFile stakeFile, int index, double north, double east, double z, long result) {
    if (index < 0 || index >= stakeFile.nodes.size()) return eFileError.SCD_ERROR_OVERSTEP.swigValue();
    Map<String, Object> node = struct(stakeFile.nodes.get(index));
    Map<String, Object> out = struct(result);
    double dN = (Double) node.get("N") - north;
    double dE = (Double) node.get("E") - east;
    double azimuth = Math.toDegrees(Math.atan2(dE, dN));
    out.put("Name", node.get("Name"));
    out.put("TargetIndex", index);
    out.put("DetalN", dN);
    out.put("DetalE", dE);
    out.put("DetalH", (Double) node.get("Z") - z);
    out.put("Distance", Math.hypot(dN, dE));
    out.put("Azimuth", azimuth < 0 ? azimuth + 360 : azimuth);
    out.put("Mileage", node.get("Mileage"));
    return SCD_SUCCEED_get();
  }

  /** Stake-out to node nType from the position (dN, dE, dZ). */
  public static int CStakePointManage_StakeCalculate__SWIG_0(long cPtr, CStakePointManage self, int index, double north, double east, double z, long result, tagStakeResult value) {
    return stake(file(cPtr), index, north, east, z, result);
  }

  /** Stake-out to the nearest node not yet staked from the grid position (dN, dE, dZ). */
  public static int CStakePointManage_StakeCalculate__SWIG_1(long cPtr, CStakePointManage self, double lon, double lat, double north, double east, double z, double height, long result, tagStakeResult value) {
    StakeFile stakeFile = file(cPtr);
    if (stakeFile.nodes.isEmpty()) return eFileError.SCD_ERROR_LACK_ELEMENT.swigValue();
    return stake(stakeFile, nearest(stakeFile, north, east, false), north, east, z, result);
  }

  // ------------------------------------------------------------ tagPolylineItem

  public static long new_tagPolylineItem() {
    Map<String, Object> fields = new HashMap<>();
    fields.put("StartNorth", 0.0);
    fields.put("StartEast", 0.0);
    fields.put("StartHeight", 0.0);
    fields.put("EndNorth", 0.0);
    fields.put("EndEast", 0.0);
    fields.put("EndHeight", 0.0);
    fields.put("Mileage", 0.0);
    return put(fields);
  }

  public static void delete_tagPolylineItem(long cPtr) {
    free(cPtr);
  }

  public static void tagPolylineItem_StartNorth_set(long cPtr, tagPolylineItem self, double value) {
    struct(cPtr).put("StartNorth", value);
  }

  public static double tagPolylineItem_StartNorth_get(long cPtr, tagPolylineItem self) {
    return (Double) struct(cPtr).get("StartNorth");
  }

  public static void tagPolylineItem_StartEast_set(long cPtr, tagPolylineItem self, double value) {
    struct(cPtr).put("StartEast", value);
  }

  public static double tagPolylineItem_StartEast_get(long cPtr, tagPolylineItem self) {
    return (Double) struct(cPtr).get("StartEast");
  }

  public static void tagPolylineItem_StartHeight_set(long cPtr, tagPolylineItem self, double value) {
    struct(cPtr).put("StartHeight", value);
  }

  public static double tagPolylineItem_StartHeight_get(long cPtr, tagPolylineItem self) {
    return (Double) struct(cPtr).get("StartHeight");
  }

  public static void tagPolylineItem_EndNorth_set(long cPtr, tagPolylineItem self, double value) {
    struct(cPtr).put("EndNorth", value);
  }

  public static double tagPolylineItem_EndNorth_get(long cPtr, tagPolylineItem self) {
    return (Double) struct(cPtr).get("EndNorth");
  }

  public static void tagPolylineItem_EndEast_set(long cPtr, tagPolylineItem self, double value) {
    struct(cPtr).put("EndEast", value);
  }

  public static double tagPolylineItem_EndEast_get(long cPtr, tagPolylineItem self) {
    return (Double) struct(cPtr).get("EndEast");
  }

  public static void tagPolylineItem_EndHeight_set(long cPtr, tagPolylineItem self, double value) {
    struct(cPtr).put("EndHeight", value);
  }

  public static double tagPolylineItem_EndHeight_get(long cPtr, tagPolylineItem self) {
    return (Double) struct(cPtr).get("EndHeight");
  }

  public static void tagPolylineItem_Mileage_set(long cPtr, tagPolylineItem self, double value) {
    struct(cPtr).put("Mileage", value);
  }

  public static double tagPolylineItem_Mileage_get(long cPtr, tagPolylineItem self) {
    return (Double) struct(cPtr).get("Mileage");
  }

  // ------------------------------------------------------------ line stake manager

  /** State of a line stake manager: its segments (struct handles), each with the mileage at its start. */
  private static class LineFile extends StakeFile {
    final ArrayList<Long> segments = new ArrayList<>();
  }

  private static LineFile line(long cPtr) {
    return (LineFile) at(cPtr);
  }

  public static long new_CStakeLineManage() { return put(new LineFile()); }
  public static long CStakeLineManage_SWIGUpcast(long cPtr) { return cPtr; }

  public static void delete_CStakeLineManage(long cPtr) {
    LineFile lineFile = line(cPtr);
    if (lineFile != null) {
      for (Long segment : lineFile.segments) free(segment);
    }
    delete_CStakeManage(cPtr);
  }

  private static double segmentLength(Map<String, Object> segment) {
    return Math.hypot((Double) segment.get("EndNorth") - (Double) segment.get("StartNorth"),
        (Double) segment.get("EndEast") - (Double) segment.get("StartEast"));
  }

  /** Appends a segment; its mileage is the start mileage plus the lengths of the segments before it. */
  public static boolean CStakeLineManage_AddPolylineItem(long cPtr, CStakeLineManage self, long item, tagPolylineItem value) {
    if (at(item) == null) return false;
    LineFile lineFile = line(cPtr);
    long copy = copyStruct(item);
    double mileage = lineFile.startMileage;
    if (!lineFile.segments.isEmpty()) {
      Map<String, Object> last = struct(lineFile.segments.get(lineFile.segments.size() - 1));
      mileage = (Double) last.get("Mileage") + segmentLength(last);
    }
    struct(copy).put("Mileage", mileage);
    lineFile.segments.add(copy);
    return true;
  }

  public static int CStakeLineManage_GetPolylineCount(long cPtr, CStakeLineManage self) { return line(cPtr).segments.size(); }

  public static boolean CStakeLineManage_GetPolylineItem(long cPtr, CStakeLineManage self, int index, long item, tagPolylineItem value) {
    LineFile lineFile = line(cPtr);
    if (index < 0 || index >= lineFile.segments.size()) return false;
    struct(item).putAll(struct(lineFile.segments.get(index)));
    return true;
  }

  /**
   * Foot of the position (north, east) on a segment, clamped to its ends:
   * {north, east, height, distance along the segment}.
   */
  private static double[] foot(Map<String, Object> segment, double north, double east) {
    double n1 = (Double) segment.get("StartNorth"), e1 = (Double) segment.get("StartEast"), h1 = (Double) segment.get("StartHeight");
    double n2 = (Double) segment.get("EndNorth"), e2 = (Double) segment.get("EndEast"), h2 = (Double) segment.get("EndHeight");
    double length = Math.hypot(n2 - n1, e2 - e1);
    double t = length <= 0 ? 0 : ((north - n1) * (n2 - n1) + (east - e1) * (e2 - e1)) / (length * length);
    t = Math.max(0, Math.min(1, t));
    return new double[] {n1 + t * (n2 - n1), e1 + t * (e2 - e1), h1 + t * (h2 - h1), t * length};
  }

  /** The segment nearest to the position (north, east); -1 when there is none. */
  public static int CStakeLineManage_GetLatestPolyline(long cPtr, CStakeLineManage self, double north, double east) {
    LineFile lineFile = line(cPtr);
    int best = -1;
    double bestDistance = Double.MAX_VALUE;
    for (int i = 0; i < lineFile.segments.size(); i++) {
      double[] f = foot(struct(lineFile.segments.get(i)), north, east);
      double distance = Math.hypot(f[0] - north, f[1] - east);
      if (distance < bestDistance) {
        bestDistance = distance;
        best = i;
      }
    }
    return best;
  }

  /**
   * Stake-out from the position (north, east, height) to its foot on segment index: deltas foot −
   * position, distance and azimuth to the foot, mileage along the segment (the caller adds the
   * segment's own mileage).
   */
  public static int CStakeLineManage_StakeCalculate(long cPtr, CStakeLineManage self, int index, double north, double east, double height, long result, tagStakeResult value) {
    LineFile lineFile = line(cPtr);
    if (lineFile.segments.isEmpty()) return eFileError.SCD_ERROR_LACK_ELEMENT.swigValue();
    if (index < 0 || index >= lineFile.segments.size()) return eFileError.SCD_ERROR_OVERSTEP.swigValue();
    double[] f = foot(struct(lineFile.segments.get(index)), north, east);
    Map<String, Object> out = struct(result);
    double dN = f[0] - north;
    double dE = f[1] - east;
    double azimuth = Math.toDegrees(Math.atan2(dE, dN));
    out.put("Name", "");
    out.put("TargetIndex", index);
    out.put("DetalN", dN);
    out.put("DetalE", dE);
    out.put("DetalH", f[2] - height);
    out.put("Distance", Math.hypot(dN, dE));
    out.put("Azimuth", azimuth < 0 ? azimuth + 360 : azimuth);
    out.put("Mileage", f[3]);
    return SCD_SUCCEED_get();
  }
}
