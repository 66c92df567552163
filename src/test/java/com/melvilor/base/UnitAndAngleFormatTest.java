package com.melvilor.base;

import static org.junit.Assert.assertEquals;

import com.melvilor.coordconvert.tagNEhCoord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitAndAngleFormatTest {

	/** US survey foot = 1200/3937 m, international foot = 0.3048 m. */
	@Test
	public void lengthsInProjectUnits() {
		assertEquals(3937.0 / 1200.0, UnitConverter.fromValue(2).convert(1.0), 1e-12);
		assertEquals(1 / 0.3048, UnitConverter.UNIT_TYPE_FOOT.toDisplayValue(1.0), 1e-12);
		assertEquals(UnitConverter.UNIT_TYPE_METER, UnitConverter.fromValue(99));
		// a 0.025 m residual shown in the meter unit's small unit
		UnitConverter small = UnitConverter.UNIT_TYPE_METER.getSmallUnit();
		assertEquals("25.0mm", StringUtils2.formatDecimal(small.toDisplayValue(0.025), small.getDecimals()) + small.getUnitSymbol());
		assertEquals("in", UnitConverter.UNIT_TYPE_US_FOOT.getSmallUnit().getUnitName());
	}

	/** 30.5125° = 30°30'45"; hemisphere letters only for latitude/longitude; azimuths in [0, 360). */
	@Test
	public void anglesInEachFormat() {
		assertEquals("30.30450000", AngleFormatter.FORMAT_DDD_MMSS.format(30.5125));
		assertEquals("S30°30′45.0000″", AngleFormatter.FORMAT_DMS.format(-30.5125, AngleFormatter.TYPE_LATITUDE));
		assertEquals("W30:30:45", AngleFormatter.FORMAT_DMS_COLON.format(-30.5125, AngleFormatter.LONGITUDE, 0));
		assertEquals("-30°30′45″", AngleFormatter.FORMAT_DMS.formatAngle(-30.5125, AngleFormatter.DEFAULT_STYLE, 4, true));
		assertEquals("270.00000000", AngleFormatter.FORMAT_DEGREE.format(-90, AngleFormatter.MODE_AZIMUTH));
		assertEquals(AngleFormatter.FORMAT_RADIAN, AngleFormatter.fromValue(4));
		assertEquals(AngleFormatter.FORMAT_DDD_MMSS, AngleFormatter.fromValue(-1));
	}

	/** Azimuth from north clockwise: due east 90°, due south-west 225°; 3-4-12 gives 5 flat and 13 in space. */
	@Test
	public void surveyGeometryAndMileage() {
		assertEquals(90.0, NumberParser.calculateAzimuth(0, 0, 0, 10), 1e-12);
		assertEquals(225.0, NumberParser.calcAzimuth(0, 0, -1, -1), 1e-12);
		tagNEhCoord a = new tagNEhCoord();
		tagNEhCoord b = new tagNEhCoord();
		b.setNorth(3);
		b.setEast(4);
		b.setHeight(12);
		assertEquals(5.0, NumberParser.distance(a, b, false), 1e-12);
		assertEquals(13.0, NumberParser.calculateDistance(a, b, true), 1e-12);
		assertEquals("K1+234.500", StringUtils2.formatMileage(1234.5, false));
		assertEquals("K0+005", StringUtils2.formatMileage(5.0, true));
		assertEquals("a_b_c_d", StringUtils2.toFileName("a/b\\c:d"));
	}

	/**
	 * At a project origin on the equator one degree of latitude is a(1-e²)·π/180 = 110574.27 m and
	 * one degree of longitude a·π/180 = 111319.49 m (WGS-84 a = 6378137, e² = 0.00669438).
	 */
	@Test
	public void localOffsetsFromTheProjectOrigin() {
		double[] e = new double[1], n = new double[1], u = new double[1];
		NumberParser.toLocalXYZ(1.0, 1.0, 2.5, e, n, u);
		assertEquals(110574.27, n[0], 0.01);
		assertEquals(111319.49, e[0], 0.01);
		assertEquals(2.5, u[0], 0.0);
	}
}
