/*
 * Holds a server's mount points in two forms: a list of bare names and a list of Point entries,
 * each with a name and two float coordinates. Each setter copies the given list into a new
 * ArrayList, and each getter returns a read-only view of the list stored at the time of the call.
 */
package com.garnovex.device.imp.ntrip.data;

import com.garnovex.device.base.data.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MountPointsData extends Data {
    @Deprecated
    public List<String> mountPoints = new ArrayList<>();

    public List<Point> mountPointsDetail = new ArrayList<>();

    public static class Point implements Serializable {
        public Point(String name, float x, float y) {
            this.name = name;
            this.x = x;
            this.y = y;
        }

        /**
         * Name-only constructor; both coordinates are set to 0.
         */
        public Point(String name) {
            this.name = name;
            this.x = 0;
            this.y = 0;
        }

        public String getName() {
            return name;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        private final String name;
        private final float x;
        private final float y;
    }

    /**
     * The view wraps the list object held at call time, so after a later setMountPoints an earlier
     * view keeps showing the old list.
     */
    @Deprecated
    public synchronized List<String> getMountPoints() {
        return Collections.unmodifiableList(this.mountPoints);
    }

    public synchronized List<Point> getMountPointsDetail() {
        return Collections.unmodifiableList(this.mountPointsDetail);
    }

    @Deprecated
    public void setMountPoints(List<String> list) {
        this.mountPoints = new ArrayList<>(list);
    }

    public void setMountPointsDetail(List<Point> list) {
        this.mountPointsDetail = new ArrayList<>(list);
    }
}
