package com.MxDraw;

import java.util.ArrayList;

/**
 * Stand-in for the MxDraw CAD SDK's function entry (a native drawing engine, not available here).
 * Plain: it keeps the layer table of "the open drawing" in memory; with no drawing engine there is
 * no drawing, so the table starts empty. Only the members the layer screens call.
 */
public class MxFunction {

  static final ArrayList<McDbLayerTableRecord.Row> layers = new ArrayList<McDbLayerTableRecord.Row>();

  /** Ids of the open drawing's layers (empty without a drawing). */
  public static long[] getAllLayer() {
    synchronized (layers) {
      long[] ids = new long[layers.size()];
      for (int i = 0; i < ids.length; i++) {
        ids[i] = i + 1;
      }
      return ids;
    }
  }
}
