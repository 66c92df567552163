/*
 * Static helpers around JTS geometries: a shared GeometryFactory, parsing through a list of
 * parsers tried in order, a Type enum that classifies geometry classes, and conversion between
 * single geometries and their multi forms. Collection members are exposed through iterables that
 * read each member by index on demand, and flatten uses them to unpack nested collections.
 */
package com.garnovex.core.geom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryCollection;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.MultiLineString;
import org.locationtech.jts.geom.MultiPoint;
import org.locationtech.jts.geom.MultiPolygon;
import org.locationtech.jts.geom.Point;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.jts.geom.prep.PreparedGeometry;
import org.locationtech.jts.geom.prep.PreparedGeometryFactory;
import org.locationtech.jts.io.ParseException;
import org.locationtech.jts.io.WKTReader;

public class Geom {

	public static final GeometryFactory factory = new GeometryFactory();
	/**
	 * Tried in list order by parse; the static block registers only a WKT reader.
	 */
	static List<GeomParser> PARSERS = new ArrayList<GeomParser>();
	static {
		PARSERS.add(new GeomParser() {
			@Override
			public Geometry parse(String geometry) throws ParseException {
				return new WKTReader().read(geometry);
			}
		});
	}

	interface GeomParser {
		public Geometry parse(String geometry) throws ParseException;
	};

	public static enum Type {
		POINT(Point.class),
		LINESTRING(LineString.class),
		POLYGON(Polygon.class),
		MULTIPOINT(MultiPoint.class),
		MULTILINESTRING(MultiLineString.class),
		MULTIPOLYGON(MultiPolygon.class),
		GEOMETRY(Geometry.class),
		GEOMETRYCOLLECTION(GeometryCollection.class);

		public static Type from(Geometry g) {
			if(g!=null) {
				return from(g.getClass());
			}
			return null;
		}

		/**
		 * An exact class match wins first. Failing that, the one specific type the class extends
		 * is returned, or null when two fit. A class fitting none falls back to GEOMETRYCOLLECTION
		 * or GEOMETRY, and a non-geometry class gives null. Example: a subclass of MultiPoint fits
		 * only MULTIPOINT.
		 */
		public static Type from(Class<?> type) {
			for(Type t : Type.values()) {
				if(t.type==type) {
					return t;
				}
			}

			Type check = null;
			for(Type t : Type.values()) {
				if(t!=GEOMETRY && t!=GEOMETRYCOLLECTION && t.type.isAssignableFrom(type)) {
					if(check!=null) {
						return null;
					}
					else {
						check = t;
					}
				}
			}

			if(check==null) {
				if(GeometryCollection.class.isAssignableFrom(type)) {
					return Type.GEOMETRYCOLLECTION;
				}
				else if(Geometry.class.isAssignableFrom(type)) {
					return Type.GEOMETRY;
				}
			}

			return check;
		}

		/**
		 * Matches the class simple name ignoring case, so "multipolygon" gives MULTIPOLYGON while
		 * "Multi Polygon" gives null.
		 */
		public static Type from(String name) {
			for(Type t : Type.values()) {
				if(t.getName().equalsIgnoreCase(name)) {
					return t;
				}
			}
			return null;
		}

		private final Class<? extends Geometry> type;
		private final String name;
		private final String simpleName;

		private Type(Class<? extends Geometry> type) {
			this.type = type;

			name = this.type.getSimpleName();
			// For MultiPolygon, name is "MultiPolygon" and simpleName drops the leading "Multi",
			// giving "Polygon".
			simpleName = name.startsWith("Multi") ? name.substring(5) : name;
		}

		public String getName() {
			return name;
		}

		public String getSimpleName() {
			return simpleName;
		}

		public Class<? extends Geometry> getType() {
			return type;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/**
	 * Fills the caller's array from index 0, so it must hold at least getNumGeometries elements.
	 */
	public static <T extends Geometry> T[] array(GeometryCollection g,  T[] a) {
		for(int i = 0;i<g.getNumGeometries();i++) {
			a[i] = (T)g.getGeometryN(i);
		}
		return a;
	}

	public static GeomBuilder build() {
		return new GeomBuilder();
	}

	/**
	 * Null for an empty MultiPoint; the other first overloads follow the same rule.
	 */
	public static Point first(MultiPoint mp) {
		return mp.getNumGeometries()>0 ? (Point)mp.getGeometryN(0) : null;
	}

	public static <T extends Geometry> List<T> flatten(GeometryCollection g) {
		return flatten(Collections.<Geometry>singletonList(g));
	}

	public static Iterable<LineString> holes(final Polygon polygon) {
		return new Iterable<LineString>() {

			public Iterator<LineString> iterator() {
				return new Iterator<LineString>() {

					int i = 0;

					public boolean hasNext() {
						return i < polygon.getNumInteriorRing();
					}

					public void remove() {
						throw new UnsupportedOperationException();
					}

					public LineString next() {
						return polygon.getInteriorRingN(i++);
					}
				};
			}
		};
	}

	public static Iterable<Point> iterate(MultiPoint mp) {
		return new GeometryIterable<Point>(mp);
	}

	public static LineString lineString(double... coordinate) {
		return build().points(coordinate).toLineString();
	}

	public static GeometryCollection multi(Geometry geometry) {
		// Points, lines and polygons are wrapped as one-member multi geometries; any other type is
		// returned cast to GeometryCollection.
		switch(Type.from(geometry)) {
		case POINT:
			return factory.createMultiPoint(new Point[] {(Point)geometry});
		case LINESTRING:
			return factory.createMultiLineString(new LineString[] {(LineString)geometry});
		case POLYGON:
			return factory.createMultiPolygon(new Polygon[] {(Polygon)geometry});
		}
		return (GeometryCollection)geometry;
	}

	/**
	 * An empty collection comes back unchanged; otherwise the members are rebuilt with the
	 * collection's own factory, so a one-member collection comes back as that single geometry.
	 */
	public static <T extends Geometry> T narrow(GeometryCollection g) {
		if(g.getNumGeometries()==0) {
			return (T)g;
		}
		List<Geometry> l = new ArrayList<Geometry>(g.getNumGeometries());
		for(Geometry geom : iterate(g)) {
			l.add(geom);
		}
		return (T)g.getFactory().buildGeometry(l);
	}

	public static Geometry parse(String geometry) {
		// A parser's exception is swallowed and the next parser is tried; null means none
		// succeeded.
		for(GeomParser parser : PARSERS) {
			try {
				Geometry g = parser.parse(geometry);
				if(g!=null) {
					return g;
				}
			}
			catch(Exception e) {
			}
		}
		return null;
	}

	public static Point point(double x, double y) {
		return build().point(x, y).toPoint();
	}

	public static Polygon polygon(double... coordinate) {
		return build().points(coordinate).toPolygon();
	}

	public static PreparedGeometry prepare(Geometry geometry) {
		return PreparedGeometryFactory.prepare(geometry);
	}

	public static LineString first(MultiLineString mls) {
		return mls.getNumGeometries()>0 ? (LineString)mls.getGeometryN(0) : null;
	}

	/**
	 * Breadth-first with a queue: members of nested collections go to the back, so GC(A,
	 * MultiPoint(B, C), D) flattens to A, D, B, C.
	 */
	public static <T extends Geometry> List<T> flatten(List<Geometry> geomList) {

		List<T> geoms = new ArrayList<T>();
		LinkedList<Geometry> checkList = new LinkedList<Geometry>();
		checkList.addAll(geomList);
		while(!checkList.isEmpty()) {
			Geometry geom = checkList.removeFirst();
			if(geom instanceof GeometryCollection) {
				for(Geometry g : iterate((GeometryCollection)geom)) {
					checkList.addLast(g);
				}
			}
			else {
				geoms.add((T)geom);
			}
		}
		return geoms;
	}

	public static Iterable<LineString> iterate(MultiLineString mls) {
		return new GeometryIterable<LineString>(mls);
	}

	public static Polygon first(MultiPolygon mp) {
		return mp.getNumGeometries()>0 ? (Polygon)mp.getGeometryN(0) : null;
	}

	public static Iterable<Polygon> iterate(MultiPolygon mp) {
		return new GeometryIterable<Polygon>(mp);
	}

	public static Iterable<Geometry> iterate(GeometryCollection gc) {
		return new GeometryIterable<Geometry>(gc);
	}

	/**
	 * Each iterator() call starts a fresh index, so the same iterable can be looped more than
	 * once.
	 */
	private static class GeometryIterable<T extends Geometry> implements Iterable<T> {

		GeometryCollection gc;

		GeometryIterable(GeometryCollection gc) {
			super();
			this.gc = gc;
		}

		public Iterator<T> iterator() {
			return new GeometryIterator<T>(gc);
		}
	}

	private static class GeometryIterator<T extends Geometry> implements Iterator<T> {

		int i = 0;
		GeometryCollection gc;

		GeometryIterator(GeometryCollection gc) {
			super();
			this.gc = gc;
		}

		public boolean hasNext() {
			return i < gc.getNumGeometries();
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}

		public T next() {
			return (T)gc.getGeometryN(i++);
		}

	}
}
