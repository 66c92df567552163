/*
 * Locates an unknown point from distance-and-angle sightings to known points, and derives an
 * orientation for those sightings. intersectAll solves every enabled pair of LinkInfo entries
 * through intersectPoints, averages the best-scoring candidates, then calls computeOrientation,
 * which marks entries with useOrientation, and averages heights. intersectPoints chooses between
 * intersectByAngles and intersectByLengths and reuses the returned point's height as a misfit
 * score, taken either from distance residuals or from computeRmsError's orientation RMS.
 * intersectFromSides runs the same solver for one pair of sightings on a base line built from
 * pstBase, and candidatePoints returns both mirror solutions of the two-distance case.
 */
package survey.intersection;

import com.melvilor.base.NumberParser;
import lib.survey.data.SurveyPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Intersection{

    /**
     * Solves one pair of sightings, returning null when they are the same sighting or the triangle
     * cannot be solved. The returned point carries the elevation worked out from leftSide instead
     * of a misfit score.
     */
    public static SurveyPoint intersectFromSides(SurveyPoint pstBase, CoordinateHolder leftSide, CoordinateHolder rightSide, boolean bLeftSide)
    {
        double dSide1 = leftSide.getHorizontalDistance();
        double dSide2 = rightSide.getHorizontalDistance();
        double dAngle1 = leftSide.getHorizontalAngle();
        double dAngle2 = rightSide.getHorizontalAngle();
        // Two sightings within 0.1 in distance and 1e-6 in angle count as the same sighting, which
        // gives no triangle.
        if(Math.abs(dSide1 - dSide2) < 0.1 && Math.abs(dAngle1 - dAngle2) < 0.000001)
        {
            return null;
        }

        double dAngleInR1 = (dAngle2 - dAngle1) * Math.PI / 180.0;
        // Law of cosines gives the distance between the two sighted points: sides 10 and 10 that
        // are 60 degrees apart give 10.
        double dSide3 = Math.sqrt(dSide1 * dSide1 + dSide2 * dSide2 - 2.0 * dSide1 * dSide2 * Math.cos(dAngleInR1));

        // pstSide3P lies dSide3 from pstBase, along east when bLeftSide is true and along north
        // otherwise, so the two known points are exactly as far apart as the sightings imply.
        SurveyPoint pstSide3P = new SurveyPoint();
        pstSide3P.north = pstBase.north + (bLeftSide ? 0.0 : dSide3);
        pstSide3P.east = pstBase.east + (bLeftSide ? dSide3 : 0.0);
        pstSide3P.height = pstBase.height;

        // The pair is ordered so that sin(dAngle2 - dAngle1) is never positive in the call. Both
        // solvers return only one of the two mirror solutions, so this ordering decides which side
        // of the base line the result lands on.
        SurveyPoint pstResult = Math.sin(dAngleInR1) < 0.0 ? intersectPoints(pstBase, pstSide3P, dSide1, dSide2, dAngle1, dAngle2, null) : intersectPoints(pstSide3P, pstBase, dSide2, dSide1, dAngle2, dAngle1, null);
        if(pstResult != null)
        {
            // The misfit score that intersectPoints left in height is replaced by pstBase.height
            // plus leftSide's target height minus its height difference; rightSide's heights are
            // not used.
            pstResult.height = pstBase.height + leftSide.target.getHeight() - leftSide.getHeightDifference();
        }

        return pstResult;
    }

    /**
     * Solves every unordered pair of enabled entries that have a CoordinateHolder and averages the
     * north and east of the best-scoring solutions into a centre point, then sets orientation
     * flags and the centre height. Returns null when no pair yields a candidate, for example when
     * fewer than two entries are usable.
     */
    public static SurveyPoint intersectAll(ArrayList<LinkInfo> vectorCoordinate)
    {
        ArrayList<SurveyPoint> vectorCandidatePoints = new ArrayList<>();

        int nSize = vectorCoordinate.size();
        for(int nIndex1 = 0; nIndex1 < nSize - 1; ++nIndex1)
        {
            LinkInfo linkInfo1 = vectorCoordinate.get(nIndex1);
            CoordinateHolder inputInfo1 = linkInfo1.getCoordinateHolder();
            if(inputInfo1 == null || !linkInfo1.enabled)
            {
                continue;
            }

            for(int nIndex2 = nIndex1 + 1; nIndex2 < nSize; ++nIndex2)
            {
                LinkInfo linkInfo2 = vectorCoordinate.get(nIndex2);
                CoordinateHolder inputInfo2 = linkInfo2.getCoordinateHolder();
                if(inputInfo2 == null || !linkInfo2.enabled)
                {
                    continue;
                }

                double dAngleInR1 = (inputInfo2.getHorizontalAngle() - inputInfo1.getHorizontalAngle()) * Math.PI / 180.0;
                SurveyPoint p0;
                SurveyPoint p1;
                double d0;
                double d1;
                double degree0;
                double degree1;

                // Same ordering rule as in intersectFromSides: after the optional swap,
                // sin(degree1 - degree0) is never positive, which fixes the side of the base line
                // the solution falls on.
                if(Math.sin(dAngleInR1) < 0.0)
                {
                    p0 = linkInfo1.point;
                    p1 = linkInfo2.point;
                    d0 = inputInfo1.getHorizontalDistance();
                    d1 = inputInfo2.getHorizontalDistance();
                    degree0 = inputInfo1.getHorizontalAngle();
                    degree1 = inputInfo2.getHorizontalAngle();
                }
                else
                {
                    p0 = linkInfo2.point;
                    p1 = linkInfo1.point;
                    d0 = inputInfo2.getHorizontalDistance();
                    d1 = inputInfo1.getHorizontalDistance();
                    degree0 = inputInfo2.getHorizontalAngle();
                    degree1 = inputInfo1.getHorizontalAngle();
                }

                SurveyPoint candidatePoint = intersectPoints(p0, p1, d0, d1, degree0, degree1, vectorCoordinate);
                if(candidatePoint != null)
                {
                    // The id records the pair as the higher index times 1000 plus the lower index,
                    // so entries 2 and 5 give 5002; this holds while there are fewer than 1000
                    // entries.
                    candidatePoint.setId(nIndex2 * 1000 + nIndex1);
                    vectorCandidatePoints.add(candidatePoint);
                }

            }

        }

        SurveyPoint pstCenterPoint = null;
        if(vectorCandidatePoints.size() > 0)
        {
            // Sorts ascending by height, which here holds the orientation RMS from
            // computeRmsError, so the best fits come first.
            Collections.sort(vectorCandidatePoints, new Comparator<SurveyPoint>() {
                @Override
                public int compare(SurveyPoint o1, SurveyPoint o2) {
                    return o2.height < o1.height ? 1 : -1;
                }
            });


            double dXCenter = 0.0;
            double dYCenter = 0.0;
            int nCenterPointCount = 0;
            for(int i = 0; i < vectorCandidatePoints.size(); i++)
            {
                SurveyPoint candidatePoint = vectorCandidatePoints.get(i);
                // Tightening cut-offs: the best candidate is always kept, the second only up to
                // 10, the third only up to 5, and every later one only up to 3. Sorted scores 1,
                // 2, 4 and 7 keep the first three.
                if((i > 0 && candidatePoint.height > 10.0)
                        || (i > 1 && candidatePoint.height > 5.0)
                        || (i > 2 && candidatePoint.height > 3.0))
                {
                    continue;
                }

                dXCenter += candidatePoint.north;
                dYCenter += candidatePoint.east;
                ++nCenterPointCount;
            }

            pstCenterPoint = new SurveyPoint();
            // nCenterPointCount is never zero here because index 0 is never skipped.
            pstCenterPoint.north = dXCenter / nCenterPointCount;
            pstCenterPoint.east = dYCenter / nCenterPointCount;
        }

        //更新已有方向
        if(pstCenterPoint != null)
        {
            // The returned orientation is discarded; the call is made for its side effect of
            // setting useOrientation on entries whose distances fit the centre.
            computeOrientation(vectorCoordinate, pstCenterPoint);

            // Centre height averages, over entries with useHeight, a holder and a non-negative
            // distance, the known point's height plus target height minus height difference; with
            // none it is 0.0.
            int nOrientationHeight = 0;
            double dOrientationHeight = 0.0;
            for(int i = 0; i < vectorCoordinate.size(); i++)
            {
                LinkInfo linkInfo = vectorCoordinate.get(i);
                if(!linkInfo.useHeight)
                {
                    continue;
                }

                CoordinateHolder inputInfo = linkInfo.getCoordinateHolder();
                if(inputInfo == null || inputInfo.distance < 0.0)
                {
                    continue;
                }

                dOrientationHeight += vectorCoordinate.get(i).point.height + inputInfo.target.getHeight() - inputInfo.getHeightDifference();
                nOrientationHeight++;
            }

            if(nOrientationHeight > 0)
            {
                pstCenterPoint.height = dOrientationHeight / nOrientationHeight;
            }
            else
            {
                pstCenterPoint.height = 0.0;
            }
        }

        return pstCenterPoint;
    }

    /**
     * Solves the triangle formed by two known points and the distances dSide1 and dSide2 measured
     * from the unknown point to them, using dAngle1 and dAngle2 as the horizontal angles observed
     * to them. It tries two angle-adjusted solutions and returns the one whose height, used as a
     * misfit score, is smaller.
     */
    public static SurveyPoint intersectPoints(SurveyPoint pstPoint1, SurveyPoint pstPoint2, double dSide1, double dSide2, double dAngle1, double dAngle2, ArrayList<LinkInfo> vectorCoordinate)
    {
        // dAngle3 becomes 180 minus the angle between the two sightings, which is what the
        // triangle's two angles at the known points should add up to: a difference of 60 and a
        // difference of 300 both give 120.
        double dAngle3 = NumberParser.normalizeAngle(dAngle2 - dAngle1);

        if(dAngle3 >= 180)
        {
            dAngle3 -= 180.0;
        }
        else
        {
            dAngle3 = 180 - dAngle3;
        }

        if(dSide1 < 0.0 && dSide2 < 0.0)
        {
            return null;
        }

        double dSide3 = pstPoint1.distanceTo(pstPoint2);
        if(dSide1 < 0.0 || dSide2 < 0.0)
        {
            return null;
        }

        double dSideSum = dSide1 + dSide2;
        // Triangle inequality: with dSide3 = 10, sides 3 and 5 (sum 8) or 2 and 14 (difference 12)
        // are rejected.
        if(dSideSum <= dSide3 || Math.abs(dSide2 - dSide1) >= dSide3)
        {
            //三条边无法组成三角形
            return null;
        }

        double dSideSquare1 = dSide1 * dSide1;
        double dSideSquare2 = dSide2 * dSide2;

        double dSide3Square = dSide3 * dSide3;
        // Law of cosines gives, in degrees, the triangle's angles at pstPoint1 and pstPoint2.
        double dInnerAngle1 = (Math.acos((dSide3Square + dSideSquare1 - dSideSquare2) / (2.0 * dSide3 * dSide1)) * 180 / Math.PI);
        double dInnerAngle2 = (Math.acos((dSide3Square + dSideSquare2 - dSideSquare1) / (2.0 * dSide3 * dSide2)) * 180 / Math.PI);

        // difference between the measured angle and the triangle's angle
        double dAngleError = dAngle3 - dInnerAngle1 - dInnerAngle2;
        // A misclosure above 5 degrees means the measured angle and the distances disagree too
        // much to adjust, so the pair is rejected.
        if(Math.abs(dAngleError) > 5.0)
        {
            return null;
        }

        double dSideRatio = dSide1 / dSide2;
        SurveyPoint pstResult1 = null;
        // Unequal sides use angle adjustment. The two corrections always add up to dAngleError,
        // because 1/(1-r) + 1/(1-1/r) = 1: sides 30 and 10 (ratio 3) with error 2 give -1 at
        // pstPoint1 and +3 at pstPoint2. The 0.8 to 1.25 split keeps both divisors more than 0.2
        // away from zero; near-equal sides use the two distances directly.
        if(dSideRatio > 1.25 || dSideRatio < 0.8)
        {
            pstResult1 = intersectByAngles(pstPoint1, pstPoint2, dInnerAngle1 + dAngleError / (1.0 - dSideRatio), dInnerAngle2 + dAngleError / (1.0 - dSide2 / dSide1));
        }
        else
        {
            pstResult1 = intersectByLengths(pstPoint1, pstPoint2, dSide1, dSide2);
        }

        if(pstResult1 == null)
        {
            return null;
        }

        // height is reused as a misfit score. With a LinkInfo list it is the orientation RMS from
        // computeRmsError; otherwise it is the root-sum-square of how far each fitted distance
        // misses dSide1 and dSide2, so misses of 0.03 and 0.04 give 0.05.
        if(vectorCoordinate != null)
        {
            pstResult1.height = computeRmsError(vectorCoordinate, pstResult1);
        }
        else
        {
            double dDistance1 = pstResult1.distanceTo(pstPoint1);
            double dDistance2 = pstResult1.distanceTo(pstPoint2);
            double dDistanceError1 = dSide1 - dDistance1;
            double dDistanceError2 = dSide2 - dDistance2;

            pstResult1.height = Math.sqrt(dDistanceError1 * dDistanceError1 + dDistanceError2 * dDistanceError2);
        }


        // The second solution splits the misclosure in proportion to the opposite side: sides 30
        // and 10 with error 2 give 0.5 at pstPoint1 and 1.5 at pstPoint2.
        SurveyPoint pstResult2 = intersectByAngles(pstPoint1, pstPoint2, dInnerAngle1 + ((dAngleError * dSide2) / dSideSum), dInnerAngle2 + ((dAngleError * dSide1) / dSideSum));
        if(pstResult2 == null)
        {
            return pstResult1;
        }

        if(vectorCoordinate != null)
        {
            pstResult2.height = computeRmsError(vectorCoordinate, pstResult2);
        }
        else
        {
            double dDistance1 = pstResult2.distanceTo(pstPoint1);
            double dDistance2 = pstResult2.distanceTo(pstPoint2);
            double dDistanceError1 = dSide1 - dDistance1;
            double dDistanceError2 = dSide2 - dDistance2;

            pstResult2.height = Math.sqrt(dDistanceError1 * dDistanceError1 + dDistanceError2 * dDistanceError2);
        }

        // A tie keeps pstResult1.
        return pstResult2.height < pstResult1.height ? pstResult2 : pstResult1;

    }

    /**
     * Finds where two rays meet. One leaves pstPoint1 turned dAngle1 off the
     * pstPoint1-to-pstPoint2 line; the other leaves pstPoint2 turned dAngle2 off the reverse line,
     * on the same side. Returns null for parallel rays or coincident points.
     */
    public static SurveyPoint intersectByAngles(SurveyPoint pstPoint1, SurveyPoint pstPoint2, double dAngle1, double dAngle2)
    {
        // Each angle is folded into 0..180 by steps of 180, so -30 becomes 150 and 200 becomes 20.
        while(dAngle1 < 0.0)
        {
            dAngle1 += 180.0;
        }
        while(dAngle1 > 180.0)
        {
            dAngle1 -= 180.0;
        }

        while(dAngle2 < 0.0)
        {
            dAngle2 += 180.0;
        }
        while(dAngle2 > 180.0)
        {
            dAngle2 -= 180.0;
        }

        // Angles summing to 0 or 180 give parallel rays, which would make dK1 - dK2 zero below.
        if(dAngle1 + dAngle2 < 0.000000001 || Math.abs(dAngle1 + dAngle2 - 180.0) < 0.000000001)
        {
            return null;
        }

        // y = k1*(x-x1) + y1
        // y = k2*(x-x2) + y2

        if(Math.abs(pstPoint1.distanceTo(pstPoint2)) < 0.0001)
        {
            return null;
        }

        SurveyPoint pstResult = new SurveyPoint();

        // Ray 1 runs at the base azimuth minus dAngle1 from pstPoint1, and ray 2 at the reverse
        // azimuth plus dAngle2 from pstPoint2, so both turn toward the same side.
        double dSourceAZ_1To2 = pstPoint1.azimuthTo(pstPoint2);
        double dAngleTarget1 = NumberParser.normalizeAngle(dSourceAZ_1To2 - dAngle1);
        double dAngleTarget2 = NumberParser.normalizeAngle(dSourceAZ_1To2 + dAngle2 + 180);

        // tan is unbounded at 90 and 270, so a ray on those azimuths is taken as the line with
        // that point's north constant, and east comes from the other ray.
        if(Math.abs(dAngleTarget1 - 90.0) < 0.00000001 || Math.abs(dAngleTarget1 - 270.0) < 0.00000001)
        {
            double dAngleTarget2_inR =  dAngleTarget2 * Math.PI / 180.0;
            pstResult.north = pstPoint1.north;
            pstResult.east = pstPoint2.east + Math.tan(dAngleTarget2_inR) * (pstResult.north - pstPoint2.north);
        }
        else if(Math.abs(dAngleTarget2 - 90.0) < 0.00000001 || Math.abs(dAngleTarget2 - 270.0) < 0.00000001)
        {
            double dAngleTarget1_inR =  dAngleTarget1 * Math.PI / 180.0;
            pstResult.north = pstPoint2.north;
            pstResult.east = pstPoint1.east + Math.tan(dAngleTarget1_inR) * (pstResult.north - pstPoint1.north);
        }
        else
        {
            double dAngleTarget1_inR =  dAngleTarget1  * Math.PI / 180.0;
            double dAngleTarget2_inR =  dAngleTarget2 * Math.PI / 180.0;

            double dK1 = Math.tan(dAngleTarget1_inR);
            double dK2 = Math.tan(dAngleTarget2_inR);

            // Equating east = k1(north - n1) + e1 and east = k2(north - n2) + e2 and solving for
            // north.
            pstResult.north = (pstPoint2.east - pstPoint1.east - (dK2 * pstPoint2.north) + (dK1 * pstPoint1.north)) / (dK1 - dK2);
            pstResult.east = pstPoint1.east + dK1 * (pstResult.north - pstPoint1.north);

        }

        double dSourceAZ_1_To_Result = pstPoint1.azimuthTo(pstResult);
        double dValue = dSourceAZ_1_To_Result - dSourceAZ_1To2;
        if(dValue <= 0.0)
        {
            dValue += 360.0;
        }
        // Height is interpolated along the base line: the result is projected onto the
        // pstPoint1-to-pstPoint2 direction and the two heights are blended by that fraction, so a
        // point projecting halfway gets their mean. Adding 360 to dValue leaves the cosine
        // unchanged.
        double dDistanceH1_To_Result = pstPoint1.distanceTo(pstResult) * Math.cos(dValue * Math.PI / 180.0);
        pstResult.height = pstPoint1.height + (dDistanceH1_To_Result * (pstPoint2.height - pstPoint1.height) / pstPoint1.distanceTo(pstPoint2));

        return pstResult;
    }

    /**
     * Intersection by two distances: returns the first of the two mirror points that
     * candidatePoints lists, or null when the sides cannot form a triangle, with height
     * interpolated along the base line as in intersectByAngles.
     */
    public static SurveyPoint intersectByLengths(SurveyPoint pstPoint1, SurveyPoint pstPoint2, double dSide1, double dSide2)
    {
        //已知两个点和边长, 计算交点

        double dSide3 = pstPoint1.distanceTo(pstPoint2);

        if(dSide3 >= (dSide1 + dSide2) || dSide3 <= Math.abs(dSide1 - dSide2))
        {
            return null;
        }

        double dSourceAZ_1To2 = pstPoint1.azimuthTo(pstPoint2);
        dSourceAZ_1To2 = dSourceAZ_1To2 * Math.PI / 180.0;

        // dDisP is the distance along the base line from pstPoint1 to the foot of the
        // perpendicular, and dDisH is the offset from that foot: sides 3 and 4 on a base of 5 give
        // 1.8 and 2.4.
        double dDisP = (dSide3 * dSide3 + dSide1 * dSide1 - dSide2 * dSide2) / (2.0 * dSide3 * dSide1);

        dDisP *= dSide1;
        double dDisH = Math.sqrt(dSide1 * dSide1 - dDisP * dDisP);

        SurveyPoint pstResult = new SurveyPoint();
        // The perpendicular step uses (sin, -cos) of the base azimuth, which puts the point on one
        // fixed side of the base direction.
        pstResult.north = pstPoint1.north + dDisP * Math.cos(dSourceAZ_1To2) + dDisH * Math.sin(dSourceAZ_1To2);
        pstResult.east = pstPoint1.east + dDisP * Math.sin(dSourceAZ_1To2) - dDisH * Math.cos(dSourceAZ_1To2);

        double dSourceAZ_1To2_degrees = pstPoint1.azimuthTo(pstPoint2);
        double dValue = pstPoint1.azimuthTo(pstResult) - dSourceAZ_1To2_degrees;
        if(dValue <= 0.0)
        {
            dValue += 360.0;
        }
        double dDistanceH1_To_Result = pstPoint1.distanceTo(pstResult) * Math.cos(dValue * Math.PI / 180.0);

        pstResult.height = pstPoint1.height + (dDistanceH1_To_Result * (pstPoint2.height - pstPoint1.height) / pstPoint1.distanceTo(pstPoint2));

        return pstResult;
    }

    /**
     * Same construction as intersectByLengths but returns both mirror points, that same point
     * first and its reflection across the base line second. The list is empty when the sides
     * cannot form a triangle, including when the two points coincide.
     */
    public static ArrayList<SurveyPoint> candidatePoints(SurveyPoint pstPoint1, SurveyPoint pstPoint2, double dSide1, double dSide2)
    {
        //已知两个点和边长, 计算交点, 返回两个可选交点

        ArrayList<SurveyPoint> vectorPoint = new ArrayList<>();

        double dSide3 = pstPoint1.distanceTo(pstPoint2);

        if(dSide3 >= (dSide1 + dSide2) || dSide3 <= Math.abs(dSide1 - dSide2))
        {
            return vectorPoint;
        }

        double dSourceAZ_1To2 = pstPoint1.azimuthTo(pstPoint2);
        dSourceAZ_1To2 = dSourceAZ_1To2 * Math.PI / 180.0;

        double dDisP = (dSide3 * dSide3 + dSide1 * dSide1 - dSide2 * dSide2) / (2.0 * dSide3 * dSide1);

        dDisP *= dSide1;
        double dDisH = Math.sqrt(dSide1 * dSide1 - dDisP * dDisP);

        SurveyPoint pstPoint = new SurveyPoint();
        pstPoint.north = pstPoint1.north + dDisP * Math.cos(dSourceAZ_1To2) + dDisH * Math.sin(dSourceAZ_1To2);
        pstPoint.east = pstPoint1.east + dDisP * Math.sin(dSourceAZ_1To2) - dDisH * Math.cos(dSourceAZ_1To2);

        double dSourceAZ_1To2_degrees = pstPoint1.azimuthTo(pstPoint2);
        double dValue = pstPoint1.azimuthTo(pstPoint) - dSourceAZ_1To2_degrees;
        if(dValue <= 0.0)
        {
            dValue += 360.0;
        }
        double dDistanceH1_To_Result = pstPoint1.distanceTo(pstPoint) * Math.cos(dValue * Math.PI / 180.0);
        pstPoint.height = pstPoint1.height + (dDistanceH1_To_Result * (pstPoint2.height - pstPoint1.height) / pstPoint1.distanceTo(pstPoint2));
        vectorPoint.add(pstPoint);

        pstPoint = new SurveyPoint();
        pstPoint.north = pstPoint1.north + dDisP * Math.cos(dSourceAZ_1To2) - dDisH * Math.sin(dSourceAZ_1To2);
        pstPoint.east = pstPoint1.east + dDisP * Math.sin(dSourceAZ_1To2) + dDisH * Math.cos(dSourceAZ_1To2);

        dSourceAZ_1To2_degrees = pstPoint1.azimuthTo(pstPoint2);
        dValue = pstPoint1.azimuthTo(pstPoint) - dSourceAZ_1To2_degrees;
        if(dValue <= 0.0)
        {
            dValue += 360.0;
        }
        dDistanceH1_To_Result = pstPoint1.distanceTo(pstPoint) * Math.cos(dValue * Math.PI / 180.0);
        pstPoint.height = pstPoint1.height + (dDistanceH1_To_Result * (pstPoint2.height - pstPoint1.height) / pstPoint1.distanceTo(pstPoint2));
        vectorPoint.add(pstPoint);

        return vectorPoint;
    }

    /**
     * Derives one orientation about targetCoordinate, rounded to whole arc seconds. Entries whose
     * measured distance best fits the target get useOrientation set. Azimuth minus rawAngle is
     * then averaged over the marked entries, outliers around that mean are dropped, and the rest
     * are averaged again.
     */
    public static double computeOrientation(ArrayList<LinkInfo> vectorCoordinate, SurveyPoint targetCoordinate)
    {
        double dInsertDegree = 0.0;

        // A null target or fewer than two entries returns 0.0 and sets no flags.
        if(targetCoordinate == null)
        {
            return dInsertDegree;
        }

        if(vectorCoordinate.size() < 2)
        {
            return dInsertDegree;
        }

        //判断序列左右
        boolean bSequenceLeft = true;
        // bSequenceLeft ends true only when every enabled entry with a holder faces left, or there
        // are none; the first entry not facing left sets it false and stops the scan.
        for(int i = 0; i < vectorCoordinate.size(); i++)
        {
            LinkInfo linkInfo = vectorCoordinate.get(i);
            CoordinateHolder inputInfo = linkInfo.getCoordinateHolder();
            if(inputInfo == null|| !linkInfo.enabled)
            {
                continue;
            }

            if(!inputInfo.isFaceLeft())
            {
                bSequenceLeft = false;
                break;
            }
            else
            {
                bSequenceLeft = true;
            }
        }

        //计算所有点到目标的距离差
        class Residual
        {
            public int nIndex = 0;
            public double dResidual = 0.0;
        }
        ArrayList<Residual> vectorResidual = new ArrayList<>();
        for(int i = 0; i < vectorCoordinate.size(); i++)
        {
            LinkInfo linkInfo = vectorCoordinate.get(i);
            CoordinateHolder inputInfo = linkInfo.getCoordinateHolder();

            if(inputInfo == null|| !linkInfo.enabled)
            {
                continue;
            }

            // Entries with a negative distance get no residual, so this call never marks them.
            if(!(inputInfo.distance < 0.0))
            {
                SurveyPoint startPoint = linkInfo.point;
                double dDistance = targetCoordinate.distanceTo(startPoint);

                Residual residual = new Residual();
                residual.nIndex = i;
                residual.dResidual = Math.abs(dDistance - inputInfo.getHorizontalDistance());
                vectorResidual.add(residual);
            }
        }


        //残差判断,取部分数据
        Collections.sort(vectorResidual, new Comparator<Residual>() {
            @Override
            public int compare(Residual o1, Residual o2) {
                return o2.dResidual < o1.dResidual ? 1 : -1;
            }
        });

        // Sorted ascending, the best residual is always accepted, the second only up to 0.005, the
        // third up to 0.002, and later ones up to 0.001. Flags are only ever set true here and
        // never cleared, so marks from earlier calls stay.
        for(int i = 0; i < vectorResidual.size(); i++)
        {
            Residual residual = vectorResidual.get(i);
            if((i > 0 && residual.dResidual > 0.005)
                    || (i > 1 && residual.dResidual > 0.002)
                    || (i > 2 && residual.dResidual > 0.001))
            {
                continue;
            }


            vectorCoordinate.get(residual.nIndex).useOrientation = true;
        }


        //计算角度
        ArrayList<Double> vectorOrientation = new ArrayList<>();
        double dPreviousOrientation = 0.0;
        for(int i = 0; i < vectorCoordinate.size(); i++)
        {
            LinkInfo linkInfo = vectorCoordinate.get(i);
            if(!linkInfo.useOrientation)
            {
                continue;
            }

            if(!linkInfo.enabled)
            {
                continue;
            }

            CoordinateHolder inputInfo = linkInfo.getCoordinateHolder();
            if(inputInfo == null)
            {
                continue;
            }

            // Entries on the face opposite bSequenceLeft are turned by 180 so all orientations
            // refer to one face.
            double dOrientation = targetCoordinate.azimuthTo(vectorCoordinate.get(i).point) - inputInfo.rawAngle;


            if(bSequenceLeft != inputInfo.isFaceLeft())
            {
                dOrientation += 180.0;
            }

            dOrientation = NumberParser.normalizeAngle(dOrientation);

            // Each value is shifted by whole turns to lie within 180 of the previous one, so 359.9
            // followed by 0.1 becomes 359.9 and 360.1, and the mean is not pulled towards 180.
            if(vectorOrientation.size() > 0)
            {
                while(dPreviousOrientation - dOrientation > 180)
                {
                    dOrientation += 360.0;
                }

                while(dPreviousOrientation - dOrientation < -180)
                {
                    dOrientation -= 360.0;
                }
            }

            dPreviousOrientation = dOrientation;

            vectorOrientation.add(dOrientation);
        }

        //平均值

        double dMeanOrientation = 0.0;
        for(int i = 0; i < vectorOrientation.size(); i++)
        {
            dMeanOrientation += vectorOrientation.get(i) / vectorOrientation.size();
        }

        // The mean is brought into -180..180 before residuals are taken.
        while(dMeanOrientation > 180)
        {
            dMeanOrientation -= 360.0;
        }

        while(dMeanOrientation < -180)
        {
            dMeanOrientation += 360.0;
        }

        //compute residual one more time

        vectorResidual.clear();
        // Here nIndex is a position in vectorOrientation, not in vectorCoordinate, since it reads
        // vectorOrientation back below.
        for(int i = 0; i < vectorOrientation.size(); i++)
        {
            Residual residual = new Residual();
            residual.nIndex = i;
            residual.dResidual = Math.abs(dMeanOrientation - vectorOrientation.get(i));
            if(residual.dResidual > 180.0)
            {
                residual.dResidual -= 360.0;
            }
            vectorResidual.add(residual);
        }
        //残差判断,取部分数据
        Collections.sort(vectorResidual, new Comparator<Residual>() {
            @Override
            public int compare(Residual o1, Residual o2) {
                return o2.dResidual < o1.dResidual ? 1 : -1;
            }
        });

        double dDegreeSum = 0.0;
        int nUseOrientationCount = 0;
        for(int i = 0; i < vectorResidual.size(); i++)
        {
            Residual residual = vectorResidual.get(i);
            // Same tightening cut-offs, now 0.0012, 0.0005 and 0.0002; the smallest residual is
            // always kept, so the count is zero only when no entry was marked.
            if((i > 0 && residual.dResidual > 0.0012)
                    || (i > 1 && residual.dResidual > 0.0005)
                    || (i > 2 && residual.dResidual > 0.0002))
            {
                continue;
            }

            dDegreeSum += vectorOrientation.get(residual.nIndex);
            ++nUseOrientationCount;
        }

        // Rounds to the nearest 1/3600: 12.34567 gives 44444.41 arc seconds, plus 0.5 truncates to
        // 44444, then 12.345556. With no marked entries, 0/0 is NaN, the int cast turns it into 0,
        // and the result is 0.0.
        return ((int)(((dDegreeSum / nUseOrientationCount) * 3600.0) + 0.5)) / 3600.0;
    }

    // RMS of the orientation residuals, in arc seconds
    private static double computeRmsError(ArrayList<LinkInfo> vectorCoordinate, SurveyPoint targetCoordinate)
    {
        //判断序列左右
        boolean bSequenceLeft = true;
        // Unlike computeOrientation, every enabled entry with a holder contributes here, whatever
        // its distance or useOrientation flag; bSequenceLeft is found the same way.
        for(int i = 0; i < vectorCoordinate.size(); i++)
        {
            LinkInfo linkInfo = vectorCoordinate.get(i);
            CoordinateHolder inputInfo = linkInfo.getCoordinateHolder();

            if(inputInfo == null|| !linkInfo.enabled)
            {
                continue;
            }

            if(!inputInfo.isFaceLeft())
            {
                bSequenceLeft = false;
                break;
            }
            else
            {
                bSequenceLeft = true;
            }
        }


        ArrayList<Double> vectorOrientation = new ArrayList<>();
        double dPreviousOrientation = 0.0;
        for(int i = 0; i < vectorCoordinate.size(); i++)
        {
            LinkInfo linkInfo = vectorCoordinate.get(i);
            CoordinateHolder inputInfo = linkInfo.getCoordinateHolder();
            if(inputInfo == null|| !linkInfo.enabled)
            {
                continue;
            }

            double dOrientation = targetCoordinate.azimuthTo(vectorCoordinate.get(i).point) - inputInfo.rawAngle;

            if(bSequenceLeft != inputInfo.isFaceLeft())
            {
                dOrientation += 180.0;
            }

            dOrientation = NumberParser.normalizeAngle(dOrientation);

            if(vectorOrientation.size() > 0)
            {
                while(dPreviousOrientation - dOrientation > 180)
                {
                    dOrientation += 360.0;
                }

                while(dPreviousOrientation - dOrientation < -180)
                {
                    dOrientation -= 360.0;
                }
            }

            dPreviousOrientation = dOrientation;

            vectorOrientation.add(dPreviousOrientation);
        }


        //平均值
        double dMeanOrientation = 0.0;
        for(int i = 0; i < vectorOrientation.size(); i++)
        {
            dMeanOrientation += vectorOrientation.get(i) / vectorOrientation.size();
        }

        while(dMeanOrientation > 180)
        {
            dMeanOrientation -= 360.0;
        }

        while(dMeanOrientation < -180)
        {
            dMeanOrientation += 360.0;
        }

        //计算均方根误差
        double dRmsError = 0.0;
        // Root mean square of each orientation's deviation from the mean. Deviations of 0.001 and
        // 0.003 give sqrt(0.000005), about 0.002236, which times 3600 is about 8.05.
        for(int i = 0; i < vectorOrientation.size(); i++)
        {
            double dResidual = Math.abs(dMeanOrientation - vectorOrientation.get(i));
            if(dResidual > 180.0)
            {
                dResidual -= 360.0;
            }

            dRmsError += (dResidual * dResidual / vectorOrientation.size());
        }


        return Math.sqrt(dRmsError) * 3600.0;
    }
}
