// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder; see CGnssDecoderJava.
package com.garnovex.southdecodegnss;

import java.util.ArrayList;

public class VectorGnssOBS40 extends ArrayList<_GnssOBS40> {
}
