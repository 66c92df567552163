package com.garnovex.sdk4business.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garnovex.curvelib.eFileError;
import com.garnovex.curvelib.tagStakeResult;
import com.garnovex.sdk4business.util.CoordTransformService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.locationtech.jts.geom.Coordinate;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Line stake-out: a line A→B→C given in BLH is staked from the current plane position. The host's
 * transform is a plain linear one (N = (B−30)·100000, E = (L−114)·100000), so every expected value
 * below is worked out by hand on the plane.
 */
@RunWith(RobolectricTestRunner.class)
public class LineStakeManagerTest {
    private static final double K = 100000.0;

    @Before
    public void setUp() {
        CoordTransformService.getInstance().setISDKCoordTransform(new CoordTransformService.ISDKCoordTransform() {
            @Override
            public Coordinate onTransformBLH2NEH(double b, double l, double h) {
                return new Coordinate((l - 114) * K, (b - 30) * K, h);
            }

            @Override
            public Coordinate onTransformNEH2BLH(double n, double e, double h) {
                return new Coordinate(114 + e / K, 30 + n / K, h);
            }
        });
    }

    @After
    public void tearDown() {
        CoordTransformService.getInstance().setISDKCoordTransform(null);
    }

    /** A point given as plane N, E, H, handed to the manager as BLH (x lon, y lat). */
    private static Coordinate blh(double n, double e, double h) {
        return new Coordinate(114 + e / K, 30 + n / K, h);
    }

    @Test
    public void stakesToTheNearestSegmentWithItsMileage() {
        LineStakeManager manager = LineStakeManager.getInstance();
        // A (0,0) → B (0,100) east, then B → C (100,100) north; heights 10, 10, 20.
        manager.setLineCoordinateList(Arrays.asList(blh(0, 0, 10), blh(0, 100, 10), blh(100, 100, 20)));

        tagStakeResult result = new tagStakeResult();
        // Standing at N 40, E 103, H 16: nearest is B→C, foot at N 40, E 100, H 14.
        assertEquals(eFileError.SCD_SUCCEED, manager.StakeCalculate(40, 103, 16, result));
        assertEquals(1, result.getTargetIndex());
        assertEquals(0, result.getDetalN(), 1e-6);
        assertEquals(-3, result.getDetalE(), 1e-6);
        assertEquals(-2, result.getDetalH(), 1e-6);
        assertEquals(3, result.getDistance(), 1e-6);
        // 100 m of A→B plus 40 m along B→C.
        assertEquals(140, result.getMileage(), 1e-6);
        // The target (the foot) as B, L, H.
        double[] target = manager.getCurBlh();
        assertEquals(30 + 40 / K, target[0], 1e-9);
        assertEquals(114 + 100 / K, target[1], 1e-9);
        assertEquals(14, target[2], 1e-6);

        // Ends of the whole line; the height is kept while the last height is within 0.7 m of
        // the target's (16 vs 14 is not).
        double[] start = manager.getStartCoordinate();
        assertEquals(30, start[0], 1e-9);
        assertEquals(114, start[1], 1e-9);
        assertEquals(0, start[2], 0);
        double[] end = manager.getEndCoordinate();
        assertEquals(30 + 100 / K, end[0], 1e-9);
        assertEquals(114 + 100 / K, end[1], 1e-9);
    }

    @Test
    public void aLineOfOnePointHasNoEnds() {
        LineStakeManager manager = LineStakeManager.getInstance();
        manager.setLineCoordinateList(Arrays.asList(blh(0, 0, 10)));
        assertNull(manager.getStartCoordinate());
        assertNull(manager.getEndCoordinate());
        // Nothing to stake against: the target is cleared.
        assertEquals(eFileError.SCD_ERROR_LACK_ELEMENT, manager.StakeCalculate(1, 1, 1, new tagStakeResult()));
        assertNull(manager.getCurBlh());
    }
}
