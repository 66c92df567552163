/*
 * Converts between ETRS89 geographic coordinates and a stereographic plane using conversion
 * routines inherited from CoordTransform3070. It depends on a grid file loaded by initManage or
 * initManageWithFullPath, whose result lands in mIsValid. The overridden Helmert steps apply a
 * small 2D similarity transform: scale, rotate, then translate. Its constants are a near-identity
 * shift of about 120 and 32 units.
 */
package com.garnovex.coordtransformext;

public class CoordTransformStereo70  extends CoordTransform3070 {

    /**
     * Each back constant is the exact negation of its forward counterpart.
     */
    final double tE_OS_St70 = 119.7358, tN_OS_St70 = 31.8051;
    final double dm_OS_St70 = 0.11559991, Rz_OS_St70 = -0.22739706;
    final double tE_St70_OS = -119.7358, tN_St70_OS = -31.8051;
    final double dm_St70_OS = -0.11559991, Rz_St70_OS = 0.22739706;

    public CoordTransformStereo70()
    {
    }

    /**
     * Gives zeros without conversion when no grid is loaded, and setNull zeros when the inherited
     * routine reports failure.
     */
    public Point  BLHtoxyh(double rB,double rL,double rH) {
        Point pt = new Point();
        if (!mIsValid) {
            return pt;
        }

        if (!ETRS89_BLH_To_Stereo_ENH(rB, rL, rH, pt))
        {
            pt.setNull();
            return pt;
        }
        return pt;
    }

    @Override
    public void ENtoENbyHelmert(Point pt) {
        // scale difference is given in ppm, rotation in arc seconds
        double tE_OS_St = tE_OS_St70, tN_OS_St = tN_OS_St70;
        // The rotation of -0.22739706 arc seconds is about -1.1025e-6 radians, and the scale is 1
        // + 1.156e-7. So (500000, 500000) maps to about (500120.34, 500031.31).
        double dm_OS_St = dm_OS_St70 / 1000000, Rz_OS_St = Rz_OS_St70*Math.PI / (180 * 3600);
        double rE_ENtoENbyHelmert, rN_ENtoENbyHelmert;
        {
            // The originals are saved so that pt.y uses the input x, not the already updated pt.x.
            rE_ENtoENbyHelmert = pt.x;
            rN_ENtoENbyHelmert = pt.y;

            pt.x = tE_OS_St + rE_ENtoENbyHelmert*(1+dm_OS_St)*Math.cos(Rz_OS_St) - rN_ENtoENbyHelmert*(1+dm_OS_St) * Math.sin(Rz_OS_St);
            pt.y = tN_OS_St + rE_ENtoENbyHelmert*(1+dm_OS_St)*Math.sin(Rz_OS_St) + rN_ENtoENbyHelmert*(1+dm_OS_St) * Math.cos(Rz_OS_St);
            return;
        }
    }
    @Override
    public void ENtoENbyHelmertBack(Point pt) {
        double tE_OS_St = tE_St70_OS, tN_OS_St = tN_St70_OS;
        double dm_OS_St = dm_St70_OS / 1000000, Rz_OS_St = Rz_St70_OS*Math.PI / (180 * 3600);
        double rE_ENtoENbyHelmertBack, rN_ENtoENbyHelmertBack;
        {
            rE_ENtoENbyHelmertBack = pt.x;
            rN_ENtoENbyHelmertBack = pt.y;
            pt.x = tE_OS_St + rE_ENtoENbyHelmertBack*(1+dm_OS_St)*Math.cos(Rz_OS_St) - rN_ENtoENbyHelmertBack*(1+dm_OS_St) * Math.sin(Rz_OS_St);
            pt.y = tN_OS_St + rE_ENtoENbyHelmertBack*(1+dm_OS_St)*Math.sin(Rz_OS_St) + rN_ENtoENbyHelmertBack*(1+dm_OS_St) * Math.cos(Rz_OS_St);
            return;

        }
    }

    /**
     * The path is the directory, a slash, and a grid file name different from the one Stereo30
     * uses.
     */
    public void  initManage(String fileGridLocation) {
        String filePath,fileGRDPath = "ETRS89_KRASOVSCHI42_2DJ.GRD";
        filePath = fileGridLocation+"/"+fileGRDPath;
        mIsValid = initXYFile(filePath);
    }
    /**
     * Uses the path unchanged. As with initManage, a failed load leaves both conversions returning
     * zero Points.
     */
    public void  initManageWithFullPath(String fileGridFullPath){
        mIsValid = initXYFile(fileGridFullPath);
    }

    /**
     * Same gating as BLHtoxyh: zeros when no grid is loaded, and setNull zeros when the inherited
     * conversion returns false.
     */
    public Point xyhtoBLH(double rX, double rY, double rH) {
        Point pt = new Point();
        if (!mIsValid) {
            return pt;
        }

        if (!ETRS89_ENH_To_Stereo_BLH(rX,rY,rH,pt))
        {
            pt.setNull();
            return pt;
        }
        return pt;
    }
};
