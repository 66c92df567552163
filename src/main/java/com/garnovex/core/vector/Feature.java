/*
 * Holds one vector record: an id, a geometry and a list of attribute values kept in the same order
 * as the fields of its Schema. Reads and writes by name go through Schema.indexOf to find a list
 * position, so the list must hold one slot per schema field. After the schema gains or loses
 * fields, updateAttributeList rebuilds the list to match. copy duplicates the values and the
 * geometry, while shallowCopy shares both.
 */
package com.garnovex.core.vector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.locationtech.jts.geom.Geometry;

public class Feature {
    /**
     * Defaults to -1 when a feature is built from a schema alone.
     */
    long id;

    List<Object> attributeList;
    Schema schema;

    Geometry geometry;

    public Feature(Schema schema) {
        this(-1l, schema);
        initAttributeList(schema);
    }

    public Feature(long id, Schema schema) {
        this.id = id;
        this.schema = schema;
        initAttributeList(schema);
    }

    private Feature(long id, Schema schema, List<Object> attributes) {
        this.id = id;
        this.schema = schema;
        this.attributeList = attributes;
    }

    /**
     * Replaces every stored value with the field defaults, so existing values are discarded rather
     * than carried over.
     */
    public void updateAttributeList() {
        initAttributeList(schema);
    }

    /**
     * Copies the attributes into a new list; the geometry is the result of Geometry.copy().
     */
    public Feature copy() {
        Feature feature = new Feature(this.schema);
        feature.id = this.id;
        feature.initAttributeList(this.schema);
        // Values are copied by name, which relies on the new list matching the schema's length;
        // initAttributeList above ensures this.
        for (Map.Entry<String, Object> kv : this.getAllAttributes().entrySet()) {
            feature.setAttribute(kv.getKey(), kv.getValue());
        }
        // Throws NullPointerException when this feature has no geometry.
        feature.geometry = this.geometry.copy();
        return feature;
    }


    /**
     * Shares the attribute list and the geometry with this feature.
     */
    public Feature shallowCopy() {
        // setAttribute on either feature changes the other, since both point at the same list.
        Feature feature = new Feature(this.id, this.schema, this.attributeList);
        feature.geometry = this.geometry;
        return feature;
    }

    void initAttributeList(Schema schema) {
        attributeList = new ArrayList<>();
        if (schema != null) {
            for (Field f : schema.fields()) {
                // Non-nullable fields start with the field's default value; nullable ones start
                // with null.
                if (!f.isNullable()) {
                    attributeList.add(f.getDefaulValue());
                } else {
                    attributeList.add(null);
                }
            }
        }
    }

    public Schema schema() {
        return schema;
    }

    public Geometry geometry() {
        return geometry;
    }

    public Feature setGeometry(Geometry feature) {
        this.geometry = feature;
        return this;
    }

    public <T> T getAttributeByIndex(int i, T defaultValue) {
        Object o = getAttributeByIndex(i);
        // Returns the stored value when defaultValue is null and a value exists, or when the
        // value's class equals or is a subclass of defaultValue's class. For example, a stored
        // Integer 5 with default 0L returns 0L, and a null slot always returns defaultValue.
        if ((defaultValue == null && o != null)
                || (o != null && (o.getClass() == defaultValue.getClass()
                || defaultValue.getClass().isAssignableFrom(o.getClass())))) {
            return (T) o;
        } else {
            return defaultValue;
        }
    }

    public <T> T getAttribute(String name, T defaultValue) {
        Object o = getAttribute(name);
        if ((defaultValue == null && o != null)
                || (o != null && (o.getClass() == defaultValue.getClass()
                || defaultValue.getClass().isAssignableFrom(o.getClass())))) {
            return (T) o;
        } else {
            return defaultValue;
        }
    }

    public Object getAttributeByIndex(int i) {
        // A negative index gives null; an index at or past the list size throws from
        // ArrayList.get.
        if (i > -1) {
            return attributeList.get(i);
        }
        return null;
    }

    public Object getAttribute(String name) {
        // Name matching is case-insensitive, so "NAME" finds a field called "name"; an unknown
        // name gives null.
        int i = schema.indexOf(name);
        if (i > -1) {
            return attributeList.get(i);
        }
        return null;
    }

    public Map<String, Object> getAllAttributes() {
        Map<String, Object> values = new LinkedHashMap<>();
        Iterator<Field> fieldIterator = schema.iterator();
        Iterator<Object> valIterator = attributeList.iterator();
        while (fieldIterator.hasNext()) {
            Field f = fieldIterator.next();
            // The value iterator advances once per field, so a list shorter than the schema throws
            // NoSuchElementException.
            Object val = valIterator.next();
            values.put(f.name(), val);
        }
        return values;
    }

    public boolean hasAttribute(String key) {
        return schema.field(key) != null;
    }


    public Feature setAttribute(String key, Object value) {
        int i = schema.indexOf(key);
        // Unlike getAttribute, an unknown name throws instead of being ignored.
        if (i == -1) {
            throw new IllegalArgumentException("No such key " + key);
        }

        attributeList.set(i, value);
        return this;
    }

    public long id() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }

    @Override
    public int hashCode() {
        // Schema and geometry are left out of the hash. Equal features still hash alike, because
        // equals also requires matching id and attributes.
        return Objects.hash(id(), getAllAttributes());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Feature) {
            Feature feature = (Feature) obj;
            if (Objects.equals(this.id(), feature.id())) {
                return Objects.equals(this.getAllAttributes(), feature.getAllAttributes())
                        && Objects.equals(this.schema, feature.schema)
                        && Objects.equals(this.geometry, feature.geometry);

            }
        }
        return false;
    }
}
