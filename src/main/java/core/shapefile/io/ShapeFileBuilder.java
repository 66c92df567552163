/*
 * Collects shapes of one shape type and turns them into shapefile bytes. save builds every
 * record's content first, so the file lengths, the overall box and the .shx offsets are known
 * before any header is written; it then writes each .shp record and its .shx entry in one loop.
 * Polygon rings are closed by vertices, which both content and the bounds use. load reads a whole
 * .shp into memory and splits each multi-part record into one shape per part, so saving a loaded
 * file writes single-part records.
 */
package core.shapefile.io;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Writes shapes of one type to a shapefile's .shp and .shx (ESRI shapefile layout: big-endian file
 * header and record headers, little-endian contents). Types: 1 point, 3 polyline, 5 polygon,
 * 11/13/15 the same with Z. load() reads the shapes of a .shp back.
 */
public class ShapeFileBuilder {
	private final int shapeType;
	private final ArrayList<ShapePart> shapes = new ArrayList<>();

	public ShapeFileBuilder(int shapeType) {
		this.shapeType = shapeType;
	}

	public int getShapeType() {
		return shapeType;
	}

	public void addShape(ShapePart part) {
		shapes.add(part);
	}

	public int getShapeCount() {
		return shapes.size();
	}

	public ShapePart getShape(int index) {
		return shapes.get(index);
	}

	private boolean hasZ() {
		return shapeType == 11 || shapeType == 13 || shapeType == 15;
	}

	private boolean isPoint() {
		return shapeType == 1 || shapeType == 11;
	}

	/** A polygon ring is closed: its first vertex is repeated at the end when it is not already. */
	private ArrayList<ShapePoint> vertices(ShapePart part) {
		ArrayList<ShapePoint> list = new ArrayList<>();
		for (int i = 0; i < part.getPointCount(); i++) {
			list.add(part.getPoint(i));
		}
		// Only types 5 and 15 are closed, and only x and y are compared, so a ring whose ends
		// differ just in z counts as closed; an empty part stays empty.
		if ((shapeType == 5 || shapeType == 15) && !list.isEmpty()) {
			ShapePoint first = list.get(0);
			ShapePoint last = list.get(list.size() - 1);
			if (first.x != last.x || first.y != last.y) {
				list.add(first);
			}
		}
		return list;
	}

	private byte[] content(ShapePart part) {
		ArrayList<ShapePoint> points = vertices(part);
		if (isPoint()) {
			// A point part without vertices is written at 0, 0, 0 rather than failing.
			ShapePoint p = points.isEmpty() ? new ShapePoint(0, 0, 0) : points.get(0);
			// Twenty bytes hold the type plus x and y; the Z form takes 36, where the 8 bytes
			// after z stay zero as the measure slot.
			ByteBuffer buffer = ByteBuffer.allocate(hasZ() ? 36 : 20).order(ByteOrder.LITTLE_ENDIAN);
			buffer.putInt(shapeType).putDouble(p.x).putDouble(p.y);
			if (hasZ()) {
				buffer.putDouble(p.z);
			}
			return buffer.array();
		}
		int n = points.size();
		// The 44 bytes are the type, the 32-byte box and the part and point counts; 4 more hold
		// the single part index. Example: an open triangle of type 5 gets a closing fourth point,
		// so 44 + 4 + 64 = 112 bytes.
		int size = 44 + 4 + 16 * n + (hasZ() ? 16 + 8 * n : 0);
		ByteBuffer buffer = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
		double[] box = bounds(points);
		buffer.putInt(shapeType).putDouble(box[0]).putDouble(box[1]).putDouble(box[2]).putDouble(box[3]);
		// One part with n points, starting at point index 0.
		buffer.putInt(1).putInt(n).putInt(0);
		for (ShapePoint p : points) {
			buffer.putDouble(p.x).putDouble(p.y);
		}
		if (hasZ()) {
			buffer.putDouble(box[4]).putDouble(box[5]);
			for (ShapePoint p : points) {
				buffer.putDouble(p.z);
			}
		}
		return buffer.array();
	}

	/** xmin, ymin, xmax, ymax, zmin, zmax of the points (all 0 without points). */
	private static double[] bounds(ArrayList<ShapePoint> points) {
		if (points.isEmpty()) {
			return new double[6];
		}
		// The start values lie past any real value, so the first point sets every slot; shapes
		// without Z have z 0, so their z range is 0..0.
		double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
		for (ShapePoint p : points) {
			box[0] = Math.min(box[0], p.x);
			box[1] = Math.min(box[1], p.y);
			box[2] = Math.max(box[2], p.x);
			box[3] = Math.max(box[3], p.y);
			box[4] = Math.min(box[4], p.z);
			box[5] = Math.max(box[5], p.z);
		}
		return box;
	}

	private void writeHeader(DataOutputStream out, int fileLengthWords, double[] box) throws IOException {
		out.writeInt(9994);
		for (int i = 0; i < 5; i++) {
			out.writeInt(0);
		}
		// The length is in 16-bit words, with the 100-byte header counting as 50.
		out.writeInt(fileLengthWords);
		// The rest of the header is little-endian: version 1000, the type and the box, then two
		// doubles for the measure range left at 0.
		ByteBuffer buffer = ByteBuffer.allocate(72).order(ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(1000).putInt(shapeType);
		buffer.putDouble(box[0]).putDouble(box[1]).putDouble(box[2]).putDouble(box[3]);
		buffer.putDouble(box[4]).putDouble(box[5]).putDouble(0).putDouble(0);
		out.write(buffer.array());
	}

	/** Writes name.shp and name.shx; name may end in .shp. */
	public void save(String name) throws IOException {
		// Example: "roads.SHP" gives the base "roads"; any other name is used as is and gets both
		// suffixes.
		String base = name.toLowerCase().endsWith(".shp") ? name.substring(0, name.length() - 4) : name;
		ArrayList<byte[]> contents = new ArrayList<>();
		ArrayList<ShapePoint> all = new ArrayList<>();
		int shpWords = 50;
		for (ShapePart part : shapes) {
			byte[] content = content(part);
			contents.add(content);
			// Each record adds an 8-byte header (4 words) plus its content. Example: one type-1
			// point has 20 content bytes, so the .shp is 50 + 4 + 10 = 64 words, 128 bytes.
			shpWords += 4 + content.length / 2;
			all.addAll(vertices(part));
		}
		double[] box = bounds(all);
		try (DataOutputStream shp = new DataOutputStream(new FileOutputStream(base + ".shp"));
			 DataOutputStream shx = new DataOutputStream(new FileOutputStream(base + ".shx"))) {
			writeHeader(shp, shpWords, box);
			// The .shx holds the 100-byte header plus 8 bytes (4 words) per record.
			writeHeader(shx, 50 + 4 * contents.size(), box);
			// Word offset of the next record header in the .shp; the first one starts right after
			// the header, at byte 100.
			int offset = 50;
			for (int i = 0; i < contents.size(); i++) {
				byte[] content = contents.get(i);
				shp.writeInt(i + 1);
				shp.writeInt(content.length / 2);
				shp.write(content);
				shx.writeInt(offset);
				shx.writeInt(content.length / 2);
				offset += 4 + content.length / 2;
			}
		}
	}

	/** Reads the shapes of a .shp file (points, polylines, polygons, with or without Z; each part its own shape). */
	public static ShapeFileBuilder load(String path) throws IOException {
		byte[] data;
		try (RandomAccessFile file = new RandomAccessFile(new File(path), "r")) {
			// The file is parsed by absolute offsets through two views of the same bytes, one per
			// byte order.
			data = new byte[(int) file.length()];
			file.readFully(data);
		}
		ByteBuffer big = ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN);
		ByteBuffer little = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		// Fewer than 100 bytes cannot hold the header, and the big-endian file code must be 9994.
		if (data.length < 100 || big.getInt(0) != 9994) {
			throw new IOException("not a shapefile: " + path);
		}
		// The builder takes the header's shape type at byte 32, whatever types the records carry.
		ShapeFileBuilder builder = new ShapeFileBuilder(little.getInt(32));
		int position = 100;
		while (position + 8 <= data.length) {
			// Record length is in words; the content starts after the 8-byte record header.
			int length = big.getInt(position + 4) * 2;
			int start = position + 8;
			int type = little.getInt(start);
			// Records of any other type add no shape but are still stepped over by their length.
			if (type == 1 || type == 11) {
				ShapePart part = new ShapePart(type);
				part.addPoint(new ShapePoint(little.getDouble(start + 4), little.getDouble(start + 12), type == 11 ? little.getDouble(start + 20) : 0));
				builder.addShape(part);
			} else if (type == 3 || type == 5 || type == 13 || type == 15) {
				int numParts = little.getInt(start + 36);
				int numPoints = little.getInt(start + 40);
				int partsAt = start + 44;
				int pointsAt = partsAt + 4 * numParts;
				// Z values follow the XY array and a 16-byte z range.
				int zAt = pointsAt + 16 * numPoints + 16;
				// Z is read only when the record is long enough to hold the z array; otherwise
				// every z is 0.
				boolean z = type > 10 && zAt + 8 * numPoints <= start + length;
				for (int p = 0; p < numParts; p++) {
					int from = little.getInt(partsAt + 4 * p);
					// A part runs up to the next part's start index, and the last one up to the
					// point count. Example: part starts [0, 5] with 9 points give points 0..4 and
					// 5..8.
					int to = p + 1 < numParts ? little.getInt(partsAt + 4 * (p + 1)) : numPoints;
					ShapePart part = new ShapePart(type);
					for (int i = from; i < to; i++) {
						part.addPoint(new ShapePoint(little.getDouble(pointsAt + 16 * i), little.getDouble(pointsAt + 16 * i + 8), z ? little.getDouble(zAt + 8 * i) : 0));
					}
					builder.addShape(part);
				}
			}
			position = start + length;
		}
		return builder;
	}
}
