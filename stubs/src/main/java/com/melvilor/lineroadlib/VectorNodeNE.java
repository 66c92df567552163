package com.melvilor.lineroadlib;

import java.util.ArrayList;

/**
 * Stand-in for the native road library's node vector: a list of plane nodes.
 */
public class VectorNodeNE extends ArrayList<tagNodeNE> {
}
