package com.garnovex.ui.unitsystem

import com.garnovex.ui.unitsystem.units.AngleData
import com.garnovex.ui.unitsystem.units.AngleUnit
import com.garnovex.ui.unitsystem.units.LengthUnitType
import com.garnovex.ui.utils.WidgetSettingManager
import com.garnovex.utils.UnitConversion
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

class AngleAndUnitTest {

    @After
    fun resetUnits() {
        WidgetSettingManager.getInstance().setAngleUnit(3)
        WidgetSettingManager.getInstance().setLengthUnit(0)
    }

    @Test
    fun angleTextInEachStyle() {
        // 30°30′36″ = 30 + 30/60 + 36/3600 = 30.51 degrees.
        val angle = AngleData(30.51, AngleData.AngleType.LAT)
        assertEquals("N30°30′36.000″", angle.toDMS(AngleData.AngleStyle.DMSMathSymbol, true, 3))
        assertEquals("30:30:36.000", angle.toDMS(AngleData.AngleStyle.DMSColon, false, 3))
        assertEquals("30.30360000", angle.toDMS(AngleData.AngleStyle.DSpotMMSS, false, 4))
        assertEquals("30.51000000", angle.toDMS(AngleData.AngleStyle.DecimalDegree, false, 3))
        // d.mmss text reads back to decimal degrees: 120°45′ = 120.75.
        assertEquals(120.75, AngleData.fromAppointFormat("120.4500", AngleData.AngleStyle.DSpotMMSS, false), 1e-12)
        assertEquals(-120.75, AngleData.fromAppointFormat("W120:45:00", AngleData.AngleStyle.DMSColon, false), 1e-12)
    }

    @Test
    fun negativeDegreesFromPartsKeepOneSign() {
        // -10°30′ is -(10 + 30/60) = -10.5, written with a single minus.
        val angle = AngleData(-10, 30, 0.0)
        assertEquals(-10.5, angle.srcD, 1e-12)
        assertEquals("-10°30′00″", angle.toDMS(AngleData.AngleStyle.DMSMathSymbol, false, 0))
    }

    @Test
    fun aMinusDoesNotCarryToTheNextAngle() {
        val angle = AngleData()
        angle.fromStr("-10.3000", AngleData.AngleStyle.DSpotMMSS)
        angle.fromStr("10.3000", AngleData.AngleStyle.DSpotMMSS)
        assertEquals(10.5, angle.srcD, 1e-12)
    }

    @Test
    fun systemAngleStyleFollowsTheSetting() {
        WidgetSettingManager.getInstance().setAngleUnit(1) // DMS with symbols
        assertEquals("E114°15′00.0000″", AngleUnit.degreeToSystem(114.25, AngleData.AngleType.LON))
        WidgetSettingManager.getInstance().setAngleUnit(0) // decimal degrees
        assertEquals(30.5, UnitConversion.getDecimalDegreeFromStrDegree("30.5", 0), 1e-12)
        assertEquals(30.5, UnitConversion.getDecimalDegreeFromStrDegree("30.3000", 3), 1e-12)
    }

    @Test
    fun lengthsInEachUnit() {
        // A foot is 0.3048 m exactly, an inch 0.0254 m.
        assertEquals(1 / 0.3048, UnitConversion.getLengthFromMeter(1.0, 2), 1e-12)
        assertEquals(2.54, UnitConversion.getMeterFromOtherUnit(100.0, 1), 1e-12)
        assertEquals("1234.5000mm", UnitConversion.getLengthFromMeterWithUnit(1.2345, 4))
        WidgetSettingManager.getInstance().setLengthUnit(2)
        assertEquals(LengthUnitType.FT, UnitSystem.lengthUnit)
        assertEquals("3.2808 ft", LengthUnitType.meterToSysUnitStr(1.0))
        assertEquals(0.3048, LengthUnitType.otherToMeter(1.0, LengthUnitType.FT), 1e-12)
        assertEquals("1.25", UnitConversion.GetsubZeroValue(1.2500))
        assertEquals("3", UnitConversion.GetsubZeroValue(3.0))
    }

    @Test
    fun geodeticConversions() {
        // On the equator at the prime meridian X is the semi-major axis a = 6378137 m.
        val blh = UnitConversion.XYZtoBLH(6378137.0, 0.0, 0.0)
        assertEquals(0.0, blh[0], 1e-12)
        assertEquals(0.0, blh[1], 1e-12)
        assertEquals(0.0, blh[2], 1e-6)
        // At the pole Z is the semi-minor axis b = a(1 - f) = 6356752.3142 m.
        // A point 100 m above 30°N 114°E: N = a / sqrt(1 - e2 sin²30°), X = (N + h) cos B cos L,
        // Z = (N (1 - e2) + h) sin B, worked out here and read back.
        val e2 = (1 / 298.257223563) * (2 - 1 / 298.257223563)
        val n = 6378137.0 / Math.sqrt(1 - e2 * 0.25)
        val b = Math.toRadians(30.0); val l = Math.toRadians(114.0)
        val back = UnitConversion.XYZtoBLH((n + 100) * Math.cos(b) * Math.cos(l), (n + 100) * Math.cos(b) * Math.sin(l), (n * (1 - e2) + 100) * Math.sin(b))
        assertEquals(30.0, Math.toDegrees(back[0]), 1e-9)
        assertEquals(114.0, Math.toDegrees(back[1]), 1e-9)
        assertEquals(100.0, back[2], 1e-4)
        val pole = UnitConversion.XYZtoBLH(0.0, 0.0, 6356752.314245)
        assertEquals(90.0, Math.toDegrees(pole[0]), 1e-9)
        assertEquals(0.0, pole[2], 1e-3)
        // Half a degree of longitude on the equator: chord 2 a sin(0.25°) = 55659.4 m.
        assertEquals(2 * 6378137.0 * Math.sin(Math.toRadians(0.25)), UnitConversion.getDistance(0.0, 0.0, 0.0, 0.0, 0.5, 0.0), 1e-6)
        // North-east is 45°, due west 270° (clockwise from north, y east and x north).
        assertEquals(45.0, UnitConversion.getAzimuth(0.0, 0.0, 1.0, 1.0), 1e-12)
        assertEquals(270.0, UnitConversion.getAzimuth(0.0, 0.0, -1.0, 0.0), 1e-12)
    }
}
