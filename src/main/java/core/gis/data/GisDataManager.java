/*
 * Keeps every GIS layer with its entity collection, in the order the layers were added, inside one
 * lazily created shared instance, and runs imports into that store and exports out of it. Every
 * export starts from exportSet, which narrows the store to the selection given by
 * setSelectedEntities or else takes all of it; the text and both spreadsheet exports share the
 * rows built by tableRows. importShapefile reads a .shp with its .dbf and .prj and appends the
 * result as a new layer, which becomes current when no layer is current yet. All state lives in
 * plain instance fields with no synchronization.
 */
package core.gis.data;

import cad.drawing.entity.EntityType;

import com.map.shapelib.CDbfWriter;
import com.melvilor.project.format.FormatSeparator;
import com.melvilor.project.format.sheet.SpreadsheetWriter;
import com.melvilor.project.format.writer.XmlFileWriter;

import core.cad.projection.ProjectionFiles;
import core.gis.data.entity.GisEntity;
import core.gis.data.entity.GisEntityCollection;
import core.gis.data.layer.GisLayer;
import core.shapefile.io.ShapeFileBuilder;
import core.shapefile.io.ShapePart;
import core.shapefile.io.ShapePoint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * The GIS layers of the session and their entities: the active layer, the selection an export
 * works on, shapefile import, and export to CAD (DXF), text/CSV, XLS, XLSX, shapefile (grid or
 * WGS84), KML and KMZ.
 */
public class GisDataManager {
	private static GisDataManager instance = null;

	/**
	 * A LinkedHashMap keeps insertion order, so a layer's index in getLayer and its place in every
	 * export follow the order in which layers were added.
	 */
	private final LinkedHashMap<GisLayer, GisEntityCollection> layers = new LinkedHashMap<>();
	private GisLayer currentLayer = null;
	/**
	 * -1 and null together mean no selection; exportSet applies a selection only when the index
	 * finds a layer and the list is non-null.
	 */
	private int selectedLayerIndex = -1;
	private ArrayList<Long> selectedEntityIndexes = null;

	public static GisDataManager getInstance() {
		if (instance == null) {
			instance = new GisDataManager();
		}
		return instance;
	}

	public int getLayerCount() {
		return layers.size();
	}

	public GisLayer getLayer(int index) {
		// Builds a new list of the keys on each call; any out-of-range index, -1 included, gives
		// null, which is how exportSet detects that no layer is selected.
		return index >= 0 && index < layers.size() ? new ArrayList<>(layers.keySet()).get(index) : null;
	}

	public GisLayer getCurrentLayer() {
		return currentLayer;
	}

	public void setActiveLayer(GisLayer layer) {
		// Layers that are not in the map are ignored, so currentLayer is always a stored layer or
		// null.
		if (layers.containsKey(layer)) {
			currentLayer = layer;
		}
	}

	public GisEntityCollection getEntityCollection(GisLayer layer) {
		// A null or unknown layer gives null, and the add and remove methods then do nothing.
		return layer == null ? null : layers.get(layer);
	}

	public void addEntity(GisLayer layer, GisEntity entity) {
		GisEntityCollection collection = getEntityCollection(layer);
		if (collection != null) {
			collection.add(entity);
		}
	}

	public void removeEntity(GisLayer layer, GisEntity entity) {
		GisEntityCollection collection = getEntityCollection(layer);
		if (collection != null) {
			collection.remove(entity);
		}
	}

	public void removeAllEntities(GisLayer layer) {
		GisEntityCollection collection = getEntityCollection(layer);
		if (collection != null) {
			collection.clear();
		}
	}

	/** The entities (collection indexes) of one layer that an export works on; -1 and null: every layer, every entity. */
	public void setSelectedEntities(int layerIndex, ArrayList<Long> entityIndexes) {
		// The list is stored as passed, not copied, so later changes the caller makes to it reach
		// the next export.
		selectedLayerIndex = layerIndex;
		selectedEntityIndexes = entityIndexes;
	}

	/** The layers an export writes, each with its entities: the selection, else everything. */
	private LinkedHashMap<GisLayer, ArrayList<GisEntity>> exportSet() {
		LinkedHashMap<GisLayer, ArrayList<GisEntity>> set = new LinkedHashMap<>();
		// With 3 layers and an index of 5, getLayer gives null and the export falls through to
		// every entity of every layer.
		GisLayer selectedLayer = getLayer(selectedLayerIndex);
		if (selectedLayer != null && selectedEntityIndexes != null) {
			ArrayList<GisEntity> list = new ArrayList<>();
			GisEntityCollection collection = layers.get(selectedLayer);
			for (Long index : selectedEntityIndexes) {
				// Indexes for which getEntity gives null are dropped, so the list can be shorter
				// than the selection.
				GisEntity entity = collection.getEntity(index.intValue());
				if (entity != null) {
					list.add(entity);
				}
			}
			// Only the selected layer enters the set, so a selection always exports a single
			// layer.
			set.put(selectedLayer, list);
			return set;
		}
		for (GisLayer layer : layers.keySet()) {
			ArrayList<GisEntity> list = new ArrayList<>();
			GisEntityCollection collection = layers.get(layer);
			for (int i = 0; i < collection.size(); i++) {
				list.add(collection.getEntity(i));
			}
			set.put(layer, list);
		}
		return set;
	}

	private static String number(double value, int decimals) {
		// Locale.ENGLISH keeps the decimal point as '.' whatever the device locale; number(1.5, 4)
		// gives "1.5000".
		return String.format(Locale.ENGLISH, "%." + decimals + "f", value);
	}

	/** Table rows of an export: a header per layer, then one row per vertex. */
	private ArrayList<ArrayList<String>> tableRows(boolean exportBlh, boolean exportNeh) {
		// Each layer gets its own header row before its data, so a multi-layer table holds several
		// header lines. Every vertex is a row that repeats the entity's name, code and attributes,
		// numbered from 1; missing coordinates become empty cells so the columns stay aligned with
		// the header.
		ArrayList<ArrayList<String>> rows = new ArrayList<>();
		LinkedHashMap<GisLayer, ArrayList<GisEntity>> set = exportSet();
		for (GisLayer layer : set.keySet()) {
			ArrayList<String> header = new ArrayList<>();
			header.add("Layer");
			header.add("Name");
			header.add("Code");
			header.add("Vertex");
			if (exportBlh) {
				header.add("B");
				header.add("L");
				header.add("H");
			}
			if (exportNeh) {
				header.add("N");
				header.add("E");
				header.add("h");
			}
			header.addAll(layer.getFieldNames());
			rows.add(header);
			for (GisEntity entity : set.get(layer)) {
				for (int v = 0; v < entity.vertices.size(); v++) {
					GisEntity.Vertex vertex = entity.vertices.get(v);
					ArrayList<String> row = new ArrayList<>();
					row.add(layer.getName());
					row.add(entity.name);
					row.add(entity.code);
					row.add(String.valueOf(v + 1));
					if (exportBlh) {
						// B and L are latitude and longitude with 10 decimals; heights and grid
						// values carry 4.
						row.add(vertex.hasBlh ? number(vertex.latitude, 10) : "");
						row.add(vertex.hasBlh ? number(vertex.longitude, 10) : "");
						row.add(vertex.hasBlh ? number(vertex.altitude, 4) : "");
					}
					if (exportNeh) {
						row.add(vertex.hasGrid ? number(vertex.north, 4) : "");
						row.add(vertex.hasGrid ? number(vertex.east, 4) : "");
						row.add(vertex.hasGrid ? number(vertex.height, 4) : "");
					}
					row.addAll(entity.attributeValues);
					rows.add(row);
				}
			}
		}
		return rows;
	}

	public boolean exportText(String path, ArrayList<String> encryptFilePathList, String key, FormatSeparator separator, boolean exportBlh, boolean exportNeh) {
		String split = separator.getSeparatorString();
		// The rows are written as UTF-8 with CRLF line ends, and the separator is placed between
		// the cells without quoting.
		try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8))) {
			for (ArrayList<String> row : tableRows(exportBlh, exportNeh)) {
				writer.print(String.join(split, row) + "\r\n");
			}
			// PrintWriter does not throw on write failures, so checkError is the only way a failed
			// write turns into false; the catch only covers opening the file.
			return !writer.checkError();
		} catch (IOException e) {
			return false;
		}
	}

	public boolean exportExcel(String path, String key, boolean exportBlh, boolean exportNeh) {
		WritableWorkbook workbook = null;
		try {
			// Writes an .xls workbook with one sheet; every cell, numbers included, is written as
			// a text Label.
			workbook = Workbook.createWorkbook(new File(path));
			WritableSheet sheet = workbook.createSheet("GIS", 0);
			ArrayList<ArrayList<String>> rows = tableRows(exportBlh, exportNeh);
			for (int r = 0; r < rows.size(); r++) {
				for (int c = 0; c < rows.get(r).size(); c++) {
					// Label takes the column first and then the row.
					sheet.addCell(new Label(c, r, rows.get(r).get(c)));
				}
			}
			workbook.write();
			workbook.close();
			return true;
		} catch (Exception e) {
			// On any exception the workbook is closed as far as possible and false is returned.
			if (workbook != null) {
				try {
					workbook.close();
				} catch (Exception ignored) {
				}
			}
			return false;
		}
	}

	public boolean exportExcelXlsx(String path, boolean exportBlh, boolean exportNeh) {
		SpreadsheetWriter writer = null;
		try {
			writer = new SpreadsheetWriter();
			writer.open(path);
			writer.createSheet("GIS");
			ArrayList<ArrayList<String>> rows = tableRows(exportBlh, exportNeh);
			for (int r = 0; r < rows.size(); r++) {
				for (int c = 0; c < rows.get(r).size(); c++) {
					// Here the row comes first and then the column, the reverse of Label above.
					writer.setCell(r, c, rows.get(r).get(c));
				}
			}
			writer.close();
			return true;
		} catch (IOException e) {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception ignored) {
				}
			}
			return false;
		}
	}

	private static String basePath(String path, String extension) {
		// Strips the extension when the lowercased path ends with it: "a/B.SHP" with ".shp" gives
		// "a/B"; a path without the extension comes back unchanged.
		return path.toLowerCase().endsWith(extension) ? path.substring(0, path.length() - extension.length()) : path;
	}

	/**
	 * One shapefile (.shp, .shx, .dbf) per layer, with Z; several layers get the layer name after
	 * the file name. exportBlh writes WGS84 longitude/latitude, else grid east/north; the .prj names
	 * WGS84 or the project's coordinate system.
	 */
	public boolean exportShapefile(String path, ArrayList<String> encryptFilePathList, String key, boolean exportBlh) {
		LinkedHashMap<GisLayer, ArrayList<GisEntity>> set = exportSet();
		String base = basePath(path, ".shp");
		CDbfWriter dbfWriter = null;
		try {
			for (GisLayer layer : set.keySet()) {
				// With several layers each one gets its own file set: base "out" and layer "Roads"
				// give out_Roads.shp, .shx, .dbf and .prj.
				String name = set.size() > 1 ? base + "_" + layer.getName() : base;
				// Adding 10 to a shapefile base type gives its Z variant, for example a code of 3
				// (PolyLine) becomes 13 (PolyLineZ); this is the reverse of the % 10 on import.
				ShapeFileBuilder builder = new ShapeFileBuilder(layer.getEntityType().getCode() + 10);
				dbfWriter = new CDbfWriter();
				dbfWriter.create(name + ".dbf");
				ArrayList<String> fields = new ArrayList<>();
				fields.add("Name");
				fields.add("Code");
				fields.addAll(layer.getFieldNames());
				for (String field : fields) {
					byte[] bytes = field.getBytes(StandardCharsets.UTF_8);
					dbfWriter.addField(bytes, bytes.length, 0, 50, 0);
				}
				// Record numbers restart at 0 for each layer's .dbf and follow the order in which
				// shapes are added.
				int record = 0;
				for (GisEntity entity : set.get(layer)) {
					ShapePart part = new ShapePart(builder.getShapeType());
					for (GisEntity.Vertex vertex : entity.vertices) {
						if (exportBlh) {
							// Shapefile x is longitude or east and y is latitude or north, which
							// is why the order is swapped against the table columns.
							part.addPoint(new ShapePoint(vertex.longitude, vertex.latitude, vertex.altitude));
						} else {
							part.addPoint(new ShapePoint(vertex.east, vertex.north, vertex.height));
						}
					}
					builder.addShape(part);
					ArrayList<String> values = new ArrayList<>();
					values.add(entity.name);
					values.add(entity.code);
					values.addAll(entity.attributeValues);
					// Writes only as many cells as the shorter of fields and values, so an entity
					// with fewer attributes leaves trailing cells unwritten and any extra values
					// are dropped.
					for (int f = 0; f < fields.size() && f < values.size(); f++) {
						byte[] bytes = values.get(f).getBytes(StandardCharsets.UTF_8);
						dbfWriter.writeString(record, f, bytes, bytes.length);
					}
					record++;
				}
				dbfWriter.close();
				// Setting the writer to null once it is closed means the catch closes only a
				// writer that is still open for the current layer.
				dbfWriter = null;
				builder.save(name);
				// The .prj result is not checked: a layer whose project has no expressible
				// coordinate system gets no .prj, and the export still returns true.
				if (exportBlh) {
					ProjectionFiles.writeGeographicPrj(name + ".prj");
				} else {
					ProjectionFiles.writeProjectedPrj(name + ".prj");
				}
			}
			return true;
		} catch (IOException e) {
			if (dbfWriter != null) {
				try {
					dbfWriter.close();
				} catch (Exception ignored) {
				}
			}
			return false;
		}
	}

	private static String escape(String text) {
		// The ampersand must be replaced first; otherwise the "&lt;" made from "<" would become
		// "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Placemarks of the entities with WGS84 positions: points, lines, polygons by their layer's kind. */
	public boolean exportKml(String path) {
		XmlFileWriter writer = new XmlFileWriter();
		// If the file cannot be opened, the method returns false before building any set.
		if (!writer.open(path, true)) {
			return false;
		}
		try {
			LinkedHashMap<GisLayer, ArrayList<GisEntity>> set = exportSet();
			for (GisLayer layer : set.keySet()) {
				// 2 for polygon layers, 1 for polyline layers, and 0 for any other entity type.
				int type = layer.getEntityType() == EntityType.ENTITY_TYPE_SHP_POLYGON ? 2 : layer.getEntityType() == EntityType.ENTITY_TYPE_SHP_POLYLINE ? 1 : 0;
				for (GisEntity entity : set.get(layer)) {
					XmlFileWriter.Feature feature = writer.new Feature();
					feature.setType(type);
					feature.setName(escape(entity.name));
					feature.setDescription(escape(entity.code));
					feature.beginCoordinates();
					for (GisEntity.Vertex vertex : entity.vertices) {
						// Vertices without WGS84 coordinates are skipped, so an entity with none
						// of them still becomes a feature, but without coordinates.
						if (vertex.hasBlh) {
							feature.addCoordinate(vertex.latitude, vertex.longitude, vertex.altitude);
						}
					}
					writer.addFeature(feature);
				}
			}
			writer.close();
			return true;
		} catch (IOException e) {
			try {
				writer.close();
			} catch (Exception ignored) {
			}
			return false;
		}
	}

	/** The KML document zipped as doc.kml. */
	public boolean exportKmz(String path) {
		// The KML goes to a temporary file beside the target ("x.kmz" becomes "x.kml.tmp"), and
		// the finally block deletes it after the zip attempt, whether or not it succeeded.
		File kml = new File(basePath(path, ".kmz") + ".kml.tmp");
		if (!exportKml(kml.getPath())) {
			return false;
		}
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path))) {
			zip.putNextEntry(new ZipEntry("doc.kml"));
			zip.write(Files.readAllBytes(kml.toPath()));
			zip.closeEntry();
			return true;
		} catch (IOException e) {
			return false;
		} finally {
			kml.delete();
		}
	}

	/** A DXF (R12) drawing in grid coordinates: points as POINT, lines and polygons as POLYLINE, each on its layer. */
	public void exportCad(String path) {
		// DXF pairs group codes and values on alternate CRLF lines; the output holds only an
		// ENTITIES section, closed by ENDSEC and EOF.
		StringBuilder dxf = new StringBuilder("0\r\nSECTION\r\n2\r\nENTITIES\r\n");
		LinkedHashMap<GisLayer, ArrayList<GisEntity>> set = exportSet();
		for (GisLayer layer : set.keySet()) {
			for (GisEntity entity : set.get(layer)) {
				if (layer.getEntityType() == EntityType.ENTITY_TYPE_SHP_POINT) {
					// On a point layer each vertex becomes its own POINT, so an entity with
					// several vertices gives several points.
					for (GisEntity.Vertex vertex : entity.vertices) {
						dxf.append("0\r\nPOINT\r\n8\r\n").append(layer.getName()).append("\r\n").append(vertexGroups(vertex));
					}
				} else {
					boolean closed = layer.getEntityType() == EntityType.ENTITY_TYPE_SHP_POLYGON;
					// Group 8 is the layer, 66 = 1 says VERTEX records follow, and the 70 flag 8
					// marks a 3D polyline, with 9 adding the closed bit for polygons; each
					// vertex's 70 = 32 marks it as a 3D polyline vertex.
					dxf.append("0\r\nPOLYLINE\r\n8\r\n").append(layer.getName()).append("\r\n66\r\n1\r\n70\r\n").append(closed ? 9 : 8).append("\r\n");
					for (GisEntity.Vertex vertex : entity.vertices) {
						dxf.append("0\r\nVERTEX\r\n8\r\n").append(layer.getName()).append("\r\n").append(vertexGroups(vertex)).append("70\r\n32\r\n");
					}
					dxf.append("0\r\nSEQEND\r\n8\r\n").append(layer.getName()).append("\r\n");
				}
			}
		}
		dxf.append("0\r\nENDSEC\r\n0\r\nEOF\r\n");
		try {
			Files.write(new File(path).toPath(), dxf.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			// exportCad reports no result, so a failed write only removes the file.
			new File(path).delete();
		}
	}

	private static String vertexGroups(GisEntity.Vertex vertex) {
		// Groups 10, 20 and 30 are x, y and z: grid east, north and height, each with 4 decimals.
		return "10\r\n" + number(vertex.east, 4) + "\r\n20\r\n" + number(vertex.north, 4) + "\r\n30\r\n" + number(vertex.height, 4) + "\r\n";
	}

	/**
	 * Adds the shapefile as a new layer after the others, named after the file: its shapes with the
	 * .dbf values as attributes (Name and Code fields give the entity's name and code). A .prj
	 * naming a geographic system alone makes the coordinates WGS84 longitude/latitude, else grid
	 * east/north.
	 */
	public boolean importShapefile(String path) {
		try {
			ShapeFileBuilder shapes = ShapeFileBuilder.load(path);
			String base = basePath(path, ".shp");
			File prj = new File(base + ".prj");
			boolean geographic = false;
			if (prj.isFile()) {
				String wkt = new String(Files.readAllBytes(prj.toPath()), StandardCharsets.US_ASCII).toUpperCase();
				// A projected WKT also nests a GEOGCS, so coordinates count as geographic only
				// when there is no PROJCS; without a .prj they are taken as grid.
				geographic = wkt.contains("GEOGCS") && !wkt.contains("PROJCS");
			}
			// % 10 removes the Z or M offset: 15 and 25 map to 5 (polygon), 13 maps to 3
			// (polyline), and every other type is treated as point.
			int kind = shapes.getShapeType() % 10;
			EntityType type = kind == 5 ? EntityType.ENTITY_TYPE_SHP_POLYGON : kind == 3 ? EntityType.ENTITY_TYPE_SHP_POLYLINE : EntityType.ENTITY_TYPE_SHP_POINT;
			// The layer is named after the file without its extension, so "/data/Roads.shp" gives
			// "Roads".
			GisLayer layer = new GisLayer(new File(base).getName(), type);
			ArrayList<String> fieldNames = new ArrayList<>();
			// readDbf also fills fieldNames, in column order, as it parses.
			ArrayList<String[]> records = readDbf(new File(base + ".dbf"), fieldNames);
			layer.getFieldNames().addAll(fieldNames);
			GisEntityCollection collection = new GisEntityCollection();
			for (int i = 0; i < shapes.getShapeCount(); i++) {
				ShapePart part = shapes.getShape(i);
				GisEntity entity = new GisEntity();
				int count = part.getPointCount();
				// a polygon ring repeats its first vertex at the end
				if (type == EntityType.ENTITY_TYPE_SHP_POLYGON && count > 1 && part.getPoint(0).x == part.getPoint(count - 1).x && part.getPoint(0).y == part.getPoint(count - 1).y) {
					// Only x and y are compared, so a closing vertex that differs in z alone is
					// still dropped.
					count--;
				}
				for (int k = 0; k < count; k++) {
					ShapePoint point = part.getPoint(k);
					if (geographic) {
						// Shapefile y and x go in as latitude and longitude, or as north and east.
						entity.addBlhPoint(point.y, point.x, point.z);
					} else {
						entity.addGridPoint(point.y, point.x, point.z);
					}
				}
				// The default name is the shape's 1-based number; a Name column replaces it.
				entity.name = String.valueOf(i + 1);
				// Records are matched to shapes by position, so shapes beyond the .dbf's record
				// count get no attributes. The Name and Code columns are kept in attributeValues
				// too, so the values stay aligned with the layer's field names.
				if (i < records.size()) {
					for (int f = 0; f < fieldNames.size(); f++) {
						String value = records.get(i)[f];
						entity.attributeValues.add(value);
						if (fieldNames.get(f).equalsIgnoreCase("Name")) {
							entity.name = value;
						} else if (fieldNames.get(f).equalsIgnoreCase("Code")) {
							entity.code = value;
						}
					}
				}
				collection.add(entity);
			}
			// put appends the layer after the others; import never changes the selection.
			layers.put(layer, collection);
			if (currentLayer == null) {
				currentLayer = layer;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The records of a dBase table as text (trimmed); no file gives no records. */
	private static ArrayList<String[]> readDbf(File file, ArrayList<String> fieldNames) throws IOException {
		ArrayList<String[]> records = new ArrayList<>();
		if (!file.isFile()) {
			return records;
		}
		byte[] data = Files.readAllBytes(file.toPath());
		// The dBase header is little-endian: bytes 4–7 hold the record count, 8–9 the header
		// length and 10–11 the record length; bytes 03 00 00 00 at offset 4 give 3 records.
		int count = (data[4] & 0xFF) | (data[5] & 0xFF) << 8 | (data[6] & 0xFF) << 16 | (data[7] & 0xFF) << 24;
		int headerLength = (data[8] & 0xFF) | (data[9] & 0xFF) << 8;
		int recordLength = (data[10] & 0xFF) | (data[11] & 0xFF) << 8;
		ArrayList<Integer> widths = new ArrayList<>();
		// Field descriptors are 32 bytes each, starting at offset 32, and end at the 0x0D
		// terminator or at the header's end. Each name is up to 11 zero-padded bytes, and byte 16
		// of the descriptor is the field width.
		for (int at = 32; at + 32 <= headerLength && data[at] != 0x0D; at += 32) {
			int end = at;
			while (end < at + 11 && data[end] != 0) {
				end++;
			}
			fieldNames.add(new String(data, at, end - at, StandardCharsets.UTF_8));
			widths.add(data[at + 16] & 0xFF);
		}
		for (int r = 0; r < count; r++) {
			// The +1 skips each record's deletion-flag byte, so deleted records are read like the
			// others; with a header of 97 and records of 31 bytes, record 2 starts at 97 + 62 + 1
			// = 160.
			int at = headerLength + r * recordLength + 1;
			String[] values = new String[widths.size()];
			for (int f = 0; f < widths.size(); f++) {
				// trim removes the padding; every type is read as text, numbers included.
				values[f] = new String(data, at, widths.get(f), StandardCharsets.UTF_8).trim();
				at += widths.get(f);
			}
			records.add(values);
		}
		return records;
	}
}
