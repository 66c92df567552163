/*
 * Carries the optional filters of a vector query: a bounds and a set of feature ids. Each stays
 * null until set through the fluent setters, which return this so calls can be chained.
 */
package com.garnovex.core.vector;

import com.garnovex.core.geom.Bounds;

import java.util.Objects;
import java.util.Set;

public class VectorQuery {
    Bounds bounds;
    Set<Long> ids;

    public Bounds bounds() {
        return bounds;
    }

    public Set<Long> ids() {
        return ids;
    }

    public VectorQuery bounds(Bounds bds) {
        bounds = bds;
        return this;
    }

    public VectorQuery ids(Set<Long> ids) {
        this.ids = ids;
        return this;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((bounds == null) ? 0 : bounds.hashCode());
        result = result + ((ids == null) ? 0 : ids.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VectorQuery other = (VectorQuery) obj;
        if (bounds == null) {
            if (other.bounds != null)
                return false;
        }
        if (ids == null) {
            if (other.ids != null)
                return false;
        }
        // Objects.equals treats two nulls as equal, so two queries with neither filter set compare
        // equal.
        return (Objects.equals(bounds, other.bounds) && Objects.equals(ids, other.ids));
    }
}
