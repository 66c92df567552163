package com.MxDraw;

/**
 * Stand-in for the MxDraw CAD SDK's layer table record (native drawing engine, not available
 * here): a view of one row of MxFunction's in-memory layer table, by id. Only the members the layer
 * screens call.
 */
public class McDbLayerTableRecord {

  static final class Row {
    String name = "";
    boolean locked;
    boolean off;
  }

  private final Row row;

  public McDbLayerTableRecord(long id) {
    synchronized (MxFunction.layers) {
      int index = (int) id - 1;
      row = index >= 0 && index < MxFunction.layers.size() ? MxFunction.layers.get(index) : new Row();
    }
  }

  public String getName() {
    return row.name;
  }

  public boolean isLocked() {
    return row.locked;
  }

  public boolean isOff() {
    return row.off;
  }

  public void setIsLocked(boolean locked) {
    row.locked = locked;
  }

  public void setIsOff(boolean off) {
    row.off = off;
  }
}
