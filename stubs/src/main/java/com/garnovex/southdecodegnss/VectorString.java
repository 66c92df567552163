// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here); see CGnssDecoderJava.
package com.garnovex.southdecodegnss;

import java.util.ArrayList;

public class VectorString extends ArrayList<String> {
}
