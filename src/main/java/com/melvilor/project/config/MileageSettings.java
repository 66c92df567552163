package com.melvilor.project.config;

import java.util.Locale;

/**
 * How the project writes a mileage (chainage): "K" with the whole kilometres, "+" and the metres
 * with three decimals, e.g. 12345.678 m as K12+345.678.
 */
public class MileageSettings {

	public String formatMileage(double mileage) {
		String sign = mileage < 0 ? "-" : "";
		long millimetres = Math.round(Math.abs(mileage) * 1000.0);
		long kilometres = millimetres / 1000000;
		double metres = (millimetres % 1000000) / 1000.0;
		return String.format(Locale.ENGLISH, "%sK%d+%07.3f", sign, kilometres, metres);
	}
}
