/* Stand-in for the native CoordTfLib library (JNI wrapper com.garnovex.coordtflib), which cannot be had.
 * Plain Java written from the callers; projections through org.locationtech.proj4j. */
package com.garnovex.coordtflib;

public class CalParamConfig {
    private boolean mIsSrcReverse;
    private boolean mIsDstReverse;
    private EllpsExpansionM mSrcEllpsExpansion;
    private EllpsExpansionM mDstEllpsExpansion;
    private double mSrcProjHeight;
    private double mDstProjHeight;
    private double mSrcAvgLat;
    private double mDstAvgLat;
    private boolean mSrcCompatibleWithEGStarProHeightWhenAvgLatEqualsZero;
    private boolean mDstCompatibleWithEGStarProHeightWhenAvgLatEqualsZero;

    public CalParamConfig() {}

    public boolean isIsSrcReverse() { return mIsSrcReverse; }
    public void setIsSrcReverse(boolean v) { mIsSrcReverse = v; }
    public boolean isIsDstReverse() { return mIsDstReverse; }
    public void setIsDstReverse(boolean v) { mIsDstReverse = v; }
    public EllpsExpansionM getSrcEllpsExpansion() { return mSrcEllpsExpansion; }
    public void setSrcEllpsExpansion(EllpsExpansionM v) { mSrcEllpsExpansion = v; }
    public EllpsExpansionM getDstEllpsExpansion() { return mDstEllpsExpansion; }
    public void setDstEllpsExpansion(EllpsExpansionM v) { mDstEllpsExpansion = v; }
    public double getSrcProjHeight() { return mSrcProjHeight; }
    public void setSrcProjHeight(double v) { mSrcProjHeight = v; }
    public double getDstProjHeight() { return mDstProjHeight; }
    public void setDstProjHeight(double v) { mDstProjHeight = v; }
    public double getSrcAvgLat() { return mSrcAvgLat; }
    public void setSrcAvgLat(double v) { mSrcAvgLat = v; }
    public double getDstAvgLat() { return mDstAvgLat; }
    public void setDstAvgLat(double v) { mDstAvgLat = v; }
    public boolean isSrcCompatibleWithEGStarProHeightWhenAvgLatEqualsZero() { return mSrcCompatibleWithEGStarProHeightWhenAvgLatEqualsZero; }
    public void setSrcCompatibleWithEGStarProHeightWhenAvgLatEqualsZero(boolean v) { mSrcCompatibleWithEGStarProHeightWhenAvgLatEqualsZero = v; }
    public boolean isDstCompatibleWithEGStarProHeightWhenAvgLatEqualsZero() { return mDstCompatibleWithEGStarProHeightWhenAvgLatEqualsZero; }
    public void setDstCompatibleWithEGStarProHeightWhenAvgLatEqualsZero(boolean v) { mDstCompatibleWithEGStarProHeightWhenAvgLatEqualsZero = v; }
}
