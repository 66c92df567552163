/*
 * Converts between ETRS89 geographic coordinates and a stereographic plane through routines
 * inherited from CoordTransform3070. Loading a grid file sets mIsValid, which both conversion
 * methods check first. The class also overrides the two planar Helmert steps with its own
 * constants.
 */
package com.garnovex.coordtransformext;

public class CoordTransformStereo30  extends CoordTransform3070 {

    /**
     * The forward and back sets are separate constants applied with the same formula; neither is
     * derived from the other.
     */
    final double tE_OS_St30 = -32701.3610, tN_OS_St30 = 13962.1632;
    final double dm_OS_St30 = 13.97707176, Rz_OS_St30 = -1006.26886396;
    final double tE_St30_OS = 32768.6284, tN_St30_OS = -13802.2702;
    final double dm_St30_OS = -13.97689927, Rz_St30_OS = 1006.26886393;

    public CoordTransformStereo30()
    {
    }

    /**
     * Returns an all-zero Point both when no grid is loaded (default constructor) and when the
     * inherited conversion fails (setNull).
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
        double tE_OS_St = tE_OS_St30, tN_OS_St = tN_OS_St30;
        // Rz is -1006.26886396 arc seconds, about -0.004878 radians. The scale factor is 1 +
        // 13.977e-6.
        double dm_OS_St = dm_OS_St30 / 1000000, Rz_OS_St = Rz_OS_St30*Math.PI / (180 * 3600);
        double rX,rY;
        {
            // Both inputs are saved first because pt.x is overwritten before pt.y is computed from
            // the original x.
            rX = pt.x;
            rY = pt.y;
            pt.x = tE_OS_St + rX*(1+dm_OS_St)*Math.cos(Rz_OS_St) - rY*(1+dm_OS_St) * Math.sin(Rz_OS_St);
            pt.y = tN_OS_St + rX*(1+dm_OS_St)*Math.sin(Rz_OS_St) + rY*(1+dm_OS_St) * Math.cos(Rz_OS_St);
            return;
        }
    }
    @Override
    public void ENtoENbyHelmertBack(Point pt) {
        double tE_OS_St = tE_St30_OS, tN_OS_St = tN_St30_OS;
        double dm_OS_St = dm_St30_OS / 1000000, Rz_OS_St = Rz_St30_OS*Math.PI / (180 * 3600);
        double rX,rY;
        {
            rX = pt.x;
            rY = pt.y;
            pt.x = tE_OS_St + rX*(1+dm_OS_St)*Math.cos(Rz_OS_St) - rY*(1+dm_OS_St) * Math.sin(Rz_OS_St);
            pt.y = tN_OS_St + rX*(1+dm_OS_St)*Math.sin(Rz_OS_St) + rY*(1+dm_OS_St) * Math.cos(Rz_OS_St);
            return;
        }
    }

    /**
     * Joins the directory and a fixed grid file name with a slash. mIsValid takes whatever
     * initXYFile returns, so a failed load disables both conversions.
     */
    public void  initManage(String fileGridLocation) {
        String filePath,fileGRDPath = "ETRS89_Stereo30_2DJ.GRD";
        filePath = fileGridLocation+"/"+fileGRDPath;
        mIsValid = initXYFile(filePath);
    }
    public void  initManageWithFullPath(String fileGridFullPath){
        mIsValid = initXYFile(fileGridFullPath);
    }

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
