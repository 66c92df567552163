/*
 * Merges repeated position samples into one averaged CurrentCoordinate. The result is a serialized
 * deep copy of the last sample, so averaging never changes the caller's objects.
 */
package com.garnovex.sdk4business.collect;

import com.garnovex.sdk4business.bean.CurrentCoordinate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 平滑求平均
 */
public class SmoothUtils {

    /**
     * Averages the position (latitude, longitude, ellipsoidal height, north, east, height) of all
     * samples. Every other field comes from the last sample; SmoothTimes is the sample count. An
     * empty or null list gives null.
     */
    public static CurrentCoordinate AverageCoordinate(List<CurrentCoordinate> coordinates) {
        if (coordinates == null || coordinates.isEmpty()) {
            return null;
        }
        // Each value is summed as a double and divided once at the end; for example, heights of
        // 10.0, 10.2 and 10.4 sum to 30.6, and dividing by 3 gives 10.2.
        double lat = 0, lon = 0, alt = 0, north = 0, east = 0, high = 0;
        for (CurrentCoordinate c : coordinates) {
            lat += c.getLatitude();
            lon += c.getLongitude();
            alt += c.getAltitude();
            north += c.getNorth();
            east += c.getEast();
            high += c.getHigh();
        }
        int n = coordinates.size();
        // Copying keeps the setters below from overwriting the caller's last sample, which is
        // still in the list.
        CurrentCoordinate result = copy(coordinates.get(n - 1));
        result.setLatitude(lat / n);
        result.setLongitude(lon / n);
        result.setAltitude(alt / n);
        result.setNorth(north / n);
        result.setEast(east / n);
        result.setHigh(high / n);
        result.setSmoothTimes(n);
        return result;
    }

    /**
     * Makes a deep copy by writing the object to a byte array with Java serialization and reading
     * it back. CurrentCoordinate and every field it holds must be Serializable; otherwise the
     * write throws.
     */
    private static CurrentCoordinate copy(CurrentCoordinate source) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(source);
            out.close();
            return (CurrentCoordinate) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (Exception e) {
            // Any serialization or class-loading failure becomes this unchecked exception, so
            // AverageCoordinate declares nothing.
            throw new IllegalStateException(e);
        }
    }
}
