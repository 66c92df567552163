package com.melvilor.lineroadlib;

import java.util.ArrayList;

/**
 * Stand-in for the road/line library's (native, not available here) node vector: a list of
 * tagNodeNE held in Java.
 */
public class VectorNodeNE extends ArrayList<tagNodeNE> {
}
