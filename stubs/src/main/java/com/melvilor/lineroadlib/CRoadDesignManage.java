/*
 * Keeps the design rows in memory and derives the centerline from them lazily. Each alignment
 * edit, as well as setDesignType, setStartMileage, copyFrom and fromText, calls changed(), which
 * drops the cached pieces. The next geometry call then rebuilds them from the rows that designType
 * selects. With intersection points the rebuild replaces startMileage with the first row's
 * mileage, which is why getStartMileage builds the pieces before answering. getPosition finds the
 * piece that holds a mileage. getMileageOffset samples the whole centerline and then refines the
 * foot point along the local tangent. The node, height and length queries build on these two.
 */
package com.melvilor.lineroadlib;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the road/line library's (native, not available here) road design: its parameters,
 * the horizontal alignment given by one of three methods (element rows, intersection points,
 * coordinate list), superelevation, widening and side-slope rows, and the geometry the stake-out
 * needs. Written in Java from the survey screens' calls.
 *
 * Geometry: the centerline is a chain of pieces whose curvature changes linearly along each piece
 * (0 = line, constant = arc, linear = spiral; positive turns right, azimuths are degrees clockwise
 * from north). Points on lines and arcs are in closed form; on spirals the direction is integrated
 * along the piece (Simpson's rule).
 * Intersection points get entry spiral, arc and exit spiral with the usual clothoid shift
 * p = L²/24R − L⁴/2688R³ and tangent extension q = L/2 − L³/240R².
 */
public class CRoadDesignManage {

  protected String designName = "";
  protected DesignType designType = DesignType.DESIGN_TYPE_ELEMENT;
  protected String startStation = "";
  protected double startMileage = 0.0;
  protected double interval = 20.0;
  protected double offset = 0.0;
  protected double elevation = 0.0;
  protected double slope = 0.0;
  protected int direction = 0;
  protected int version = 1;

  protected final ArrayList<tagElementItem> elements = new ArrayList<tagElementItem>();
  protected final ArrayList<tagIntersectItem> intersects = new ArrayList<tagIntersectItem>();
  protected final ArrayList<tagCoordinateItem> coordinates = new ArrayList<tagCoordinateItem>();
  protected final ArrayList<tagSuperHighItem> superHighItems = new ArrayList<tagSuperHighItem>();
  protected final ArrayList<tagSuperWidenItem> superWidenItems = new ArrayList<tagSuperWidenItem>();
  @SuppressWarnings("unchecked")
  protected final ArrayList<tagSlopeCrossSectionItem>[] slopeItems = new ArrayList[] {
      new ArrayList<tagSlopeCrossSectionItem>(), new ArrayList<tagSlopeCrossSectionItem>(),
      new ArrayList<tagSlopeCrossSectionItem>(), new ArrayList<tagSlopeCrossSectionItem>()};

  /** One piece of the centerline. */
  private static final class Piece {
    double n;
    double e;
    double azimuth; // radians
    double k0;
    double k1;
    double length;
    double mileage;

    double azimuthAt(double s) {
      return azimuth + k0 * s + (k1 - k0) * s * s / (2.0 * length);
    }

    double[] pointAt(double s) {
      if (s <= 0 || length <= 0) {
        return new double[] {n, e};
      }
      if (k0 == k1) {
        // line or arc: closed form
        if (Math.abs(k0) < 1e-12) {
          return new double[] {n + s * Math.cos(azimuth), e + s * Math.sin(azimuth)};
        }
        double end = azimuth + k0 * s;
        return new double[] {n + (Math.sin(end) - Math.sin(azimuth)) / k0, e + (Math.cos(azimuth) - Math.cos(end)) / k0};
      }
      int steps = Math.max(16, (int) Math.ceil(s / 2.0));
      if (steps % 2 == 1) {
        steps++;
      }
      double h = s / steps;
      double sumN = 0;
      double sumE = 0;
      for (int i = 0; i <= steps; i++) {
        double w = (i == 0 || i == steps) ? 1 : (i % 2 == 1 ? 4 : 2);
        double a = azimuthAt(i * h);
        sumN += w * Math.cos(a);
        sumE += w * Math.sin(a);
      }
      return new double[] {n + sumN * h / 3.0, e + sumE * h / 3.0};
    }
  }

  private ArrayList<Piece> pieces = null;

  // ------------------------------------------------------------ parameters

  public String getDesignName() { return designName; }
  public void setDesignName(String value) { designName = value == null ? "" : value; }
  public DesignType getDesignType() { return designType; }
  public void setDesignType(DesignType value) { designType = value; changed(); }
  public String getStartStation() { return startStation; }
  public void setStartStation(String value) { startStation = value == null ? "" : value; }
  public double getStartMileage() { pieces(); return startMileage; }
  public void setStartMileage(double value) { startMileage = value; changed(); }
  public double getEndMileage() { return getStartMileage() + getLength(); }
  public double getInterval() { return interval; }
  public void setInterval(double value) { interval = value; }
  public double getOffset() { return offset; }
  public void setOffset(double value) { offset = value; }
  public double getElevation() { return elevation; }
  public void setElevation(double value) { elevation = value; }
  public double getSlope() { return slope; }
  public void setSlope(double value) { slope = value; }
  public int getDirection() { return direction; }
  public void setDirection(int value) { direction = value; }
  public int getVersion() { return version; }
  public void setVersion(int value) { version = value; }

  public double getLength() {
    double length = 0;
    for (Piece piece : pieces()) {
      length += piece.length;
    }
    return length;
  }

  public void copyFrom(CRoadDesignManage from) {
    if (from == this) {
      return;
    }
    designName = from.designName;
    designType = from.designType;
    startStation = from.startStation;
    startMileage = from.startMileage;
    interval = from.interval;
    offset = from.offset;
    elevation = from.elevation;
    slope = from.slope;
    direction = from.direction;
    version = from.version;
    elements.clear();
    for (tagElementItem item : from.elements) {
      tagElementItem copy = new tagElementItem();
      copy.set(item);
      elements.add(copy);
    }
    intersects.clear();
    for (tagIntersectItem item : from.intersects) {
      tagIntersectItem copy = new tagIntersectItem();
      copy.set(item);
      intersects.add(copy);
    }
    coordinates.clear();
    for (tagCoordinateItem item : from.coordinates) {
      tagCoordinateItem copy = new tagCoordinateItem();
      copy.set(item);
      coordinates.add(copy);
    }
    superHighItems.clear();
    for (tagSuperHighItem item : from.superHighItems) {
      tagSuperHighItem copy = new tagSuperHighItem();
      copy.fromString(item.toString());
      superHighItems.add(copy);
    }
    superWidenItems.clear();
    for (tagSuperWidenItem item : from.superWidenItems) {
      tagSuperWidenItem copy = new tagSuperWidenItem();
      copy.fromString(item.toString());
      superWidenItems.add(copy);
    }
    for (int i = 0; i < slopeItems.length; i++) {
      slopeItems[i].clear();
      for (tagSlopeCrossSectionItem item : from.slopeItems[i]) {
        tagSlopeCrossSectionItem copy = new tagSlopeCrossSectionItem();
        copy.set(item);
        slopeItems[i].add(copy);
      }
    }
    changed();
  }

  /** Empties the design. */
  public void clear() {
    copyFrom(new CRoadDesignManage());
  }

  // ------------------------------------------------------------ text form

  /** The design as text lines (key=value), as a road file keeps it. */
  public String toText() {
    StringBuilder b = new StringBuilder();
    b.append("name=").append(designName.replace('\n', ' ')).append('\n');
    b.append("type=").append(designType.getCode()).append('\n');
    b.append("station=").append(startStation.replace('\n', ' ')).append('\n');
    b.append("start=").append(startMileage).append('\n');
    b.append("interval=").append(interval).append('\n');
    b.append("offset=").append(offset).append('\n');
    b.append("elevation=").append(elevation).append('\n');
    b.append("slope=").append(slope).append('\n');
    b.append("direction=").append(direction).append('\n');
    b.append("version=").append(version).append('\n');
    for (tagElementItem item : elements) b.append("E=").append(item).append('\n');
    for (tagIntersectItem item : intersects) b.append("I=").append(item).append('\n');
    for (tagCoordinateItem item : coordinates) b.append("C=").append(item).append('\n');
    for (tagSuperHighItem item : superHighItems) b.append("SH=").append(item).append('\n');
    for (tagSuperWidenItem item : superWidenItems) b.append("SW=").append(item).append('\n');
    for (int i = 0; i < slopeItems.length; i++) {
      for (tagSlopeCrossSectionItem item : slopeItems[i]) b.append("S").append(i).append('=').append(item).append('\n');
    }
    return b.toString();
  }

  /** Reads the text form of toText into this (emptied) design. */
  public void fromText(String text) {
    clear();
    for (String line : text.split("\n")) {
      int equals = line.indexOf('=');
      if (equals <= 0) {
        continue;
      }
      String key = line.substring(0, equals).trim();
      String value = line.substring(equals + 1);
      switch (key) {
        case "name": designName = value; break;
        case "type": designType = DesignType.fromCode((int) ItemText.number(value)); break;
        case "station": startStation = value; break;
        case "start": startMileage = ItemText.number(value); break;
        case "interval": interval = ItemText.number(value); break;
        case "offset": offset = ItemText.number(value); break;
        case "elevation": elevation = ItemText.number(value); break;
        case "slope": slope = ItemText.number(value); break;
        case "direction": direction = (int) ItemText.number(value); break;
        case "version": version = (int) ItemText.number(value); break;
        case "E": { tagElementItem item = new tagElementItem(); item.fromString(value); elements.add(item); break; }
        case "I": { tagIntersectItem item = new tagIntersectItem(); item.fromString(value); intersects.add(item); break; }
        case "C": { tagCoordinateItem item = new tagCoordinateItem(); item.fromString(value); coordinates.add(item); break; }
        case "SH": { tagSuperHighItem item = new tagSuperHighItem(); item.fromString(value); superHighItems.add(item); break; }
        case "SW": { tagSuperWidenItem item = new tagSuperWidenItem(); item.fromString(value); superWidenItems.add(item); break; }
        default:
          if (key.length() == 2 && key.charAt(0) == 'S' && key.charAt(1) >= '0' && key.charAt(1) <= '3') {
            tagSlopeCrossSectionItem item = new tagSlopeCrossSectionItem();
            item.fromString(value);
            slopeItems[key.charAt(1) - '0'].add(item);
          }
          break;
      }
    }
    changed();
  }

  // ------------------------------------------------------------ alignment rows

  private static <T> void insert(List<T> list, T item, int position) {
    if (position < 0 || position >= list.size()) {
      list.add(item);
    } else {
      list.add(position, item);
    }
  }

  public int getElementCount() { return elements.size(); }

  public void getElementItem(int index, tagElementItem item) {
    item.set(elements.get(index));
  }

  public void insertElementItem(tagElementItem item, int position) {
    tagElementItem copy = new tagElementItem();
    copy.set(item);
    insert(elements, copy, position);
    changed();
  }

  public void setElementItem(int index, tagElementItem item) {
    elements.get(index).set(item);
    changed();
  }

  public void removeElementItem(int index) {
    elements.remove(index);
    changed();
  }

  /** Azimuth (degrees) at the end of element row index. */
  public double getElementAzimuth(int index) {
    if (designType != DesignType.DESIGN_TYPE_ELEMENT || index < 0 || index >= elements.size()) {
      return 0.0;
    }
    if (index == 0) {
      return elements.get(0).azimuth;
    }
    List<Piece> list = pieces();
    if (index - 1 >= list.size()) {
      return 0.0;
    }
    Piece piece = list.get(index - 1);
    return normalize(Math.toDegrees(piece.azimuthAt(piece.length)));
  }

  /** Writes each element row's start azimuth from the alignment that row 0 starts. */
  public void resetElementAzimuth() {
    for (int i = 1; i < elements.size(); i++) {
      elements.get(i).azimuth = getElementAzimuth(i - 1);
    }
    changed();
  }

  public int getIntersectCount() { return intersects.size(); }

  public void getIntersectItem(int index, tagIntersectItem item) {
    item.set(intersects.get(index));
  }

  public void insertIntersectItem(tagIntersectItem item, int position) {
    tagIntersectItem copy = new tagIntersectItem();
    copy.set(item);
    insert(intersects, copy, position);
    changed();
  }

  public void setIntersectItem(int index, tagIntersectItem item) {
    intersects.get(index).set(item);
    changed();
  }

  public void removeIntersectItem(int index) {
    intersects.remove(index);
    changed();
  }

  public int getCoordinateCount() { return coordinates.size(); }

  public void getCoordinateItem(int index, tagCoordinateItem item) {
    item.set(coordinates.get(index));
  }

  public void insertCoordinateItem(tagCoordinateItem item, int position) {
    tagCoordinateItem copy = new tagCoordinateItem();
    copy.set(item);
    insert(coordinates, copy, position);
    changed();
  }

  public void setCoordinateItem(int index, tagCoordinateItem item) {
    coordinates.get(index).set(item);
    changed();
  }

  public void removeCoordinateItem(int index) {
    coordinates.remove(index);
    changed();
  }

  // ------------------------------------------------------------ cross-section rows

  public ArrayList<tagSuperHighItem> getSuperHighItems() {
    return new ArrayList<tagSuperHighItem>(superHighItems);
  }

  public void setSuperHighItems(List<tagSuperHighItem> items) {
    superHighItems.clear();
    superHighItems.addAll(items);
  }

  public ArrayList<tagSuperWidenItem> getSuperWidenItems() {
    return new ArrayList<tagSuperWidenItem>(superWidenItems);
  }

  public void setSuperWidenItems(List<tagSuperWidenItem> items) {
    superWidenItems.clear();
    superWidenItems.addAll(items);
  }

  private ArrayList<tagSlopeCrossSectionItem> slopeList(boolean right, boolean fill) {
    return slopeItems[(right ? 2 : 0) + (fill ? 1 : 0)];
  }

  public int getSlopeCrossSectionCount(boolean right, boolean fill) {
    return slopeList(right, fill).size();
  }

  public void getSlopeCrossSectionItem(boolean right, boolean fill, int index, tagSlopeCrossSectionItem item) {
    item.set(slopeList(right, fill).get(index));
  }

  public void insertSlopeCrossSectionItem(boolean right, boolean fill, tagSlopeCrossSectionItem item, int position) {
    tagSlopeCrossSectionItem copy = new tagSlopeCrossSectionItem();
    copy.set(item);
    insert(slopeList(right, fill), copy, position);
  }

  public void setSlopeCrossSectionItem(boolean right, boolean fill, int index, tagSlopeCrossSectionItem item) {
    slopeList(right, fill).get(index).set(item);
  }

  public void removeSlopeCrossSectionItem(boolean right, boolean fill, int index) {
    slopeList(right, fill).remove(index);
  }

  // ------------------------------------------------------------ key nodes

  /** Key nodes: the start of every piece and the end of the road. */
  public int getNodeCount() {
    int count = pieces().size();
    return count == 0 ? 0 : count + 1;
  }

  public void getNode(int index, tagStakeNode node) {
    List<Piece> list = pieces();
    double mileage = index < list.size() ? list.get(index).mileage : getEndMileage();
    double[] point = new double[3];
    getPosition(mileage, 0.0, point);
    node.setAll(formatMileage(mileage), point[0], point[1], getDesignHeight(mileage, 0.0), mileage);
  }

  /** "K1+234.500" for 1234.5. */
  public static String formatMileage(double mileage) {
    long millimetres = Math.round(Math.abs(mileage) * 1000.0);
    long km = millimetres / 1000000;
    double metres = (millimetres % 1000000) / 1000.0;
    return String.format(java.util.Locale.US, "%sK%d+%07.3f", mileage < 0 ? "-" : "", km, metres);
  }

  // ------------------------------------------------------------ geometry

  /**
   * North, east and the centerline azimuth (degrees) at a mileage and offset (right positive).
   * False when the mileage lies off the road.
   */
  public boolean getPosition(double mileage, double offsetValue, double[] result) {
    List<Piece> list = pieces();
    if (list.isEmpty()) {
      return false;
    }
    double end = getEndMileage();
    if (mileage < startMileage - 1e-6 || mileage > end + 1e-6) {
      return false;
    }
    Piece piece = list.get(list.size() - 1);
    for (Piece p : list) {
      if (mileage <= p.mileage + p.length + 1e-9) {
        piece = p;
        break;
      }
    }
    double s = Math.max(0.0, Math.min(piece.length, mileage - piece.mileage));
    double[] point = piece.pointAt(s);
    double azimuth = piece.azimuthAt(s);
    result[0] = point[0] - offsetValue * Math.sin(azimuth);
    result[1] = point[1] + offsetValue * Math.cos(azimuth);
    result[2] = normalize(Math.toDegrees(azimuth));
    return true;
  }

  /**
   * Mileage and offset (right positive) of a point. False when the point is not beside the road
   * (its foot would lie before the start or after the end).
   */
  public boolean getMileageOffset(double north, double east, double[] result) {
    List<Piece> list = pieces();
    if (list.isEmpty()) {
      return false;
    }
    double length = getLength();
    int samples = Math.max(200, (int) Math.ceil(length));
    double best = Double.MAX_VALUE;
    double bestS = 0;
    double[] position = new double[3];
    for (int i = 0; i <= samples; i++) {
      double s = length * i / samples;
      getPosition(startMileage + s, 0.0, position);
      double d = Math.hypot(north - position[0], east - position[1]);
      if (d < best) {
        best = d;
        bestS = s;
      }
    }
    double along = 0;
    double across = 0;
    for (int iteration = 0; iteration < 20; iteration++) {
      getPosition(startMileage + bestS, 0.0, position);
      double a = Math.toRadians(position[2]);
      along = (north - position[0]) * Math.cos(a) + (east - position[1]) * Math.sin(a);
      across = -(north - position[0]) * Math.sin(a) + (east - position[1]) * Math.cos(a);
      double next = Math.max(0.0, Math.min(length, bestS + along));
      if (Math.abs(next - bestS) < 1e-7) {
        bestS = next;
        break;
      }
      bestS = next;
    }
    result[0] = startMileage + bestS;
    result[1] = across;
    return Math.abs(along) < 1e-3;
  }

  /**
   * Design height: the start elevation plus the grade (percent) times the distance from the start,
   * plus the cross slope (percent) of the offset's side times the offset, the cross slopes
   * interpolated between superelevation rows.
   */
  public double getDesignHeight(double mileage, double offsetValue) {
    double height = elevation + slope / 100.0 * (mileage - startMileage);
    if (offsetValue != 0.0 && !superHighItems.isEmpty()) {
      tagSuperHighItem before = null;
      tagSuperHighItem after = null;
      for (tagSuperHighItem item : superHighItems) {
        if (item.mileage <= mileage && (before == null || item.mileage >= before.mileage)) {
          before = item;
        }
        if (item.mileage >= mileage && (after == null || item.mileage <= after.mileage)) {
          after = item;
        }
      }
      if (before == null) {
        before = after;
      }
      if (after == null) {
        after = before;
      }
      double t = after.mileage > before.mileage ? (mileage - before.mileage) / (after.mileage - before.mileage) : 0.0;
      double left = before.leftSlope + t * (after.leftSlope - before.leftSlope);
      double right = before.rightSlope + t * (after.rightSlope - before.rightSlope);
      height += Math.abs(offsetValue) * (offsetValue < 0 ? left : right) / 100.0;
    }
    return height;
  }

  // ------------------------------------------------------------ alignment pieces

  private void changed() {
    pieces = null;
  }

  private static double normalize(double degrees) {
    double value = degrees % 360.0;
    return value < 0 ? value + 360.0 : value;
  }

  private List<Piece> pieces() {
    if (pieces == null) {
      pieces = new ArrayList<Piece>();
      switch (designType) {
        case DESIGN_TYPE_ELEMENT:
          buildElements();
          break;
        case DESIGN_TYPE_INTERSECT:
          buildIntersects();
          break;
        case DESIGN_TYPE_COORDINATE:
          buildCoordinates();
          break;
        default:
          break;
      }
    }
    return pieces;
  }

  private Piece add(double n, double e, double azimuth, double k0, double k1, double length) {
    Piece piece = new Piece();
    piece.n = n;
    piece.e = e;
    piece.azimuth = azimuth;
    piece.k0 = k0;
    piece.k1 = k1;
    piece.length = length;
    double mileage = startMileage;
    for (Piece p : pieces) {
      mileage += p.length;
    }
    piece.mileage = mileage;
    pieces.add(piece);
    return piece;
  }

  private static double curvature(double radius, boolean right) {
    if (radius <= 0) {
      return 0.0;
    }
    return (right ? 1.0 : -1.0) / radius;
  }

  private void buildElements() {
    if (elements.isEmpty()) {
      return;
    }
    tagElementItem start = elements.get(0);
    double n = start.north;
    double e = start.east;
    double azimuth = Math.toRadians(start.azimuth);
    for (int i = 1; i < elements.size(); i++) {
      tagElementItem item = elements.get(i);
      if (item.length <= 0) {
        continue;
      }
      double k0;
      double k1;
      switch (item.type) {
        case tagElementItem.TYPE_ARC:
          k0 = k1 = curvature(item.startRadius > 0 ? item.startRadius : item.endRadius, item.right);
          break;
        case tagElementItem.TYPE_SPIRAL:
          k0 = curvature(item.startRadius, item.right);
          k1 = curvature(item.endRadius, item.right);
          break;
        default:
          k0 = k1 = 0.0;
          break;
      }
      Piece piece = add(n, e, azimuth, k0, k1, item.length);
      double[] end = piece.pointAt(piece.length);
      n = end[0];
      e = end[1];
      azimuth = piece.azimuthAt(piece.length);
    }
  }

  private void line(double n1, double e1, double n2, double e2) {
    double length = Math.hypot(n2 - n1, e2 - e1);
    if (length > 1e-9) {
      add(n1, e1, Math.atan2(e2 - e1, n2 - n1), 0.0, 0.0, length);
    }
  }

  private void buildIntersects() {
    if (intersects.size() < 2) {
      return;
    }
    // the first row gives the start mileage
    startMileage = intersects.get(0).mileage;
    double n = intersects.get(0).north;
    double e = intersects.get(0).east;
    for (int i = 1; i < intersects.size() - 1; i++) {
      tagIntersectItem previous = intersects.get(i - 1);
      tagIntersectItem point = intersects.get(i);
      tagIntersectItem next = intersects.get(i + 1);
      double azIn = Math.atan2(point.east - previous.east, point.north - previous.north);
      double azOut = Math.atan2(next.east - point.east, next.north - point.north);
      double delta = azOut - azIn;
      while (delta > Math.PI) {
        delta -= 2 * Math.PI;
      }
      while (delta < -Math.PI) {
        delta += 2 * Math.PI;
      }
      double r = point.radius;
      double abs = Math.abs(delta);
      if (r <= 0 || abs < 1e-9) {
        line(n, e, point.north, point.east);
        n = point.north;
        e = point.east;
        continue;
      }
      double l1 = Math.max(0.0, point.spiralIn);
      double l2 = Math.max(0.0, point.spiralOut);
      double p1 = l1 * l1 / (24 * r) - Math.pow(l1, 4) / (2688 * Math.pow(r, 3));
      double p2 = l2 * l2 / (24 * r) - Math.pow(l2, 4) / (2688 * Math.pow(r, 3));
      double q1 = l1 / 2 - Math.pow(l1, 3) / (240 * r * r);
      double q2 = l2 / 2 - Math.pow(l2, 3) / (240 * r * r);
      double t1 = (r + p2) / Math.sin(abs) - (r + p1) / Math.tan(abs) + q1;
      double t2 = (r + p1) / Math.sin(abs) - (r + p2) / Math.tan(abs) + q2;
      double arc = r * abs - (l1 + l2) / 2.0;
      boolean right = delta > 0;
      double tsN = point.north - t1 * Math.cos(azIn);
      double tsE = point.east - t1 * Math.sin(azIn);
      line(n, e, tsN, tsE);
      double k = curvature(r, right);
      double az = azIn;
      double cn = tsN;
      double ce = tsE;
      double[][] parts = {{0.0, k, l1}, {k, k, Math.max(0.0, arc)}, {k, 0.0, l2}};
      for (double[] part : parts) {
        if (part[2] <= 1e-9) {
          continue;
        }
        Piece piece = add(cn, ce, az, part[0], part[1], part[2]);
        double[] end = piece.pointAt(piece.length);
        cn = end[0];
        ce = end[1];
        az = piece.azimuthAt(piece.length);
      }
      n = point.north + t2 * Math.cos(azOut);
      e = point.east + t2 * Math.sin(azOut);
    }
    tagIntersectItem last = intersects.get(intersects.size() - 1);
    line(n, e, last.north, last.east);
  }

  private void buildCoordinates() {
    for (int i = 1; i < coordinates.size(); i++) {
      tagCoordinateItem a = coordinates.get(i - 1);
      tagCoordinateItem b = coordinates.get(i);
      line(a.north, a.east, b.north, b.east);
    }
  }
}
