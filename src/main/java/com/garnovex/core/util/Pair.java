/*
 * Holds two final references, first and second, fixed at construction.
 */
package com.garnovex.core.util;

/** Two values held together. */
public class Pair<A, B> {
    public final A first;
    public final B second;

    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
