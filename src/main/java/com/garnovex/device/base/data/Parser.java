package com.garnovex.device.base.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the bytes a device reads into Data. A parser sees data only while all its filters pass.
 */
public abstract class Parser {
    public interface Filter {
        boolean isPassed();
    }

    private final List<Filter> mFilters = new ArrayList<>();

    public abstract void parse(byte[] data, int length);

    public abstract Data getData();

    public boolean isPassed() {
        synchronized (mFilters) {
            for (Filter filter : mFilters) {
                if (!filter.isPassed()) {
                    return false;
                }
            }
        }
        return true;
    }

    public void registerFilter(Filter filter) {
        synchronized (mFilters) {
            if (filter != null && !mFilters.contains(filter)) {
                mFilters.add(filter);
            }
        }
    }

    /**
     * Whether this parser also wants the differential (RTCM) data sent to the device.
     */
    public boolean isUsefulRTCM() {
        return false;
    }

    public void parseRTCM(byte[] data, int length) {
    }
}
