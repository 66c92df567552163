package com.melvilor.layer;

import cad.drawing.entity.EntityType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Locale;

/// SHP背景图层
/**
 * A shapefile shown as a background layer (filePath is the .shp). The shape type and bounds come
 * from the .shp header, the field names from the .dbf header; a .prj naming a GEOGCS (or, without
 * a .prj, bounds inside ±180/±90) marks latitude/longitude coordinates.
 */
public class ShapeLayer extends LayerObject implements LayerFillable {

	private static final String[] PARTS = {".shp", ".shx", ".dbf", ".prj", ".cpg"};

	public ShapeLayer(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public LayerDataType getDataType() {
		return LayerDataType.DATA_TYPE_FILE_SHP;
	}

	private String basePath() {
		int dot = filePath.lastIndexOf('.');
		return dot > filePath.lastIndexOf('/') ? filePath.substring(0, dot) : filePath;
	}

	private byte[] read(String path, int length) {
		byte[] bytes = new byte[length];
		try (InputStream in = new FileInputStream(path)) {
			int read = 0;
			while (read < length) {
				int n = in.read(bytes, read, length - read);
				if (n < 0) {
					return null;
				}
				read += n;
			}
		} catch (IOException e) {
			return null;
		}
		return bytes;
	}

	private ByteBuffer header() {
		byte[] bytes = read(basePath() + ".shp", 100);
		return bytes == null ? null : ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
	}

	/** Bounds from the .shp header (x east or longitude, y north or latitude); false without a header. */
	public boolean getShapeBounds(double[] minN, double[] maxN, double[] minE, double[] maxE) {
		ByteBuffer header = header();
		if (header == null) {
			return false;
		}
		minE[0] = header.getDouble(36);
		minN[0] = header.getDouble(44);
		maxE[0] = header.getDouble(52);
		maxN[0] = header.getDouble(60);
		return true;
	}

	public EntityType getEntityType() {
		ByteBuffer header = header();
		int type = header == null ? 0 : header.getInt(32) % 10;
		for (EntityType entityType : EntityType.values()) {
			if (entityType.getCode() == type) {
				return entityType;
			}
		}
		return EntityType.ENTITY_TYPE_SHP_POINT;
	}

	public boolean isBLHCoord() {
		byte[] prj = read(basePath() + ".prj", (int) Math.min(new File(basePath() + ".prj").length(), 4096));
		if (prj != null && prj.length > 0) {
			return new String(prj, StandardCharsets.UTF_8).trim().toUpperCase(Locale.US).startsWith("GEOGCS");
		}
		double[] minN = new double[1], maxN = new double[1], minE = new double[1], maxE = new double[1];
		return getShapeBounds(minN, maxN, minE, maxE) && Math.abs(minE[0]) <= 180 && Math.abs(maxE[0]) <= 180
				&& Math.abs(minN[0]) <= 90 && Math.abs(maxN[0]) <= 90;
	}

	@Override
	public boolean isFillable() {
		return getEntityType() == EntityType.ENTITY_TYPE_SHP_POLYGON;
	}

	/** The attribute field names of the .dbf header. */
	public ArrayList<String> getFieldNames() {
		ArrayList<String> names = new ArrayList<String>();
		byte[] head = read(basePath() + ".dbf", 32);
		if (head == null) {
			return names;
		}
		int headerLength = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN).getShort(8) & 0xFFFF;
		byte[] fields = read(basePath() + ".dbf", headerLength);
		if (fields == null) {
			return names;
		}
		for (int offset = 32; offset + 32 <= headerLength && fields[offset] != 0x0D; offset += 32) {
			int end = offset;
			while (end < offset + 11 && fields[end] != 0) {
				++end;
			}
			names.add(new String(fields, offset, end - offset, StandardCharsets.ISO_8859_1));
		}
		return names;
	}

	@Override
	public boolean getLocalBounds(double[] minN, double[] maxN, double[] minE, double[] maxE, boolean refresh) {
		return !isBLHCoord() && getShapeBounds(minN, maxN, minE, maxE);
	}

	/**
	 * Copies the shapefile's parts to the .shp file rootPath (the file picker's answer) and the
	 * parts beside it under the same name; false when the .shp could not be copied.
	 */
	public boolean exportFile(String rootPath) {
		File target = new File(rootPath);
		if (target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		String name = target.getName().toLowerCase(Locale.ENGLISH).endsWith(".shp") ? target.getName().substring(0, target.getName().length() - 4) : target.getName();
		for (String part : PARTS) {
			File source = new File(basePath() + part);
			if (!source.isFile()) {
				if (part.equals(".shp")) {
					return false;
				}
				continue;
			}
			try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(new File(target.getParentFile(), name + part))) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			} catch (IOException e) {
				return false;
			}
		}
		return true;
	}
}
