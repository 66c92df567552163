/*
 * Serializable holder for one photo folder: its path, its name, the list of its photo paths, a
 * modification time and a solving status code that starts at 0.
 */
package com.garnovex.sdk4business.photogrammetry.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoDirBean implements Serializable {

    private String dirPath;
    private String dirName;
    private List<String> photoPath = new ArrayList<>();
    private long modifyTime;
    /**
     * The album adapter shows codes 1, 2 and 3 as solving, failed and succeeded. It shows 0 and
     * any other value as unsolved.
     */
    private int statue = 0;

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public List<String> getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(List<String> photoPath) {
        this.photoPath = photoPath;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getStatue() {
        return statue;
    }

    public void setStatue(int statue) {
        this.statue = statue;
    }

    /**
     * Equality compares path, name, photo list and modifyTime but not statue, so changing the
     * status keeps two entries equal. hashCode uses the same fields, so the two stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PhotoDirBean that = (PhotoDirBean) o;

        if (modifyTime != that.modifyTime) return false;
        if (dirPath != null ? !dirPath.equals(that.dirPath) : that.dirPath != null) return false;
        if (dirName != null ? !dirName.equals(that.dirName) : that.dirName != null) return false;
        return photoPath != null ? photoPath.equals(that.photoPath) : that.photoPath == null;
    }

    @Override
    public int hashCode() {
        int result = dirPath != null ? dirPath.hashCode() : 0;
        result = 31 * result + (dirName != null ? dirName.hashCode() : 0);
        result = 31 * result + (photoPath != null ? photoPath.hashCode() : 0);
        // The long is folded into an int by XOR of its upper and lower 32 bits.
        result = 31 * result + (int) (modifyTime ^ (modifyTime >>> 32));
        return result;
    }
}
