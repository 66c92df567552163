/*
 * Declares an empty public class in the register package, with no fields or methods.
 */
package com.garnovex.gnssservice.register;

public class OnlineAutoRegisterUtil {
}
