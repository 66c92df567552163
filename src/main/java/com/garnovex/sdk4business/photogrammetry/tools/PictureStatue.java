/*
 * Status record for one photo record folder, mapped by XStream under the aliases shown. It holds
 * the solve status code, name, file key, data ID, method, per-photo positions and IDs, and the
 * photos taking part in the solve. PhotogrammetryUtils reads it through PictureStatueManage and
 * writes it back when the derived status changes.
 */
package com.garnovex.sdk4business.photogrammetry.tools;

import android.util.Pair;

import androidx.annotation.Keep;

import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@XStreamAlias("PictureStatue")
@Keep
public class PictureStatue {
    public PictureStatue() {
    }

    @XStreamAlias("Name")
    private String Name = "";
    /**
     * Starts at 0. The album scan compares it with 2, 3 and 4 when it derives a record's status.
     */
    @XStreamAlias("statue")
    private int statue = 0;
    @XStreamAlias("fileKey")
    private String fileKey = "";
    /**
     * Empty by default. An empty value makes the derived status 0 unless the stored status is 3 or
     * 4.
     */
    @XStreamAlias("dataID")
    private String dataID = "";
    @XStreamAlias("method")
    private int method = 0;
    @XStreamAlias("photoAndPos")
    private ConcurrentHashMap<String, Pair<double[], double[]>> photoAndPos = new ConcurrentHashMap<>();
    @XStreamAlias("photoAndIds")
    private ConcurrentHashMap<String, String> photoAndIds = new ConcurrentHashMap<>();
    @XStreamAlias("rtkSfmBeanList")
    private List<RtkSfmBean> rtkSfmBeanList = new ArrayList<>();

    /**
     * 参与解算的照片（pos.txt 中有姿态的照片）
     */
    public List<RtkSfmBean> getRtkSfmBeanList() {
        return rtkSfmBeanList;
    }

    /**
     * Unlike the two map setters, this replaces the list reference.
     */
    public void setRtkSfmBeanList(List<RtkSfmBean> rtkSfmBeanList) {
        this.rtkSfmBeanList = rtkSfmBeanList;
    }

    public String getDataID() {
        return dataID;
    }

    /**
     * 获取照片名 与 文件ID
     */
    public ConcurrentHashMap<String, String> getPhotoAndIds() {
        return photoAndIds;
    }

    public String getFileKey() {
        return fileKey;
    }

    public int getMethod() {
        return method;
    }

    public String getName() {
        return Name;
    }

    public ConcurrentHashMap<String, Pair<double[], double[]>> getPhotoAndPos() {
        return photoAndPos;
    }

    public int getStatue() {
        return statue;
    }

    public void setDataID(String name) {
        this.dataID = name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    public void setFileKey(String key) {
        this.fileKey = key;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setPhotoAndIds(ConcurrentHashMap<String, String> photoAndIds) {
        // Copies entries into the existing map instead of replacing it, so references already
        // taken from getPhotoAndIds see the change. The identity check stops the map's own
        // instance from being cleared before it is copied. A null argument throws after the map
        // has been cleared.
        if (photoAndIds == this.photoAndIds) return;
        this.photoAndIds.clear();
        this.photoAndIds.putAll(photoAndIds);
    }

    public void setPhotoAndPos(ConcurrentHashMap<String, Pair<double[], double[]>> photoAndPos) {
        // Follows the same copy-in rule as setPhotoAndIds, including the identity check.
        if (photoAndPos == this.photoAndPos) return;
        this.photoAndPos.clear();
        this.photoAndPos.putAll(photoAndPos);
    }
}
