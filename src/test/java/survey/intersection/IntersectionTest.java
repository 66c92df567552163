package survey.intersection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import lib.survey.data.SurveyPoint;

import org.junit.Test;

import java.util.ArrayList;

/**
 * The instrument stands at an unknown point P = (N 950, E 1040) and observes three known
 * points with the circle oriented 30 degrees off north, so each reading is the grid bearing
 * P->X minus 30. Distances and bearings below are worked out from the coordinates by hand
 * (bearing = atan2(dE, dN)); zenith 90 degrees makes every height difference zero.
 */
public class IntersectionTest {

    private static SurveyPoint point(double north, double east, double height) {
        SurveyPoint p = new SurveyPoint();
        p.north = north;
        p.east = east;
        p.height = height;
        return p;
    }

    private static LinkInfo observe(SurveyPoint known, double stationN, double stationE, double orientation) {
        double dN = known.north - stationN, dE = known.east - stationE;
        CoordinateHolder holder = new CoordinateHolder();
        holder.distance = Math.hypot(dN, dE);
        double bearing = Math.toDegrees(Math.atan2(dE, dN));
        holder.rawAngle = ((bearing - orientation) % 360 + 360) % 360;
        holder.verticalAngle = 90.0;
        return new LinkInfo(known, holder);
    }

    @Test
    public void stationFromThreeKnownPoints() {
        ArrayList<LinkInfo> links = new ArrayList<>();
        links.add(observe(point(1000, 1000, 50), 950, 1040, 30));
        links.add(observe(point(1000, 1100, 52), 950, 1040, 30));
        links.add(observe(point(1100, 1050, 51), 950, 1040, 30));

        SurveyPoint station = Intersection.intersectAll(links);
        assertNotNull(station);
        assertEquals(950.0, station.north, 0.001);
        assertEquals(1040.0, station.east, 0.001);
        // Height: each known height + target height (0) - height difference (0), averaged.
        assertEquals(51.0, station.height, 1e-9);

        assertEquals(30.0, Intersection.computeOrientation(links, point(950, 1040, 0)), 1.0 / 3600);
    }

    @Test
    public void rayDueSouthIsIntersected() {
        // From (N 0, E 100) the ray turned 90 degrees off the bearing 270 to the second station
        // runs due south; from (N 0, E 0) the ray at 45 degrees runs south-east. They meet at
        // (N -100, E 100).
        SurveyPoint p = Intersection.intersectByAngles(point(0, 100, 0), point(0, 0, 0), 90, 45);
        assertEquals(-100.0, p.north, 1e-6);
        assertEquals(100.0, p.east, 1e-6);
        // An east-west ray from the first station (bearing 270): the meeting point keeps its
        // north; the second ray (bearing 225 from N 100, E 0) reaches it at E -100.
        p = Intersection.intersectByAngles(point(0, 0, 0), point(100, 0, 0), 90, 45);
        assertEquals(0.0, p.north, 1e-6);
        assertEquals(-100.0, p.east, 1e-6);
    }

    @Test
    public void lengthsGiveTheLeftHandPointOrNothing() {
        // Baseline 5 due east, sides 3 and 4: foot of the perpendicular 1.8 along, 2.4 off.
        SurveyPoint p = Intersection.intersectByLengths(point(0, 0, 0), point(0, 5, 0), 3, 4);
        assertEquals(2.4, p.north, 1e-9);
        assertEquals(1.8, p.east, 1e-9);
        assertEquals(2, Intersection.candidatePoints(point(0, 0, 0), point(0, 5, 0), 3, 4).size());
        // Sides 1 and 2 cannot reach across a baseline of 5.
        assertNull(Intersection.intersectByLengths(point(0, 0, 0), point(0, 5, 0), 1, 2));
        assertNull(Intersection.intersectPoints(point(0, 0, 0), point(0, 5, 0), 1, 2, 0, 90, null));
    }
}
