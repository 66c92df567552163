/*
 * Holds one image in the solve list that PictureStatue keeps: its name, view ID, two selection
 * flags, and selected X and Y coordinates, which start at 0.0. Each value is set and read through
 * plain accessors.
 */
package com.garnovex.sdk4business.photogrammetry.tools;

public class RtkSfmBean {
    private String imageName;
    private int id_view;
    /**
     * isSelect and isCurSelect are independent flags; nothing here keeps them consistent with each
     * other.
     */
    private boolean isSelect;
    private boolean isCurSelect;
    private double selectX = 0.0;
    private double selectY = 0.0;

    public int getId_view() {
        return id_view;
    }

    public String getImageName() {
        return imageName;
    }

    public double getSelectX() {
        return selectX;
    }

    public double getSelectY() {
        return selectY;
    }

    public boolean isCurSelect() {
        return isCurSelect;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setCurSelect(boolean curSelect) {
        isCurSelect = curSelect;
    }

    public void setId_view(int id_view) {
        this.id_view = id_view;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setSelectX(double selectX) {
        this.selectX = selectX;
    }

    public void setSelectY(double selectY) {
        this.selectY = selectY;
    }
}
