/*
 * Bundles correction data: a known control point paired with its measured point, NEH and WGS
 * offsets, GPS parameters made of an elevation-fitting set and a four-parameter set, a central
 * meridian and an original elevation. The outer bean only holds references to the four directly
 * nested types, and every class here is a mutable holder with getters, setters and the Android
 * Parcelable plumbing, meaning a CREATOR, describeContents and a Parcel constructor. In the six
 * leaf types the Parcel constructor reads doubles in exactly the order writeToParcel writes them.
 * GPSParameters nests its two parts with writeParcelable. The setters assign what they are given
 * without copying or checking it.
 */
package com.garnovex.sdk4business.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 改正数BEAN
 */
public class CorrectDataBean implements Parcelable {
    /**
     * Pairs the control point with its measured point; it is null after the no-arg constructor.
     */
    private SurveyPointPoint surveyPointPoint;
    /**
     * Offset in N, E, H form; the five-argument constructor takes it first.
     */
    private NEHOffset nehOffset;
    /**
     * Offset in latitude, longitude and height form.
     */
    private WGSOffset wgsOffset;
    /**
     * Holds the elevation-fitting and four-parameter sets together.
     */
    private GPSParameters gpsParameters;
    /**
     * The five-argument constructor does not set this, so it stays 0.0 unless setOriginalElevation
     * is called.
     */
    private double originalElevation;
    /**
     * Stored as passed in; no unit or range is checked here.
     */
    private double centralMeridian;

    /**
     * Keeps the four object arguments as shared references. Later changes made through the same
     * NEHOffset, WGSOffset, SurveyPointPoint or GPSParameters objects are therefore visible
     * through this bean as well, and any of them may be null.
     */
    public CorrectDataBean(NEHOffset nehOffset,
                           WGSOffset wgsOffset,
                           SurveyPointPoint surveyPointPoint,
                           GPSParameters gpsParameters,
                           double centralMeridian) {
        this.nehOffset = nehOffset;
        this.wgsOffset = wgsOffset;
        this.surveyPointPoint = surveyPointPoint;
        this.gpsParameters = gpsParameters;
        this.centralMeridian = centralMeridian;
    }

    /**
     * Leaves every reference null and both doubles 0.0. Fill it through the setters before
     * reaching into nested values, because a call such as getNehOffset().getnOffset() on a fresh
     * instance throws NullPointerException.
     */
    public CorrectDataBean() {

    }

    protected CorrectDataBean(Parcel in) {

    }

    /**
     * Android finds this public static field by its name, CREATOR, to rebuild instances from a
     * Parcel. createFromParcel delegates to the protected Parcel constructor, and newArray returns
     * an array of the requested size filled with nulls.
     */
    public static final Creator<CorrectDataBean> CREATOR = new Creator<CorrectDataBean>() {
        @Override
        public CorrectDataBean createFromParcel(Parcel in) {
            return new CorrectDataBean(in);
        }

        @Override
        public CorrectDataBean[] newArray(int size) {
            return new CorrectDataBean[size];
        }
    };

    public double getCentralMeridian() {
        return centralMeridian;
    }

    public GPSParameters getGpsParameters() {
        return gpsParameters;
    }

    public NEHOffset getNehOffset() {
        return nehOffset;
    }

    public double getOriginalElevation() {
        return originalElevation;
    }

    public SurveyPointPoint getSurveyPointPoint() {
        return surveyPointPoint;
    }

    public WGSOffset getWgsOffset() {
        return wgsOffset;
    }

    public void setCentralMeridian(double centralMeridian) {
        this.centralMeridian = centralMeridian;
    }

    public void setGpsParameters(GPSParameters gpsParameters) {
        this.gpsParameters = gpsParameters;
    }

    public void setNehOffset(NEHOffset nehOffset) {
        this.nehOffset = nehOffset;
    }

    public void setOriginalElevation(double originalElevation) {
        this.originalElevation = originalElevation;
    }

    public void setSurveyPointPoint(SurveyPointPoint surveyPointPoint) {
        this.surveyPointPoint = surveyPointPoint;
    }

    public void setWgsOffset(WGSOffset wgsOffset) {
        this.wgsOffset = wgsOffset;
    }

    /**
     * Returning 0 declares that the flattened form holds no file descriptors; every nested type
     * returns 0 as well.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    /**
     * GPS参数：高程拟合参数与四参数
     */
    public static class GPSParameters implements Parcelable {

        /**
         * Rebuilds a GPSParameters through the Parcel constructor below, which in turn relies on
         * the CREATOR of each nested type to read its part.
         */
        public static final Creator<GPSParameters> CREATOR = new Creator<GPSParameters>() {
            @Override
            public GPSParameters createFromParcel(Parcel in) {
                return new GPSParameters(in);
            }

            @Override
            public GPSParameters[] newArray(int size) {
                return new GPSParameters[size];
            }
        };

        /**
         * Takes both parts by reference. Either may be null, and writeToParcel then records a null
         * entry that reads back as null.
         */
        public GPSParameters(ElevationFittingParameters elevationFittingParameters,
                             FourParameters fourParameters) {
            this.elevationFittingParameters = elevationFittingParameters;
            this.fourParameters = fourParameters;
        }

        /**
         * These two fields are package-private rather than private, so classes in
         * com.garnovex.sdk4business.bean can read or replace them without going through the
         * setters.
         */
        ElevationFittingParameters elevationFittingParameters;
        FourParameters fourParameters;

        public ElevationFittingParameters getElevationFittingParameters() {
            return elevationFittingParameters;
        }

        public FourParameters getFourParameters() {
            return fourParameters;
        }

        public void setElevationFittingParameters(ElevationFittingParameters elevationFittingParameters) {
            this.elevationFittingParameters = elevationFittingParameters;
        }

        public void setFourParameters(FourParameters fourParameters) {
            this.fourParameters = fourParameters;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeParcelable records the object's class name ahead of its data, so the reader can
            // find the matching CREATOR. These two calls must stay in the same order as the reads
            // in the Parcel constructor, because a Parcel is consumed sequentially.
            dest.writeParcelable(elevationFittingParameters, flags);
            dest.writeParcelable(fourParameters, flags);
        }

        protected GPSParameters(Parcel in) {
            // Each readParcelable needs a class loader that can see the recorded class, and the
            // loader of the expected nested type lets the framework locate that class and its
            // CREATOR.
            elevationFittingParameters = in.readParcelable(ElevationFittingParameters.class.getClassLoader());
            fourParameters = in.readParcelable(FourParameters.class.getClassLoader());
        }

        public GPSParameters() {

        }

        /**
         * Eight doubles, A0 to A5 plus X0 and Y0, forming the elevation-fitting half of
         * GPSParameters. This class only stores and transfers them; it applies no formula to them.
         */
        public static class ElevationFittingParameters implements Parcelable {
            public static final Creator<ElevationFittingParameters> CREATOR = new Creator<ElevationFittingParameters>() {

                @Override
                public ElevationFittingParameters createFromParcel(Parcel in) {
                    return new ElevationFittingParameters(in);
                }

                @Override
                public ElevationFittingParameters[] newArray(int size) {
                    return new ElevationFittingParameters[size];
                }
            };
            /**
             * All eight fields default to 0.0 when the no-arg constructor is used.
             */
            private double A0;
            private double A1;
            private double A2;
            private double A3;
            private double A4;
            private double A5;
            private double X0;
            private double Y0;

            /**
             * The parameters follow the field order A0 to A5, then X0, then Y0, which is also the
             * parcel order.
             */
            public ElevationFittingParameters(double a0, double a1, double a2, double a3, double a4, double a5, double x0, double y0) {
                A0 = a0;
                A1 = a1;
                A2 = a2;
                A3 = a3;
                A4 = a4;
                A5 = a5;
                X0 = x0;
                Y0 = y0;
            }

            public double getA0() {
                return A0;
            }

            public double getA1() {
                return A1;
            }

            public double getA2() {
                return A2;
            }

            public double getA3() {
                return A3;
            }

            public double getA4() {
                return A4;
            }

            public double getA5() {
                return A5;
            }

            public double getX0() {
                return X0;
            }

            public double getY0() {
                return Y0;
            }

            public void setA0(double a0) {
                A0 = a0;
            }

            public void setA1(double a1) {
                A1 = a1;
            }

            public void setA2(double a2) {
                A2 = a2;
            }

            public void setA3(double a3) {
                A3 = a3;
            }

            public void setA4(double a4) {
                A4 = a4;
            }

            public void setA5(double a5) {
                A5 = a5;
            }

            public void setX0(double x0) {
                X0 = x0;
            }

            public void setY0(double y0) {
                Y0 = y0;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes A0 to A5, X0 and Y0 in field order. A Parcel carries no field names, so
                // if the reads swapped X0 and Y0, a value written with X0 = 100 and Y0 = 200 would
                // come back as X0 = 200 and Y0 = 100 without any error.
                dest.writeDouble(A0);
                dest.writeDouble(A1);
                dest.writeDouble(A2);
                dest.writeDouble(A3);
                dest.writeDouble(A4);
                dest.writeDouble(A5);
                dest.writeDouble(X0);
                dest.writeDouble(Y0);
            }

            protected ElevationFittingParameters(Parcel in) {
                // Mirrors writeToParcel read for read, so a new field has to be added at the same
                // position in both methods.
                A0 = in.readDouble();
                A1 = in.readDouble();
                A2 = in.readDouble();
                A3 = in.readDouble();
                A4 = in.readDouble();
                A5 = in.readDouble();
                X0 = in.readDouble();
                Y0 = in.readDouble();
            }

            /**
             * Leaves all eight values at 0.0.
             */
            public ElevationFittingParameters() {

            }
        }

        /**
         * Holds dx, dy, k and r, the four-parameter half of GPSParameters, as plain doubles;
         * nothing enforces any relation between them.
         */
        public static class FourParameters implements Parcelable {
            public static final Creator<FourParameters> CREATOR = new Creator<FourParameters>() {
                @Override
                public FourParameters createFromParcel(Parcel in) {
                    return new FourParameters(in);
                }

                @Override
                public FourParameters[] newArray(int size) {
                    return new FourParameters[size];
                }
            };
            private double dx;
            private double dy;
            private double k;
            private double r;

            /**
             * The argument order dx, dy, k, r is the same order used on the parcel.
             */
            public FourParameters(double dx, double dy, double k, double r) {
                this.dx = dx;
                this.dy = dy;
                this.k = k;
                this.r = r;
            }


            public double getDx() {
                return dx;
            }

            public double getDy() {
                return dy;
            }

            public double getK() {
                return k;
            }

            public double getR() {
                return r;
            }

            public void setDx(double dx) {
                this.dx = dx;
            }

            public void setDy(double dy) {
                this.dy = dy;
            }

            public void setK(double k) {
                this.k = k;
            }

            public void setR(double r) {
                this.r = r;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // dx, dy, k, r is the order on the parcel. The Parcel constructor reads the same
                // four values in the same sequence, so the two methods must change together.
                dest.writeDouble(dx);
                dest.writeDouble(dy);
                dest.writeDouble(k);
                dest.writeDouble(r);
            }

            protected FourParameters(Parcel in) {
                // An extra or missing read here would shift the remaining values and also misalign
                // whatever follows in the enclosing GPSParameters parcel.
                dx = in.readDouble();
                dy = in.readDouble();
                k = in.readDouble();
                r = in.readDouble();
            }

            /**
             * Leaves all four values at 0.0.
             */
            public FourParameters() {

            }
        }
    }

    /**
     * WGS多差分误差
     */
    public static class WGSOffset implements Parcelable {

        /**
         * Rebuilds a WGSOffset through WGSOffset(Parcel).
         */
        public static final Creator<WGSOffset> CREATOR = new Creator<WGSOffset>() {
            @Override
            public WGSOffset createFromParcel(Parcel in) {
                return new WGSOffset(in);
            }

            @Override
            public WGSOffset[] newArray(int size) {
                return new WGSOffset[size];
            }
        };
        private double latitudeOffset;
        private double longitudeOffset;
        private double heightOffset;

        /**
         * All three parameters are doubles, so a call that swaps latitude and longitude still
         * compiles; keep the latitude, longitude, height order, which matches the parcel order.
         */
        public WGSOffset(double latitudeOffset, double longitudeOffset, double heightOffset) {
            this.latitudeOffset = latitudeOffset;
            this.longitudeOffset = longitudeOffset;
            this.heightOffset = heightOffset;
        }


        public double getHeightOffset() {
            return heightOffset;
        }

        public double getLatitudeOffset() {
            return latitudeOffset;
        }

        public double getLongitudeOffset() {
            return longitudeOffset;
        }

        public void setHeightOffset(double heightOffset) {
            this.heightOffset = heightOffset;
        }

        public void setLatitudeOffset(double latitudeOffset) {
            this.latitudeOffset = latitudeOffset;
        }

        public void setLongitudeOffset(double longitudeOffset) {
            this.longitudeOffset = longitudeOffset;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes latitude, longitude and height in that order, and WGSOffset(Parcel) reads
            // them back in the same order.
            dest.writeDouble(latitudeOffset);
            dest.writeDouble(longitudeOffset);
            dest.writeDouble(heightOffset);
        }

        protected WGSOffset(Parcel in) {
            latitudeOffset = in.readDouble();
            longitudeOffset = in.readDouble();
            heightOffset = in.readDouble();
        }

        /**
         * Leaves all three offsets at 0.0.
         */
        public WGSOffset() {

        }
    }

    /**
     * NEH多差分误差
     */
    public static class NEHOffset implements Parcelable {
        /**
         * Rebuilds an NEHOffset through NEHOffset(Parcel).
         */
        public static final Creator<NEHOffset> CREATOR = new Creator<NEHOffset>() {
            @Override
            public NEHOffset createFromParcel(Parcel in) {
                return new NEHOffset(in);
            }

            @Override
            public NEHOffset[] newArray(int size) {
                return new NEHOffset[size];
            }
        };
        private double nOffset;
        private double eOffset;
        private double hOffset;

        /**
         * The parameters run n, e, h. Since all three are doubles, a call that swaps n and e
         * compiles and runs, so pass them in this order, which is also the parcel order.
         */
        public NEHOffset(double nOffset, double eOffset, double hOffset) {
            this.nOffset = nOffset;
            this.eOffset = eOffset;
            this.hOffset = hOffset;
        }

        public double geteOffset() {
            return eOffset;
        }

        public double gethOffset() {
            return hOffset;
        }

        public double getnOffset() {
            return nOffset;
        }

        public void seteOffset(double eOffset) {
            this.eOffset = eOffset;
        }

        public void sethOffset(double hOffset) {
            this.hOffset = hOffset;
        }

        public void setnOffset(double nOffset) {
            this.nOffset = nOffset;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes nOffset, eOffset and hOffset in that order, matching the reads in
            // NEHOffset(Parcel).
            dest.writeDouble(nOffset);
            dest.writeDouble(eOffset);
            dest.writeDouble(hOffset);
        }

        protected NEHOffset(Parcel in) {
            nOffset = in.readDouble();
            eOffset = in.readDouble();
            hOffset = in.readDouble();
        }

        /**
         * Leaves all three offsets at 0.0.
         */
        public NEHOffset() {

        }
    }

    /**
     * 已知点和测量点的经纬度及高程
     */
    public static class SurveyPointPoint implements Parcelable {

        /**
         * Rebuilds a SurveyPointPoint by delegating to SurveyPointPoint(Parcel).
         */
        public static final Creator<SurveyPointPoint> CREATOR = new Creator<SurveyPointPoint>() {
            @Override
            public SurveyPointPoint createFromParcel(Parcel in) {
                return new SurveyPointPoint(in);
            }

            @Override
            public SurveyPointPoint[] newArray(int size) {
                return new SurveyPointPoint[size];
            }
        };
        /**
         * The known point, reached through getControlPoint; it is null after the no-arg
         * constructor.
         */
        private ControlPoint controlPoint;
        /**
         * The measured point, reached through getMeasurePoint; it is null after the no-arg
         * constructor.
         */
        private MeasurePoint measurePoint;

        /**
         * Stores both references as given. Nothing links the two points other than being held in
         * the same object.
         */
        public SurveyPointPoint(ControlPoint controlPoint, MeasurePoint measurePoint) {
            this.controlPoint = controlPoint;
            this.measurePoint = measurePoint;
        }


        public ControlPoint getControlPoint() {
            return controlPoint;
        }

        public MeasurePoint getMeasurePoint() {
            return measurePoint;
        }

        public void setControlPoint(ControlPoint controlPoint) {
            this.controlPoint = controlPoint;
        }

        public void setMeasurePoint(MeasurePoint measurePoint) {
            this.measurePoint = measurePoint;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected SurveyPointPoint(Parcel in) {

        }

        public SurveyPointPoint() {

        }

        /**
         * Latitude, longitude and levelHCP of the known point, held as doubles with no range
         * checks, so a latitude outside -90 to 90 is stored as given.
         */
        public static class ControlPoint implements Parcelable {

            public static final Creator<ControlPoint> CREATOR = new Creator<ControlPoint>() {
                @Override
                public ControlPoint createFromParcel(Parcel in) {
                    return new ControlPoint(in);
                }

                @Override
                public ControlPoint[] newArray(int size) {
                    return new ControlPoint[size];
                }
            };
            private double latitudeCP;
            private double longitudeCP;
            private double levelHCP;

            /**
             * The parameter order latitude, longitude, levelHCP matches the parcel order.
             */
            public ControlPoint(double latitudeCP, double longitudeCP, double levelHCP) {
                this.latitudeCP = latitudeCP;
                this.longitudeCP = longitudeCP;
                this.levelHCP = levelHCP;
            }

            public double getLatitudeCP() {
                return latitudeCP;
            }

            public double getLevelHCP() {
                return levelHCP;
            }

            public double getLongitudeCP() {
                return longitudeCP;
            }

            public void setLatitudeCP(double latitudeCP) {
                this.latitudeCP = latitudeCP;
            }

            public void setLevelHCP(double levelHCP) {
                this.levelHCP = levelHCP;
            }

            public void setLongitudeCP(double longitudeCP) {
                this.longitudeCP = longitudeCP;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes latitude, longitude and levelHCP in that order, and ControlPoint(Parcel)
                // reads them back in the same order.
                dest.writeDouble(latitudeCP);
                dest.writeDouble(longitudeCP);
                dest.writeDouble(levelHCP);
            }

            protected ControlPoint(Parcel in) {
                latitudeCP = in.readDouble();
                longitudeCP = in.readDouble();
                levelHCP = in.readDouble();
            }

            /**
             * Leaves all three values at 0.0.
             */
            public ControlPoint() {

            }
        }

        /**
         * Has the same layout as ControlPoint with an MP suffix. Because the two are separate
         * types, a measured point cannot be passed where a control point is expected.
         */
        public static class MeasurePoint implements Parcelable {
            public static final Creator<MeasurePoint> CREATOR = new Creator<MeasurePoint>() {
                @Override
                public MeasurePoint createFromParcel(Parcel in) {
                    return new MeasurePoint(in);
                }

                @Override
                public MeasurePoint[] newArray(int size) {
                    return new MeasurePoint[size];
                }
            };
            private double latitudeMP;
            private double longitudeMP;
            private double levelHMP;

            /**
             * The parameter order latitude, longitude, levelHMP matches the parcel order.
             */
            public MeasurePoint(double latitudeMP, double longitudeMP, double levelHMP) {
                this.latitudeMP = latitudeMP;
                this.longitudeMP = longitudeMP;
                this.levelHMP = levelHMP;
            }


            public double getLatitudeMP() {
                return latitudeMP;
            }

            public double getLevelHMP() {
                return levelHMP;
            }

            public double getLongitudeMP() {
                return longitudeMP;
            }

            public void setLatitudeMP(double latitudeMP) {
                this.latitudeMP = latitudeMP;
            }

            public void setLevelHMP(double levelHMP) {
                this.levelHMP = levelHMP;
            }

            public void setLongitudeMP(double longitudeMP) {
                this.longitudeMP = longitudeMP;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Writes latitude, longitude and levelHMP in that order, and MeasurePoint(Parcel)
                // reads them back in the same order.
                dest.writeDouble(latitudeMP);
                dest.writeDouble(longitudeMP);
                dest.writeDouble(levelHMP);
            }

            protected MeasurePoint(Parcel in) {
                latitudeMP = in.readDouble();
                longitudeMP = in.readDouble();
                levelHMP = in.readDouble();
            }

            /**
             * Leaves all three values at 0.0.
             */
            public MeasurePoint() {
            }
        }
    }
}
