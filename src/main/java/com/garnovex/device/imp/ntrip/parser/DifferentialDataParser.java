/*
 * Turns bytes read from an NTRIP connection into differential data. The shared NtripParser flags
 * are updated first. A chunk is copied into the single DifferentialData object, and its listeners
 * are notified, only when none of the status markers tracked by NtripParser was seen.
 */
package com.garnovex.device.imp.ntrip.parser;

import com.garnovex.device.Device;
import com.garnovex.device.imp.ntrip.data.DifferentialData;

import java.util.Arrays;

/**
 * <pre>
 * 差分数据解析类
 * </pre>
 *
 */
public class DifferentialDataParser extends NtripParser {
    DifferentialData mData = new DifferentialData();

    Device mDevice;

    public DifferentialDataParser(Device device) {
        this.mDevice = device;
    }

    /**
     * 解析
     *
     * @param data  字节数组
     * @param length 长度
     */
    @Override
    public void parse(byte[] data, int length) {
        super.parse(data, length);

        if (length < 1) return;

        // The flags are static and are set only from the first chunk after NtripParser.reset(). If
        // that chunk held a marker, later chunks are held back too until the next reset.
        if (!startWithICY200 && !has401UnAuthor && !hasBadUser && !hasSourceTable) {
            // 差分数据
            mData.differentialData = Arrays.copyOf(data, length);

            mData.notifyDataChanged();
        }
    }

    /**
     * 获得差分数据
     */
    @Override
    public DifferentialData getData() {
        return mData;
    }
}
