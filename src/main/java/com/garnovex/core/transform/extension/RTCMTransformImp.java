/*
 * Transforms one coordinate in place between the source and destination systems through the
 * CoordTfLib handle, optionally applying the grid shifts held in three settable fields. The
 * single-argument transform handles external transforms and the identity case, then calls the
 * four-argument method with SRC2DST. That method sets side flags, scales projected input by the
 * unit factor and converts BLH degrees to radians. It then runs one or two library calls around
 * the shifts and writes the converted result back into the Coordinate. Shifts apply only when one
 * system is EPSG:4326 geographic and a 1023 or 1024 grid is set; 1023 takes precedence. For
 * SRC2DST and DST2SRC they are added when the transform leaves the 4326 system and removed when it
 * enters it.
 */
package com.garnovex.core.transform.extension;

import com.garnovex.coordtflib.CoordTfLib;
import com.garnovex.coordtflib.SGCoordSysType;
import com.garnovex.core.transform.CoordinateTransform;
import com.garnovex.core.transform.CoordinateTransformImp;
import com.garnovex.core.transform.CoordinateTransformUtil;

import java.util.Objects;

import org.locationtech.jts.geom.Coordinate;

public class RTCMTransformImp extends CoordinateTransformImp {

    /**
     * Geographic shift (dLon, dLat, dH). When it is set, it is used instead of the 1024 grid for
     * both the indicators and the shift values.
     */
    private RTCMGridData1023 mRTCMGridData1023;
    /**
     * Projected shift (dE, dN, dH), consulted only when mRTCMGridData1023 is null.
     */
    private RTCMGridData1024 mRTCMGridData1024;
    /**
     * Supplies only heightInd to transform. When it is null, the height indicator is 0 and no
     * vertical shift is applied even if verShiInd is 1.
     */
    private RTCMData1021_1022 mRTCMData1021_1022;

    public RTCMData1021_1022 getRTCMData1021_1022() {
        return mRTCMData1021_1022;
    }

    public RTCMGridData1023 getRTCMGridData1023() {
        return mRTCMGridData1023;
    }

    public RTCMGridData1024 getRTCMGridData1024() {
        return mRTCMGridData1024;
    }

    /**
     * RTCMData1021_1022 does not override equals, so the comparison is by reference: any other
     * instance replaces the stored one, and null clears it.
     */
    public void setRTCMGridData1021_1022(RTCMData1021_1022 mRTCMData1021_1022) {
        if(mRTCMData1021_1022 == null) {
            this.mRTCMData1021_1022 = null;
            return;
        }
        if(this.mRTCMData1021_1022 == null) {
            this.mRTCMData1021_1022 = mRTCMData1021_1022;
            return;
        }
        if(!this.mRTCMData1021_1022.equals(mRTCMData1021_1022)) {
            this.mRTCMData1021_1022 = mRTCMData1021_1022;
        }
    }

    /**
     * equals here is tolerance-based. A new grid whose values differ from the stored one by less
     * than the tolerances leaves the earlier instance in place, so its exact values are never
     * used.
     */
    public void setRTCMGridData1023(RTCMGridData1023 mRTCMGridData1023) {
        if(mRTCMGridData1023 == null) {
            this.mRTCMGridData1023 = null;
            return;
        }
        if(this.mRTCMGridData1023 == null) {
            this.mRTCMGridData1023 = mRTCMGridData1023;
            return;
        }
        if(!this.mRTCMGridData1023.equals(mRTCMGridData1023)) {
            this.mRTCMGridData1023 = mRTCMGridData1023;
        }
    }

    /**
     * Same rules as the 1023 setter. Clearing both grid fields with null sends every later
     * transform down the plain library path.
     */
    public void setRTCMGridData1024(RTCMGridData1024 mRTCMGridData1024) {
        if(mRTCMGridData1024 == null) {
            this.mRTCMGridData1024 = null;
            return;
        }
        if(this.mRTCMGridData1024 == null) {
            this.mRTCMGridData1024 = mRTCMGridData1024;
            return;
        }
        if(!this.mRTCMGridData1024.equals(mRTCMGridData1024)) {
            this.mRTCMGridData1024 = mRTCMGridData1024;
        }
    }

    /**
     * Returns -1000 when either external transform is set and 0 for the identity case; in both
     * cases the coordinate is left untouched. Otherwise it returns the result of the four-argument
     * call.
     */
    @Override
    public int transform(Coordinate coordinate) {
        // external transforms are not supported by this implementation
        if(mSrcExtTransform != null || mDstExtTransform != null) {
            return -1000;
        }
        SGCoordSysType srcCoordSysType = CoordinateTransformUtil.getCoordSysType(mSrcCoordSystem);
        SGCoordSysType dstCoordSysType = CoordinateTransformUtil.getCoordSysType(mDstCoordSystem);
        if(mbSrcSameAsDst && srcCoordSysType == dstCoordSysType) {
            return 0;
        }
        // Without an explicit method, the input is taken as belonging to the source system and the
        // output to the destination system.
        CoordinateTransform.TransformMethod transformMethod = CoordinateTransform.TransformMethod.SRC2DST;
        return transform(transformMethod, srcCoordSysType, dstCoordSysType, coordinate);
    }

    /**
     * Returns -1000 or 0 under the same rules as the single-argument overload, but it compares the
     * passed types rather than those of the systems. Otherwise it returns the status of the last
     * library call made, or 1 when apply is false.
     */
    @Override
    public int transform(CoordinateTransform.TransformMethod transformMethod, SGCoordSysType srcCoordType, SGCoordSysType dstCoordType, Coordinate coordinate) {
        CoordinateTransform srcTrans = mSrcExtTransform;
        CoordinateTransform dstTrans = mDstExtTransform;
        if(srcTrans != null || dstTrans != null) {
            return -1000;
        }
        if(mbSrcSameAsDst && srcCoordType == dstCoordType) {
            return 0;
        }
        int nRlt = 1;

        boolean bSrcPrj;
        boolean bDstPrj;
        boolean bUseExtPrj;
        // The first flag marks whether the input belongs to the source system (true) or the
        // destination system (false). The second marks whether the output belongs to the
        // destination system (true) or the source system (false). The unit-factor scaling below
        // picks projections by the same rule. bUseExtPrj is false only when both sides are in the
        // same system, since no shift belongs there.
        if(transformMethod == CoordinateTransform.TransformMethod.SRC2SRC) {
            bSrcPrj = true;
            bDstPrj = false;
            bUseExtPrj = false;
        }else if(transformMethod == CoordinateTransform.TransformMethod.SRC2DST) {
            bSrcPrj = true;
            bDstPrj = true;
            bUseExtPrj = true;
        }else if(transformMethod == CoordinateTransform.TransformMethod.DST2SRC) {
            bSrcPrj = false;
            bDstPrj = false;
            bUseExtPrj = true;
        }else if(transformMethod == CoordinateTransform.TransformMethod.DST2DST) {
            bSrcPrj = false;
            bDstPrj = true;
            bUseExtPrj = false;
        }else {
            bSrcPrj = true;
            bDstPrj = false;
            bUseExtPrj = true;
        }

        SGCoordSysType srcCoordSysType = CoordinateTransformUtil.getCoordSysType(mSrcCoordSystem);
        SGCoordSysType dstCoordSysType = CoordinateTransformUtil.getCoordSysType(mDstCoordSystem);
        // grid corrections only apply between WGS84 (EPSG:4326) geographic and a non-XYZ system
        if(srcCoordSysType == SGCoordSysType.SG_BLH) {
            if(mSrcCoordSystem.getCode() != 4326
                    || dstCoordSysType == SGCoordSysType.SG_XYZ)
                bUseExtPrj = false;
        }else if(dstCoordSysType == SGCoordSysType.SG_BLH) {
            if(mDstCoordSystem.getCode() != 4326
                    || srcCoordSysType == SGCoordSysType.SG_XYZ)
                bUseExtPrj = false;
        }

        // Projected input is multiplied by the unit factor of the side it belongs to, height
        // included. With a factor of 0.5, x = 1000 enters the library as 500.
        if(srcCoordType == SGCoordSysType.SG_XYH){
            if(bSrcPrj) {
                coordinate.x *= mSrcCoordSystem.getProjection().getUnitFactor();
                coordinate.y *= mSrcCoordSystem.getProjection().getUnitFactor();
                coordinate.z *= mSrcCoordSystem.getProjection().getUnitFactor();
            }else {
                coordinate.x *= mDstCoordSystem.getProjection().getUnitFactor();
                coordinate.y *= mDstCoordSystem.getProjection().getUnitFactor();
                coordinate.z *= mDstCoordSystem.getProjection().getUnitFactor();
            }
        }

        // Components equal to Double_NAN are fed in as 0. The z captured here, after scaling, is
        // the base for the heightInd 2 results further down.
        double x = Double_NAN.equals(coordinate.x) ? 0.0F : coordinate.x;
        double y = Double_NAN.equals(coordinate.y) ? 0.0F : coordinate.y;
        double z = Double_NAN.equals(coordinate.z) ? 0.0F : coordinate.z;

        // BLH input arrives in degrees; the library is given radians.
        if(srcCoordType == SGCoordSysType.SG_BLH) {
            x = Math.toRadians(x);
            y = Math.toRadians(y);
        }

        // The library works on arrays and writes its results back into these single slots. Shifts
        // are applied to the same slots between calls.
        double inXs[] = new double[]{x};
        double inYs[] = new double[]{y};
        double inZs[] = new double[]{z};

        // When apply is false, the library is skipped entirely; see the else branch at the end.
        if(apply) {
            boolean bGridData = false;
            // Shifts need distinct systems, a method that crosses systems (bUseExtPrj after the
            // 4326 checks), and at least one grid.
            if(!mbSrcSameAsDst && bUseExtPrj
                    && (mRTCMGridData1023 != null || mRTCMGridData1024 != null)) {
                bGridData = true;
            }
            // Any indicator value other than 1 is treated as 0. The indicators come from 1023 when
            // it is present, otherwise from 1024.
            int nHorShiInd = 0;
            int nVerShiInd = 0;
            int nHeightInd = 0;
            if(bGridData) {
                if(mRTCMGridData1023 != null) {
                    nHorShiInd = mRTCMGridData1023.horShiInd == 1 ? 1 : 0;
                    nVerShiInd = mRTCMGridData1023.verShiInd == 1 ? 1 : 0;
                }else {
                    nHorShiInd = mRTCMGridData1024.horShiInd == 1 ? 1 : 0;
                    nVerShiInd = mRTCMGridData1024.verShiInd == 1 ? 1 : 0;
                }
                // heightInd is taken as stored. Only 1 (shift the transformed height) and 2
                // (replace the height with the input z adjusted by dH) have an effect; any other
                // value leaves the library height as it is.
                nHeightInd = mRTCMData1021_1022 == null ? 0 : mRTCMData1021_1022.heightInd;
            }
            if(!bGridData) {
                nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, srcCoordType, bDstPrj, dstCoordType, inXs, inYs, inZs, 1, 1);
            }else if(srcCoordSysType == SGCoordSysType.SG_BLH) {
                if(transformMethod == CoordinateTransform.TransformMethod.SRC2DST) {
                    if(dstCoordType == SGCoordSysType.SG_BLH) {
                        nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, srcCoordType, bDstPrj, dstCoordType, inXs, inYs, inZs, 1, 1);
                        // Because the BLH result is later converted with Math.toDegrees, dLon and
                        // dLat act as radians here. dLon is added to x and dLat to y.
                        if(mRTCMGridData1023 != null && nHorShiInd == 1) {
                            inXs[0] += mRTCMGridData1023.dLon;
                            inYs[0] += mRTCMGridData1023.dLat;
                        }
                        // With heightInd 2, the output height ignores the library's height. For
                        // input z = 100 and dH = 2.5, the result is 97.5. With heightInd 1, 2.5 is
                        // taken from whatever height the library produced.
                        if(mRTCMGridData1023 != null && nVerShiInd == 1) {
                            if(nHeightInd == 1) {
                                inZs[0] -= mRTCMGridData1023.dH;
                            }else if(nHeightInd == 2) {
                                inZs[0] = z - mRTCMGridData1023.dH;
                            }
                        }
                    }else if(dstCoordType == SGCoordSysType.SG_XYH) {
                        // A 1023 shift is geographic, so the point is first taken to destination
                        // BLH, shifted there, and then projected. The second call passes false
                        // because the intermediate already belongs to the destination system. Its
                        // status replaces the first one in nRlt.
                        if(mRTCMGridData1023 != null) {
                            nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, srcCoordType, bDstPrj, SGCoordSysType.SG_BLH, inXs, inYs, inZs, 1, 1);
                            if(nHorShiInd == 1) {
                                inXs[0] += mRTCMGridData1023.dLon;
                                inYs[0] += mRTCMGridData1023.dLat;
                            }
                            if(nVerShiInd == 1) {
                                if(nHeightInd == 1) {
                                    inZs[0] -= mRTCMGridData1023.dH;
                                }else if(nHeightInd == 2) {
                                    inZs[0] = z - mRTCMGridData1023.dH;
                                }
                            }
                            nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, false, srcCoordType, bDstPrj, dstCoordType, inXs, inYs, inZs, 1, 1);
                        }else {
                            nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, srcCoordType, bDstPrj, dstCoordType, inXs, inYs, inZs, 1, 1);
                            if(nHorShiInd == 1) {
                                inXs[0] += mRTCMGridData1024.dE;
                                inYs[0] += mRTCMGridData1024.dN;
                            }
                            if(nVerShiInd == 1) {
                                if(nHeightInd == 1) {
                                    inZs[0] -= mRTCMGridData1024.dH;
                                }else if(nHeightInd == 2) {
                                    inZs[0] = z - mRTCMGridData1024.dH;
                                }
                            }
                        }
                    }else {
                        nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, srcCoordType, bDstPrj, dstCoordType, inXs, inYs, inZs, 1, 1);
                    }
                }else if(srcCoordType == SGCoordSysType.SG_BLH) {
                    if(mRTCMGridData1023 != null && nHorShiInd == 1) {
                        inXs[0] -= mRTCMGridData1023.dLon;
                        inYs[0] -= mRTCMGridData1023.dLat;
                    }
                    if(mRTCMGridData1023 != null && nVerShiInd == 1) {
                        if(nHeightInd == 1) {
                            inZs[0] += mRTCMGridData1023.dH;
                        }
                    }
                    nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, srcCoordType, bDstPrj, dstCoordType, inXs, inYs, inZs, 1, 1);
                    // Mirrors the forward case: input z = 97.5 with dH = 2.5 yields 100, whatever
                    // height the library returned.
                    if(mRTCMGridData1023 != null && nVerShiInd == 1) {
                        if(nHeightInd == 2) {
                            inZs[0] = z + mRTCMGridData1023.dH;
                        }
                    }
                }else if(srcCoordType == SGCoordSysType.SG_XYH) {
                    // The projected input is first converted to BLH so that the geographic 1023
                    // shift can be removed. A second call from BLH to the requested type then
                    // finishes the transform.
                    if(mRTCMGridData1023 != null) {
                        nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, srcCoordType, true, SGCoordSysType.SG_BLH, inXs, inYs, inZs, 1, 1);
                        if(nHorShiInd == 1) {
                            inXs[0] -= mRTCMGridData1023.dLon;
                            inYs[0] -= mRTCMGridData1023.dLat;
                        }
                        if (nVerShiInd == 1) {
                            if(nHeightInd == 1){
                                inZs[0] += mRTCMGridData1023.dH;
                            }
                        }
                        nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, SGCoordSysType.SG_BLH, bDstPrj, dstCoordType, inXs, inYs, inZs, 1, 1);
                        if (nVerShiInd == 1) {
                            if(nHeightInd == 2){
                                inZs[0] = z + mRTCMGridData1023.dH;
                            }
                        }
                    }else {
                        // The projected 1024 shift is subtracted straight from the projected input
                        // before a single call.
                        if(nHorShiInd == 1) {
                            inXs[0] -= mRTCMGridData1024.dE;
                            inYs[0] -= mRTCMGridData1024.dN;
                        }
                        if (nVerShiInd == 1) {
                            if(nHeightInd == 1){
                                inZs[0] += mRTCMGridData1024.dH;
                            }
                        }
                        nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, srcCoordType, bDstPrj, dstCoordType, inXs, inYs, inZs, 1, 1);
                        if (nVerShiInd == 1) {
                            if(nHeightInd == 2){
                                inZs[0] = z + mRTCMGridData1024.dH;
                            }
                        }
                    }
                }else {
                    nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, srcCoordType, bDstPrj, dstCoordType, inXs, inYs, inZs, 1, 1);
                }
            }else {
                // The destination side is EPSG:4326 here when it is BLH. Otherwise neither side is
                // geographic and the input is transformed without shifts.
                if(dstCoordSysType != SGCoordSysType.SG_BLH) {
                    nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, srcCoordType, bDstPrj, dstCoordType, inXs, inYs, inZs, 1, 1);
                }else if(transformMethod != CoordinateTransform.TransformMethod.DST2SRC) {
                    if(srcCoordType == SGCoordSysType.SG_BLH) {
                        if(mRTCMGridData1023 != null && nHorShiInd == 1){
                            inXs[0] -= mRTCMGridData1023.dLon;
                            inYs[0] -= mRTCMGridData1023.dLat;
                        }
                        if(mRTCMGridData1023 != null && nVerShiInd == 1) {
                            if(nHeightInd == 1) {
                                inZs[0] += mRTCMGridData1023.dH;
                            }
                        }
                        nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, srcCoordType, bDstPrj, dstCoordType, inXs, inYs, inZs, 1, 1);
                        if(mRTCMGridData1023 != null && nVerShiInd == 1) {
                            if(nHeightInd == 2) {
                                inZs[0] = z + mRTCMGridData1023.dH;
                            }
                        }
                    } else if (srcCoordType == SGCoordSysType.SG_XYH) {
                        if (mRTCMGridData1023 != null) {
                            // The second flag is false, so the intermediate BLH stays in the
                            // source system. That is where the shift is removed before the second
                            // call moves it into the destination.
                            nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, srcCoordType, false, SGCoordSysType.SG_BLH, inXs, inYs, inZs, 1, 1);
                            if (nHorShiInd == 1) {
                                inXs[0] -= mRTCMGridData1023.dLon;
                                inYs[0] -= mRTCMGridData1023.dLat;
                            }
                            if (nVerShiInd == 1) {
                                if(nHeightInd == 1){
                                    inZs[0] += mRTCMGridData1023.dH;
                                }
                            }
                            nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, SGCoordSysType.SG_BLH, bDstPrj, dstCoordType, inXs, inYs, inZs, 1, 1);
                            if (nVerShiInd == 1) {
                                if(nHeightInd == 2){
                                    inZs[0] = z + mRTCMGridData1023.dH;
                                }
                            }
                        } else {
                            if (nHorShiInd == 1) {
                                inXs[0] -= mRTCMGridData1024.dE;
                                inYs[0] -= mRTCMGridData1024.dN;
                            }
                            if (nVerShiInd == 1) {
                                if(nHeightInd == 1){
                                    inZs[0] += mRTCMGridData1024.dH;
                                }
                            }
                            nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, srcCoordType, bDstPrj, dstCoordType, inXs, inYs, inZs, 1, 1);
                            if (nVerShiInd == 1) {
                                if(nHeightInd == 2){
                                    inZs[0] =  z + mRTCMGridData1024.dH;
                                }
                            }
                        }
                    } else {
                        nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, srcCoordType, bDstPrj, dstCoordType, inXs, inYs, inZs, 1, 1);
                    }
                }else if(dstCoordType == SGCoordSysType.SG_BLH) {
                    nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, srcCoordType, bDstPrj, dstCoordType, inXs, inYs, inZs, 1, 1);
                    if(mRTCMGridData1023 != null && nHorShiInd == 1) {
                        inXs[0] += mRTCMGridData1023.dLon;
                        inYs[0] += mRTCMGridData1023.dLat;
                    }
                    if(mRTCMGridData1023 != null && nVerShiInd == 1) {
                        if(nHeightInd == 1) {
                            inZs[0] -= mRTCMGridData1023.dH;
                        }else if(nHeightInd == 2) {
                            inZs[0] = z - mRTCMGridData1023.dH;
                        }
                    }
                }else if(dstCoordType == SGCoordSysType.SG_XYH) {
                    if(mRTCMGridData1023 != null) {
                        nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, srcCoordType, bDstPrj, SGCoordSysType.SG_BLH, inXs, inYs, inZs, 1, 1);
                        if(nHorShiInd == 1) {
                            inXs[0] += mRTCMGridData1023.dLon;
                            inYs[0] += mRTCMGridData1023.dLat;
                        }
                        if(nVerShiInd == 1) {
                            if(nHeightInd == 1){
                                inZs[0] -= mRTCMGridData1023.dH;
                            }else if(nHeightInd == 2) {
                                inZs[0] = z - mRTCMGridData1023.dH;
                            }
                        }
                        // The first flag is true because the shifted intermediate BLH now belongs
                        // to the source system. The second call only projects it within that
                        // system.
                        nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, true, srcCoordType, bDstPrj, dstCoordType, inXs, inYs, inZs, 1, 1);
                    }else {
                        nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, srcCoordType, bDstPrj, dstCoordType, inXs, inYs, inZs, 1, 1);
                        if(nHorShiInd == 1) {
                            inXs[0] += mRTCMGridData1024.dE;
                            inYs[0] += mRTCMGridData1024.dN;
                        }
                        if(nVerShiInd == 1) {
                            if(nHeightInd == 1){
                                inZs[0] -= mRTCMGridData1024.dH;
                            }else if(nHeightInd == 2) {
                                inZs[0] = z - mRTCMGridData1024.dH;
                            }
                        }
                    }
                }else {
                    nRlt = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, bSrcPrj, srcCoordType, bDstPrj, dstCoordType, inXs, inYs, inZs, 1, 1);
                }
            }
        }else {
            // With apply false, the coordinate is overwritten with zeros, since zero stays zero
            // through the degree and unit conversions, and the method returns 1.
            nRlt = 1;
            inXs[0] = 0.0f;
            inYs[0] = 0.0f;
            inZs[0] = 0.0f;
        }

        double dAx = inXs[0];
        double dAy = inYs[0];

        // Library BLH output is in radians; callers get degrees.
        if(dstCoordType == SGCoordSysType.SG_BLH) {
            dAx = Math.toDegrees(inXs[0]);
            dAy = Math.toDegrees(inYs[0]);
        }

        // The result is written back into the caller's Coordinate; no new object is returned.
        coordinate.x = dAx;
        coordinate.y = dAy;
        coordinate.z = inZs[0];

        // Undoes the input scaling using the projection of the side the output belongs to. With a
        // factor of 0.5, a library x of 500 becomes 1000.
        if(dstCoordType == SGCoordSysType.SG_XYH){
            if(bDstPrj) {
                coordinate.x = dAx / mDstCoordSystem.getProjection().getUnitFactor();
                coordinate.y = coordinate.y / mDstCoordSystem.getProjection().getUnitFactor();
                coordinate.z = coordinate.z / mDstCoordSystem.getProjection().getUnitFactor();
            }else {
                coordinate.x = dAx / mSrcCoordSystem.getProjection().getUnitFactor();
                coordinate.y = coordinate.y / mSrcCoordSystem.getProjection().getUnitFactor();
                coordinate.z = coordinate.z / mSrcCoordSystem.getProjection().getUnitFactor();
            }
        }

        return nRlt;
    }

    /**
     * transform reads only heightInd from this holder. Values 1 and 2 select how dH is applied to
     * the height, and any other value disables the vertical shift.
     */
    public static class RTCMData1021_1022 {
        private int compuInd;
        private int heightInd;

        public RTCMData1021_1022(int compuInd, int heightInd) {
            this.compuInd = compuInd;
            this.heightInd = heightInd;
        }

        public int getCompuInd() {
            return compuInd;
        }

        public int getHeightInd() {
            return heightInd;
        }

        public void setCompuInd(int compuInd) {
            this.compuInd = compuInd;
        }

        public void setHeightInd(int heightInd) {
            this.heightInd = heightInd;
        }
    }
    /**
     * Geographic shift values. An indicator equal to 1 enables the horizontal (dLon, dLat) or the
     * vertical (dH) part.
     */
    public static class RTCMGridData1023 {
        public double dLat;
        public double dLon;
        public double dH;
        public int horShiInd;
        public int verShiInd;
        public RTCMGridData1023(double dLat, double dLon, double dH, int horShiInd, int verShiInd) {
            this.dLat = dLat;
            this.dLon = dLon;
            this.dH = dH;
            this.horShiInd = horShiInd;
            this.verShiInd = verShiInd;
        }

        /**
         * Horizontal values match within 1e-8 and dH within 1e-5, and both indicators must be
         * equal. For example, dLat 0.000001 and 0.000001005 differ by 5e-9 and count as equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if(o instanceof RTCMGridData1023) {
                RTCMGridData1023 o1 = (RTCMGridData1023)o;
                if(Math.abs(dLat - o1.dLat) < 1e-8
                        && Math.abs(dLon - o1.dLon) < 1e-8
                        && Math.abs(dH - o1.dH) < 1e-5
                        && horShiInd == o1.horShiInd
                        && verShiInd == o1.verShiInd) {
                    return true;    
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(dLat, dLon, dH);
        }
    }

    /**
     * Projected shift values. dE is added to x and dN to y, and the indicators work as in the 1023
     * grid.
     */
    public static class RTCMGridData1024 {
        public double dN;
        public double dE;
        public double dH;
        public int horShiInd;
        public int verShiInd;

        public RTCMGridData1024(double dN, double dE, double dH, int horShiInd, int verShiInd) {
            this.dN = dN;
            this.dE = dE;
            this.dH = dH;
            this.horShiInd = horShiInd;
            this.verShiInd = verShiInd;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o instanceof RTCMGridData1024) {
                RTCMGridData1024 o1 = (RTCMGridData1024) o;
                if (Math.abs(dN - o1.dN) < 1e-8
                        && Math.abs(dE - o1.dE) < 1e-8
                        && Math.abs(dH - o1.dH) < 1e-5
                        && horShiInd == o1.horShiInd
                        && verShiInd == o1.verShiInd) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            return Objects.hash(dN, dE, dH);
        }
    }
}
