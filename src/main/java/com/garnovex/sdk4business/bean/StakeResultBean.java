/*
 * Parcelable record of one result: a geographic position, plane coordinates, a solution state
 * string, rod height, two deviations and quality figures. writeToParcel and the protected Parcel
 * constructor handle the same sixteen values in the same order, with the only string in seventh
 * place. This matching order is what lets a Parcel round trip through CREATOR restore every field.
 * toString reports only the first seven values.
 */
package com.garnovex.sdk4business.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class StakeResultBean implements Parcelable {
    private double lat;
    private double lon;
    private double height;
    private double n;
    private double e;
    private double h;
    private String solutionState;
    private double rodHeight;
    private double lateralDeviation;
    private double longitudinalDeviation;
    /**
     * A satellite count stored as a double, so it is written and read with writeDouble/readDouble
     * like the values around it.
     */
    private double numberSatellite;
    private double pdop;
    private double hrms;
    private double vrms;
    private double elevation85;
    /**
     * Kept separate from height and h. Each of these is set only through its own setter, and none
     * is derived from another.
     */
    private double earthHeight;

    /**
     * Android finds this static CREATOR to rebuild objects. createFromParcel delegates to the
     * Parcel constructor; newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<StakeResultBean> CREATOR = new Creator<StakeResultBean>() {
        @Override
        public StakeResultBean createFromParcel(Parcel in) {
            return new StakeResultBean(in);
        }

        @Override
        public StakeResultBean[] newArray(int size) {
            return new StakeResultBean[size];
        }
    };

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getN() {
        return n;
    }

    public void setN(double n) {
        this.n = n;
    }

    public double getE() {
        return e;
    }

    public void setE(double e) {
        this.e = e;
    }

    public double getH() {
        return h;
    }

    public void setH(double h) {
        this.h = h;
    }

    public String getSolutionState() {
        return solutionState;
    }

    public void setSolutionState(String solutionState) {
        this.solutionState = solutionState;
    }

    public double getRodHeight() {
        return rodHeight;
    }

    public void setRodHeight(double rodHeight) {
        this.rodHeight = rodHeight;
    }

    public double getLateralDeviation() {
        return lateralDeviation;
    }

    public void setLateralDeviation(double lateralDeviation) {
        this.lateralDeviation = lateralDeviation;
    }

    public double getLongitudinalDeviation() {
        return longitudinalDeviation;
    }

    public void setLongitudinalDeviation(double longitudinalDeviation) {
        this.longitudinalDeviation = longitudinalDeviation;
    }

    public double getNumberSatellite() {
        return numberSatellite;
    }

    public void setNumberSatellite(double numberSatellite) {
        this.numberSatellite = numberSatellite;
    }

    public double getPdop() {
        return pdop;
    }

    public void setPdop(double pdop) {
        this.pdop = pdop;
    }

    public double getHrms() {
        return hrms;
    }

    public void setHrms(double hrms) {
        this.hrms = hrms;
    }

    public double getVrms() {
        return vrms;
    }

    public void setVrms(double vrms) {
        this.vrms = vrms;
    }

    public double getElevation85() {
        return elevation85;
    }

    public void setElevation85(double elevation85) {
        this.elevation85 = elevation85;
    }

    public double getEarthHeight() {
        return earthHeight;
    }

    public void setEarthHeight(double earthHeight) {
        this.earthHeight = earthHeight;
    }



    /**
     * Covers only lat through solutionState, so rodHeight, the deviations and the quality fields
     * do not appear in log output. solutionState is wrapped in single quotes, so a null value
     * prints as 'null'.
     */
    @Override
    public String toString() {
        return "StakeResultBean{" +
                "lat=" + lat +
                ", lon=" + lon +
                ", height=" + height +
                ", n=" + n +
                ", e=" + e +
                ", h=" + h +
                ", solutionState='" + solutionState + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeDouble(height);
        dest.writeDouble(n);
        dest.writeDouble(e);
        dest.writeDouble(h);
        dest.writeString(solutionState);
        dest.writeDouble(rodHeight);
        dest.writeDouble(lateralDeviation);
        dest.writeDouble(longitudinalDeviation);
        dest.writeDouble(numberSatellite);
        dest.writeDouble(pdop);
        dest.writeDouble(hrms);
        dest.writeDouble(vrms);
        dest.writeDouble(elevation85);
        dest.writeDouble(earthHeight);

    }
    /**
     * Mirrors writeToParcel step for step. A null solutionState written there comes back as null
     * from readString.
     */
    protected StakeResultBean(Parcel in) {
        lat = in.readDouble();
        lon = in.readDouble();
        height = in.readDouble();
        n = in.readDouble();
        e = in.readDouble();
        h = in.readDouble();
        solutionState = in.readString();
        rodHeight = in.readDouble();
        lateralDeviation = in.readDouble();
        longitudinalDeviation = in.readDouble();
        numberSatellite = in.readDouble();
        pdop = in.readDouble();
        hrms = in.readDouble();
        vrms = in.readDouble();
        elevation85 = in.readDouble();
        earthHeight = in.readDouble();
    }

    /**
     * Leaves every number at 0.0 and solutionState null until the setters fill them.
     */
    public StakeResultBean(){

    }
}
