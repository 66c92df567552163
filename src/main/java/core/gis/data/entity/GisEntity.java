/*
 * Holds one entity's name, code, ordered vertices and attribute values. Each add method makes a
 * vertex with one coordinate set filled and its flag raised, appends it and returns it, so the
 * other set can still be filled in on the returned object.
 */
package core.gis.data.entity;

import java.util.ArrayList;

/**
 * A GIS entity: its vertices (grid north/east/height and WGS84 latitude/longitude/height, each
 * where known) and the values of its layer's attribute fields.
 */
public class GisEntity {

	public static class Vertex {
		public double north;
		public double east;
		public double height;
		/**
		 * hasGrid and hasBlh tell which set holds real values; a set that was never filled stays
		 * at zero.
		 */
		public boolean hasGrid;
		public double latitude;
		public double longitude;
		public double altitude;
		public boolean hasBlh;
	}

	public String name = "";
	public String code = "";
	public final ArrayList<Vertex> vertices = new ArrayList<>();
	public final ArrayList<String> attributeValues = new ArrayList<>();

	public Vertex addGridPoint(double north, double east, double height) {
		Vertex vertex = new Vertex();
		vertex.north = north;
		vertex.east = east;
		vertex.height = height;
		vertex.hasGrid = true;
		vertices.add(vertex);
		return vertex;
	}

	public Vertex addBlhPoint(double latitude, double longitude, double altitude) {
		Vertex vertex = new Vertex();
		vertex.latitude = latitude;
		vertex.longitude = longitude;
		vertex.altitude = altitude;
		vertex.hasBlh = true;
		vertices.add(vertex);
		return vertex;
	}
}
