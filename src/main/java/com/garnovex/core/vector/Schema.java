/*
 * Describes a layer's layout: a name, an ordered list of fields, a primary key name, a geometry
 * field and an optional coordinate reference system. indexOf finds fields by case-insensitive
 * name, and field, alter, add, remove and renameField all build on it. Each mutator is
 * synchronized: it copies the list into a new LinkedList, changes the copy, then wraps it again,
 * so a list previously returned by fields() keeps its old contents. Feature stores values by
 * position in this list, so changing the fields leaves existing features out of step until they
 * call updateAttributeList.
 */
package com.garnovex.core.vector;

import android.text.TextUtils;

import com.garnovex.core.transform.CoordinateReferenceSystem;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.locationtech.jts.geom.Point;

/**
 * The field list is immutable; add, alter and remove replace it with a new unmodifiable list.
 */
public class Schema implements Iterable<Field> {

	String name;

	/**
	 * Default geometry field, replaced through setGeometryField. It is not part of fields and is
	 * not compared in equals.
	 */
	Field geometryField = new Field("geometry", Point.class);

	/**
	 * Used when a constructor is given no primary key name.
	 */
	String primaryKeyName = "fid";

	List<Field> fields;
	CoordinateReferenceSystem crs;

	public Schema(String name, List<Field> fields) {
		this.name = name;
		// unmodifiableList wraps the caller's list as a view without copying it, so later changes
		// to that list show through here.
		this.fields = Collections.unmodifiableList(fields);
	}

	public Schema(String name, String primaryKeyName, List<Field> fields) {
		this.name = name;
		this.primaryKeyName = primaryKeyName;
		this.fields = Collections.unmodifiableList(fields);
	}

	public Schema(String name, CoordinateReferenceSystem crs, List<Field> fields) {
		this.name = name;
		this.crs = crs;
		this.fields = Collections.unmodifiableList(fields);
	}

	public Schema(String name, String primaryKeyName, CoordinateReferenceSystem crs, List<Field> fields) {
		this.name = name;
		this.crs = crs;
		this.primaryKeyName = primaryKeyName;
		this.fields = Collections.unmodifiableList(fields);
	}

	public static SchemaBuilder build(String name) {
		return new SchemaBuilder(name);
	}

	public String name() {
		return name;
	}

	public Field field(String name) {
		int i = indexOf(name);
		return i != -1 ? fields.get(i) : null;
	}

	public List<Field> fields() {
		return fields;
	}

	public Field geometryField() {
		return geometryField;
	}

	/**
	 * Case-insensitive lookup of a field's position, or -1 if absent.
	 */
	public int indexOf(String name) {
		// A null name matches nothing, since equalsIgnoreCase returns false for null, giving -1.
		for (int i = 0; i < fields.size(); i++) {
			Field f = fields.get(i);
			if (f.name().equalsIgnoreCase(name)) {
				return i;
			}
		}
		return -1;
	}

	public synchronized boolean alter(Field field) {
		if (field == null || TextUtils.isEmpty(field.name()) || indexOf(field.name()) < 0
				|| field(field.name()) == null) {
			// illegal field or is not exist
			return false;
		}

		// replace the field at the same position
		int index = indexOf(field.name());
		// remove and add lock the same object, and Java locks are reentrant, so these nested calls
		// do not block. Re-adding at the saved index keeps the field's position: altering the
		// field at index 2 of 4 leaves it at index 2.
		remove(field.name());
		add(index, field);
		return true;
	}

	public synchronized boolean add(int index, Field field) {
		// Rejects a name already present in any letter case. An index outside 0..size throws
		// IndexOutOfBoundsException from LinkedList.add.
		if (field == null || TextUtils.isEmpty(field.name()) || fields.contains(field) || indexOf(field.name()) >= 0) {
			// illegal field or is exist
			return false;
		}

		List<Field> f = new LinkedList<>(fields);
		f.add(index, field);
		fields = Collections.unmodifiableList(f);
		return true;
	}

	public synchronized boolean add(Field field) {
		if (field == null || TextUtils.isEmpty(field.name()) || fields.contains(field) || indexOf(field.name()) >= 0) {
			// illegal field or is exist
			return false;
		}
		List<Field> f = new LinkedList<>(fields);
		f.add(field);
		fields = Collections.unmodifiableList(f);
		return true;
	}

	public synchronized boolean remove(String fieldName) {
		if (TextUtils.isEmpty(fieldName) || indexOf(fieldName) < 0) {
			return false;
		}

		Field field = field(fieldName);
		if (field == null) {
			return false;
		}
		List<Field> f = new LinkedList<>(fields);
		// Removal goes by Field.equals, matching the first field with the same name (ignoring
		// case) and the same type; that is the field just looked up.
		f.remove(field);
		fields = Collections.unmodifiableList(f);

		return true;
	}

	public synchronized boolean renameField(String oldName, String newName) {
		if (TextUtils.isEmpty(newName) || TextUtils.isEmpty(oldName) || newName.equals(oldName) || indexOf(oldName) < 0
				|| field(oldName) == null || (indexOf(newName) >= 0 && indexOf(newName) != indexOf(oldName))) {
			return false;
		}

		Field field = field(oldName);
		// The Field object is renamed in place, so the list is not replaced and any holder of that
		// Field sees the new name.
		field.rename(newName);
		return true;
	}

	public String getPrimaryKeyName() {
		return primaryKeyName;
	}

	public CoordinateReferenceSystem crs() {
		return crs;
	}

	public void setGeometryField(Field geometryField) {
		this.geometryField = geometryField;
	}

	public void setCrs(CoordinateReferenceSystem crs) {
		this.crs = crs;
	}

	public void rename(String name) {
		if (TextUtils.isEmpty(name) || this.name.equals(name)) {
			return;
		}
		this.name = name;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(name);
		sb.append("[");
		if (!fields.isEmpty()) {
			for (Field f : fields) {
				sb.append(f).append(",");
			}
			// Drops the last comma, giving for example "roads[(id,Integer),(name,String)]". An
			// empty schema gives "roads[]".
			sb.setLength(sb.length() - 1);
		}
		sb.append("]");
		return sb.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Matches equals, which compares fields, the name (ignoring case) and crs, but not the
		// primary key or the geometry field.
		result = prime * result + ((fields == null) ? 0 : fields.hashCode());
		result = prime * result + ((name == null) ? 0 : ignoreCaseHash(name));
		result = prime * result + ((crs == null) ? 0 : crs.hashCode());
		return result;
	}

	private static int ignoreCaseHash(String s) {
		int h = 0;
		for (int i = 0; i < s.length(); i++) {
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(s.charAt(i)));
		}
		return h;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Schema other = (Schema) obj;
		if (fields == null) {
			if (other.fields != null)
				return false;
		} else if (!fields.equals(other.fields))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equalsIgnoreCase(other.name))
			return false;
		if (crs == null) {
			if (other.crs != null)
				return false;
		} else if (!crs.equals(other.crs))
			return false;
		return true;
	}

	@Override
	public Iterator<Field> iterator() {
		return fields.iterator();
	}
}
