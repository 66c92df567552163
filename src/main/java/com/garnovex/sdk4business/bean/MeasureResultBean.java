/*
 * Carries one measurement result between Android components as a Parcelable: fifteen doubles and
 * one string, filled in through setters. writeToParcel writes the fields in a fixed order, the
 * Parcel constructor reads them back in that same order, and Android calls CREATOR to rebuild the
 * object. A Parcel holds no field names, so the write list and the read list must always change
 * together.
 */
package com.garnovex.sdk4business.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MeasureResultBean implements Parcelable {
    private double lat;
    private double lon;
    private double height;
    private double n;
    private double e;
    private double h;
    /**
     * The only reference-type field; it is null on a fresh object, and Parcel writes a null string
     * and reads it back as null.
     */
    private String solutionState;
    private double rodHeight;
    /**
     * Held and sent as a double, so a value set as 12 comes back as 12.0.
     */
    private double numberSatellite;
    private double pdop;
    private double hrms;
    private double vrms;
    private double elevation85;
    private double lateralDeviation;
    private double longitudinalDeviation;
    private double earthHeight;

    /**
     * Leaves every number at 0.0 and solutionState at null.
     */
    public MeasureResultBean() {
    }

    public double getE() {
        return e;
    }

    public double getEarthHeight() {
        return earthHeight;
    }

    public double getElevation85() {
        return elevation85;
    }

    public double getH() {
        return h;
    }

    public double getHeight() {
        return height;
    }

    public double getHrms() {
        return hrms;
    }

    public double getLat() {
        return lat;
    }

    public double getLateralDeviation() {
        return lateralDeviation;
    }

    public double getLon() {
        return lon;
    }

    public double getLongitudinalDeviation() {
        return longitudinalDeviation;
    }

    public double getN() {
        return n;
    }

    public double getNumberSatellite() {
        return numberSatellite;
    }

    public double getPdop() {
        return pdop;
    }

    public double getRodHeight() {
        return rodHeight;
    }

    public String getSolutionState() {
        return solutionState;
    }

    public double getVrms() {
        return vrms;
    }

    public void setE(double e) {
        this.e = e;
    }

    public void setEarthHeight(double earthHeight) {
        this.earthHeight = earthHeight;
    }

    public void setElevation85(double elevation85) {
        this.elevation85 = elevation85;
    }

    public void setH(double h) {
        this.h = h;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setHrms(double hrms) {
        this.hrms = hrms;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLateralDeviation(double lateralDeviation) {
        this.lateralDeviation = lateralDeviation;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setLongitudinalDeviation(double longitudinalDeviation) {
        this.longitudinalDeviation = longitudinalDeviation;
    }

    public void setN(double n) {
        this.n = n;
    }

    public void setNumberSatellite(double numberSatellite) {
        this.numberSatellite = numberSatellite;
    }

    public void setPdop(double pdop) {
        this.pdop = pdop;
    }

    public void setRodHeight(double rodHeight) {
        this.rodHeight = rodHeight;
    }

    public void setSolutionState(String solutionState) {
        this.solutionState = solutionState;
    }

    public void setVrms(double vrms) {
        this.vrms = vrms;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format: swapping two lines here, or reading them in another order
        // below, silently puts one value into another's field, for example lat into lon, with no
        // error raised.
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeDouble(height);
        dest.writeDouble(n);
        dest.writeDouble(e);
        dest.writeDouble(h);
        // A string sits between the doubles, so its position must match the read at the same step
        // in the Parcel constructor.
        dest.writeString(solutionState);
        dest.writeDouble(rodHeight);
        dest.writeDouble(numberSatellite);
        dest.writeDouble(pdop);
        dest.writeDouble(hrms);
        dest.writeDouble(vrms);
        dest.writeDouble(elevation85);
        dest.writeDouble(lateralDeviation);
        dest.writeDouble(longitudinalDeviation);
        dest.writeDouble(earthHeight);
    }

    /**
     * Android looks up this static field by name to unparcel the class; createFromParcel hands the
     * parcel to the protected constructor.
     */
    public static final Creator<MeasureResultBean> CREATOR = new Creator<MeasureResultBean>() {
        @Override
        public MeasureResultBean createFromParcel(Parcel source) {
            return new MeasureResultBean(source);
        }

        @Override
        public MeasureResultBean[] newArray(int size) {
            // Returns an array of nulls of the requested length, as Parcelable.Creator expects.
            return new MeasureResultBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; because it is protected,
     * code outside the package and its subclasses gets instances from CREATOR.
     */
    protected MeasureResultBean(Parcel in) {
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.height = in.readDouble();
        this.n = in.readDouble();
        this.e = in.readDouble();
        this.h = in.readDouble();
        this.solutionState = in.readString();
        this.rodHeight = in.readDouble();
        this.numberSatellite = in.readDouble();
        this.pdop = in.readDouble();
        this.hrms = in.readDouble();
        this.vrms = in.readDouble();
        this.elevation85 = in.readDouble();
        this.lateralDeviation = in.readDouble();
        this.longitudinalDeviation = in.readDouble();
        this.earthHeight = in.readDouble();
    }
}
