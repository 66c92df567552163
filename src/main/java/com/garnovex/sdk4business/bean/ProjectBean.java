/*
 * Holds a project's name, a central meridian string and a list of control points, and gives
 * callers converted copies of those points instead of the stored list. Points are stored as passed
 * to setMControlPoint. Each call to getMControlPoint builds a fresh list, copies every point and
 * rewrites its mB and mL through CommonFunction.dms2D. Because the stored values are never
 * changed, repeated calls never convert the same value twice. A single control point can also be
 * passed between components as a Parcelable.
 */
package com.garnovex.sdk4business.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.garnovex.sdk4business.util.CommonFunction;

import java.util.ArrayList;
import java.util.List;

public class ProjectBean {

    private String mProjectName;

    private String mCentralMeridian;

    /**
     * Must be set before getMControlPoint runs; a null list makes the size() call there throw
     * NullPointerException.
     */
    private List<MControlPointBean> mControlPoint;
    /**
     * One control point: a name, two strings holding numbers, two heights, and four untyped Object
     * fields that only pass through setters, getters and the copy constructor.
     */
    public static class MControlPointBean implements Parcelable  {
        private String mPointName;
        private String mB;
        private String mL;
        private double mEarthH;
        private double mLevelH;
        private Object mN;
        private Object mE;
        private Object mLatitude;
        private Object mLongitude;

        /**
         * Reads the five values in the order writeToParcel writes them. The four Object fields do
         * not travel through the Parcel, so they are null on the reading side.
         */
        protected MControlPointBean(Parcel in) {
            mPointName = in.readString();
            mB = in.readString();
            mL = in.readString();
            mEarthH = in.readDouble();
            mLevelH = in.readDouble();
        }

        /**
         * Used by getMControlPoint so that the conversion works on a new object. The Object fields
         * are copied by reference, so both copies point to the same objects.
         */
        private MControlPointBean(MControlPointBean other) {
            mPointName = other.mPointName;
            mB = other.mB;
            mL = other.mL;
            mEarthH = other.mEarthH;
            mLevelH = other.mLevelH;
            mN = other.mN;
            mE = other.mE;
            mLatitude = other.mLatitude;
            mLongitude = other.mLongitude;
        }

        public String getMPointName() {
            return mPointName;
        }

        public void setMPointName(String mPointName) {
            this.mPointName = mPointName;
        }

        public String getMB() {
            return mB;
        }

        public void setMB(String mB) {
            this.mB = mB;
        }

        public String getML() {
            return mL;
        }

        public void setML(String mL) {
            this.mL = mL;
        }

        public double getMEarthH() {
            return mEarthH;
        }

        public void setMEarthH(double mEarthH) {
            this.mEarthH = mEarthH;
        }

        public double getMLevelH() {
            return mLevelH;
        }

        public void setMLevelH(double mLevelH) {
            this.mLevelH = mLevelH;
        }

        public Object getMN() {
            return mN;
        }

        public void setMN(Object mN) {
            this.mN = mN;
        }

        public Object getME() {
            return mE;
        }

        public void setME(Object mE) {
            this.mE = mE;
        }

        public Object getMLatitude() {
            return mLatitude;
        }

        public void setMLatitude(Object mLatitude) {
            this.mLatitude = mLatitude;
        }

        public Object getMLongitude() {
            return mLongitude;
        }

        public void setMLongitude(Object mLongitude) {
            this.mLongitude = mLongitude;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mPointName);
            dest.writeString(mB);
            dest.writeString(mL);
            dest.writeDouble(mEarthH);
            dest.writeDouble(mLevelH);
        }

        public static final Creator<MControlPointBean> CREATOR = new Creator<MControlPointBean>() {
            @Override
            public MControlPointBean createFromParcel(Parcel in) {
                return new MControlPointBean(in);
            }

            @Override
            public MControlPointBean[] newArray(int size) {
                return new MControlPointBean[size];
            }
        };
    }
    /**
     * For each stored point, parses mB and mL as doubles, passes each through dms2D and stores the
     * string form of the result on the copy; for example, a stored "30.5" is first parsed to 30.5.
     * A null or non-numeric mB or mL makes Double.parseDouble throw, which ends the whole call.
     */
    public List<MControlPointBean> getMControlPoint() {
        List<MControlPointBean> listTemp = new ArrayList<>();
        for(int i = 0 ; i < mControlPoint.size();i++){
            // The copy is added before get(i) reads it back, which keeps index i of listTemp
            // aligned with index i of the source.
            listTemp.add(new MControlPointBean(mControlPoint.get(i)));
            listTemp.get(i).setMB(CommonFunction.dms2D(Double.parseDouble(mControlPoint.get(i).getMB()))+"");
            listTemp.get(i).setML(CommonFunction.dms2D(Double.parseDouble(mControlPoint.get(i).getML()))+"");
        }
        return listTemp;
    }
    public String getMProjectName() {
        return mProjectName;
    }

    public String getmCentralMeridian() {
        return mCentralMeridian;
    }

    public void setMControlPoint(List<MControlPointBean> mControlPoint) {
        this.mControlPoint = mControlPoint;
    }

    public void setMProjectName(String mProjectName) {
        this.mProjectName = mProjectName;
    }

    public void setmCentralMeridian(String mCentralMeridian) {
        this.mCentralMeridian = mCentralMeridian;
    }
}
