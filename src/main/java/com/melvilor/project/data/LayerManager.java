/*
 * Keeps a shared in-memory list of CAD layers and a current layer that mirror CadLayerTable and
 * CadEntityTable in the database ProjectData has open. load() rebuilds the list from the layer
 * rows in ID order, then attaches each layer's entities decoded by toEntity, then picks the
 * current layer by the name SettingManager reports. addLayer, updateLayer and removeLayer change
 * both the database and the BackupManager journal, while save rewrites every layer row. getBounds
 * and draw read only the line and polygon entities of visible layers, for map extents and for
 * rendering.
 */
package com.melvilor.project.data;

import android.content.ContentValues;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvilor.base.ByteUtil;
import com.melvilor.project.backup.BackupManager;
import com.melvilor.project.backup.BackupType;
import com.melvilor.project.backup.CadLayerRecord;
import com.melvilor.project.config.SettingManager;

import java.util.ArrayList;

import cad.drawing.entity.EntityType;
import core.cad.entity.CadEntity;
import core.cad.entity.CadPoint;
import core.cad.entity.CadPolygonEntity;
import core.cad.entity.CadPolylineEntity;
import core.cad.view.MapDrawTransform;
import geo.cad.layer.CadLayerItem;
import geo.cad.layer.LayerImporter;

/**
 * The CAD layers of the open project, kept in its data store (CadLayerTable), and the current
 * layer that new drawing goes to.
 */
public class LayerManager {
	private static LayerManager instance = null;

	/**
	 * Its order follows CadLayerTable IDs after load. The indexes taken by getLayer, removeLayer
	 * and applyLayer are positions in this list, not database IDs.
	 */
	private final ArrayList<CadLayerItem> layers = new ArrayList<>();
	/**
	 * load, addLayer and removeLayer set this whenever the list holds layers. It is null only
	 * after clear or once the last layer is removed.
	 */
	private CadLayerItem currentLayer = null;

	public static LayerManager getInstance() {
		if (instance == null) {
			instance = new LayerManager();
		}
		return instance;
	}

	/** Reads the layers of the open project; the current layer is the one saved by name, else the first. */
	public void load() {
		// Clearing first means that a missing or closed database leaves no layers from the
		// previous project.
		clear();
		SQLiteDatabase db = ProjectData.getInstance().getDatabase();
		if (db == null || !db.isOpen()) {
			return;
		}
		// The column positions 0 to 7 read below follow this SELECT list. ORDER BY ID keeps the
		// list in insertion order.
		try (Cursor cursor = db.rawQuery("SELECT ID, LayerName, LayerColor, LayerVisible, SelectEnable, ConstantWidth, LineStyle, PointConfig FROM CadLayerTable ORDER BY ID", null)) {
			while (cursor.moveToNext()) {
				CadLayerItem layer = new CadLayerItem();
				layer.id = cursor.getLong(0);
				layer.setName(cursor.getString(1));
				layer.setColor(cursor.getInt(2));
				// Booleans are stored as integers, so any nonzero value reads as true.
				layer.setVisible(cursor.getInt(3) != 0);
				layer.setEditable(cursor.getInt(4) != 0);
				layer.setConstantWidth(cursor.getDouble(5));
				layer.setLineStyle(cursor.getShort(6));
				layer.setPointConfig(cursor.getString(7));
				layers.add(layer);
			}
		}
		// Entities are loaded in a second pass with one query per layer. toEntity returns null for
		// other entity kinds, and those are skipped.
		for (CadLayerItem layer : layers) {
			try (Cursor cursor = db.rawQuery("SELECT EntityType, ValueDetails FROM CadEntityTable WHERE LayerID = ? ORDER BY ID", new String[]{String.valueOf(layer.id)})) {
				while (cursor.moveToNext()) {
					CadEntity entity = toEntity(cursor.getInt(0), cursor.getString(1));
					if (entity != null) {
						layer.addEntity(entity);
					}
				}
			}
		}
		// The loop does not stop at a match, so with duplicate names the last one wins. A name
		// that matches no layer, such as "" when none is stored, falls through to the first layer.
		String current = SettingManager.getInstance().getCurrentLayerName();
		for (CadLayerItem layer : layers) {
			if (layer.getName().equals(current)) {
				currentLayer = layer;
			}
		}
		if (currentLayer == null && !layers.isEmpty()) {
			currentLayer = layers.get(0);
		}
	}

	/**
	 * A stored entity: a polyline (EntityType 3) or polygon (5) from its details
	 * "name|code|x,y,z;x,y,z;..." (x east, y north, z height); null for other kinds.
	 */
	static CadEntity toEntity(int entityType, String details) {
		// CadPolygonEntity is assigned to this variable, so it is a CadPolylineEntity and takes
		// the same parsing.
		CadPolylineEntity entity;
		if (entityType == EntityType.ENTITY_TYPE_SHP_POLYGON.getCode()) {
			entity = new CadPolygonEntity();
		} else if (entityType == EntityType.ENTITY_TYPE_SHP_POLYLINE.getCode()) {
			entity = new CadPolylineEntity();
		} else {
			return null;
		}
		// The -1 limit keeps empty fields. For example, "A|B|1,2,3;4,5" gives name A, code B and
		// points (1,2,3) and (4,5,0). A null detail string gives an empty name, an empty code and
		// no points.
		String[] parts = (details == null ? "" : details).split("\\|", -1);
		entity.setName(parts[0]);
		entity.setCode(parts.length > 1 ? parts[1] : "");
		if (parts.length > 2 && !parts[2].isEmpty()) {
			for (String vertex : parts[2].split(";")) {
				String[] xyz = vertex.split(",");
				// A missing z becomes 0. A NumberFormatException or ArrayIndexOutOfBoundsException
				// from a malformed vertex leaves toEntity and load.
				entity.addPoint(new CadPoint(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), xyz.length > 2 ? Double.parseDouble(xyz[2]) : 0));
			}
		}
		// closeRing runs only after every vertex has been added.
		if (entity instanceof CadPolygonEntity) {
			((CadPolygonEntity) entity).closeRing();
		}
		return entity;
	}

	public void clear() {
		layers.clear();
		currentLayer = null;
	}

	/**
	 * ID is left out, so an insert receives the autoincrement key and updates match on ID
	 * separately. The column names are the ones load reads.
	 */
	private static ContentValues toValues(CadLayerItem layer) {
		ContentValues values = new ContentValues();
		values.put("LayerName", layer.getName());
		values.put("LayerColor", layer.getColor());
		values.put("LayerVisible", layer.isVisible());
		values.put("SelectEnable", layer.isEditable());
		values.put("ConstantWidth", layer.getConstantWidth());
		values.put("LineStyle", layer.getLineStyle());
		values.put("PointConfig", layer.getPointConfig());
		return values;
	}

	/** Writes every layer back to the data store. */
	public void save() {
		SQLiteDatabase db = ProjectData.getInstance().getDatabase();
		if (db == null || !db.isOpen()) {
			return;
		}
		// Each row is matched by layer.id, and a layer whose id matches no row changes nothing.
		for (CadLayerItem layer : layers) {
			db.update("CadLayerTable", toValues(layer), "ID = ?", new String[]{String.valueOf(layer.id)});
		}
	}

	public int getLayerCount() {
		return layers.size();
	}

	public CadLayerItem getLayer(int index) {
		// An index out of range gives null instead of throwing.
		return index >= 0 && index < layers.size() ? layers.get(index) : null;
	}

	/** The layer as the change journal keeps it. */
	private static CadLayerRecord toRecord(CadLayerItem layer) {
		// The record carries the same fields as toValues, except PointConfig.
		CadLayerRecord record = new CadLayerRecord();
		record.id = layer.id;
		record.layerName = layer.getName();
		record.layerColor = layer.getColor();
		record.layerVisible = layer.isVisible();
		record.selectEnable = layer.isEditable();
		record.constantWidth = layer.getConstantWidth();
		record.lineStyle = layer.getLineStyle();
		return record;
	}

	public void addLayer(CadLayerItem layer) {
		SQLiteDatabase db = ProjectData.getInstance().getDatabase();
		if (db != null && db.isOpen()) {
			// SQLiteDatabase.insert returns the new row ID, or -1 on failure. The ID is set before
			// toRecord so that the journal entry carries it.
			layer.id = db.insert("CadLayerTable", null, toValues(layer));
			BackupManager.getInstance().writeData(toRecord(layer));
		}
		layers.add(layer);
		// The first layer added to an empty manager becomes current.
		if (currentLayer == null) {
			currentLayer = layer;
		}
	}

	public void updateLayer(CadLayerItem layer) {
		SQLiteDatabase db = ProjectData.getInstance().getDatabase();
		// A layer with a negative id has no stored row, so it is neither written nor journalled.
		if (db != null && db.isOpen() && layer.id >= 0) {
			db.update("CadLayerTable", toValues(layer), "ID = ?", new String[]{String.valueOf(layer.id)});
			BackupManager.getInstance().writeRecord(BackupType.TYPE_BACKUP_CAD_LAYER_UPDATE, toRecord(layer).toBytes());
		}
	}

	/** Removes the layer at that index with its entities; the current layer moves to the first one left. */
	public void removeLayer(int index) {
		CadLayerItem layer = getLayer(index);
		if (layer == null) {
			return;
		}
		// cleanCadLayer deletes the layer's entities and then its row. The journal body is the
		// 8-byte id that ByteUtil.writeLong writes at offset 0.
		if (layer.id >= 0) {
			ProjectData.getInstance().cleanCadLayer(layer.id);
			byte[] body = new byte[8];
			ByteUtil.writeLong(layer.id, body, 0);
			BackupManager.getInstance().writeRecord(BackupType.TYPE_BACKUP_CAD_LAYER_DELETE, body);
		}
		layers.remove(index);
		// Identity comparison means the current layer moves only when it is the one removed.
		if (currentLayer == layer) {
			currentLayer = layers.isEmpty() ? null : layers.get(0);
		}
	}

	public CadLayerItem getCurrentLayer() {
		return currentLayer;
	}

	/** Makes the layer of that name current; it takes the given colour. */
	public void setCurrentLayer(String name, int color) {
		// Names must match exactly, and an unknown name leaves the current layer unchanged. The
		// colour is written and journalled only when it actually differs.
		for (CadLayerItem layer : layers) {
			if (layer.getName().equals(name)) {
				currentLayer = layer;
				if (layer.getColor() != color) {
					layer.setColor(color);
					updateLayer(layer);
				}
				return;
			}
		}
	}

	/** Makes the layer at that index current. */
	public void applyLayer(int index) {
		CadLayerItem layer = getLayer(index);
		if (layer != null) {
			currentLayer = layer;
		}
	}

	/** Adds the layers of a drawing file to the project; a layer whose name is taken already is skipped. */
	public void importLayerFile(String path, LayerImporter.ImportListener listener) {
		// success stays false if reading or adding throws. listener.onFinished is called in either
		// case.
		boolean success = false;
		try {
			listener.onProgress(new java.io.File(path).getName());
			for (CadLayerItem layer : LayerImporter.readLayers(path)) {
				// The check covers layers added earlier in the same import, so a name repeated
				// inside the file keeps only its first layer.
				boolean exists = false;
				for (CadLayerItem item : layers) {
					exists |= item.getName().equals(layer.getName());
				}
				if (!exists) {
					addLayer(layer);
				}
			}
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		listener.onFinished(success);
	}

	/**
	 * Extents (east left/right, north bottom/top) of the visible layers' entities. With hasData the
	 * extents passed in are widened, else replaced. False when neither they nor the layers hold any.
	 */
	public boolean getBounds(double[] left, double[] right, double[] bottom, double[] top, boolean hasData) {
		// Starting from hasData makes the first point widen the given extents rather than replace
		// them. For example, with left 0, right 10 and hasData true, a point at x 12 sets right to
		// 12. The arrays act as one-element output parameters.
		boolean found = hasData;
		for (CadLayerItem layer : layers) {
			if (!layer.isVisible())
				continue;
			for (int i = 0; i < layer.getEntityCount(); i++) {
				CadEntity entity = layer.getEntity(i);
				// Only polyline entities count here, and polygons count as polylines.
				if (!(entity instanceof CadPolylineEntity))
					continue;
				CadPolylineEntity polyline = (CadPolylineEntity) entity;
				for (int k = 0; k < polyline.getPointCount(); k++) {
					CadPoint point = polyline.getPoint(k);
					if (!found) {
						left[0] = right[0] = point.x;
						bottom[0] = top[0] = point.y;
						found = true;
					} else {
						left[0] = Math.min(left[0], point.x);
						right[0] = Math.max(right[0], point.x);
						bottom[0] = Math.min(bottom[0], point.y);
						top[0] = Math.max(top[0], point.y);
					}
				}
			}
		}
		return found;
	}

	/** Draws the visible layers' lines and polygons in their layer colours. */
	public void draw(Canvas canvas, MapDrawTransform transform, float symbolScale) {
		// One Paint serves every layer, with its colour reset per layer and a stroke width equal
		// to symbolScale.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(symbolScale);
		for (CadLayerItem layer : layers) {
			if (!layer.isVisible())
				continue;
			paint.setColor(layer.getColor());
			for (int i = 0; i < layer.getEntityCount(); i++) {
				CadEntity entity = layer.getEntity(i);
				// An entity with fewer than two points would give no segment, so it is skipped.
				if (!(entity instanceof CadPolylineEntity) || ((CadPolylineEntity) entity).getPointCount() < 2)
					continue;
				CadPolylineEntity polyline = (CadPolylineEntity) entity;
				Path path = new Path();
				for (int k = 0; k < polyline.getPointCount(); k++) {
					CadPoint point = polyline.getPoint(k);
					if (k == 0)
						path.moveTo(transform.toScreenX(point.x), transform.toScreenY(point.y));
					else
						path.lineTo(transform.toScreenX(point.x), transform.toScreenY(point.y));
				}
				// A closed entity's path gets a final segment back to its first point.
				if (polyline.isClosed())
					path.close();
				canvas.drawPath(path, paint);
			}
		}
	}
}
