package com.garnovex.rtk.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.joml.Vector2d;
import org.junit.Test;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.proj4j.datum.Ellipsoid;

public class BaseCameraLocationConvertTest {

    private BaseCameraLocationConvert camera() {
        BaseCameraLocationConvert convert = new BaseCameraLocationConvert();
        // 6.4 x 4.8 mm sensor, 1920 x 1440 px, 8 mm lens: fx = fy = 8 * 1920 / 6.4 = 2400 px.
        convert.setCameraInfo(6.4, 4.8, 1920, 1440, 960, 720, 8);
        convert.setCameraAttitude(0, 0, 0, 0, 0, 0);
        return convert;
    }

    @Test
    public void groundTargetBelowTheCameraLandsAtItsPixel() {
        // Coordinates are (longitude, latitude, height). Camera 10 m above the equator at lon 0.
        Coordinate vehicle = new Coordinate(0, 0, 10);
        // Target on the ellipsoid 1e-5 deg east and 1e-5 deg north of the camera.
        Coordinate target = new Coordinate(1e-5, 1e-5, 0);
        Vector2d pixel = camera().getTargetPosition(new double[]{0, 0, 0}, Ellipsoid.WGS84, vehicle, target);

        // East offset a*sin(1e-5 deg) = 6378137 * 1.7453293e-7 = 1.113195 m; north offset on the
        // meridian, radius a(1-e^2) = 6335439.3 m: 1.105743 m; up about -10 m. With the identity
        // attitude: u = 960 + 2400 * 1.113195 / -10, v = 720 + 2400 * 1.105743 / -10.
        assertEquals(960 - 267.1668, pixel.x, 0.01);
        assertEquals(720 - 265.3784, pixel.y, 0.01);
    }

    @Test
    public void targetAboveTheCameraOrWithoutSetupGivesNoPixel() {
        Coordinate vehicle = new Coordinate(0, 0, 10);
        Coordinate above = new Coordinate(1e-5, 0, 20);
        assertNull(camera().getTargetPosition(new double[]{0, 0, 0}, Ellipsoid.WGS84, vehicle, above));
        assertNull(new BaseCameraLocationConvert().getTargetPosition(new double[]{0, 0, 0}, Ellipsoid.WGS84, vehicle, above));
    }
}
