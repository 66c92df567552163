/*
 * Collects an NTRIP source table across several reads and turns it into a list of mount-point
 * names. A record that is long enough also yields a Point built from two numeric fields. Text is
 * appended to mRecieveData until it holds "SOURCETABLE 200 OK" and a later "ENDSOURCETABLE". The
 * part between the two markers is split into records, the two lists are rebuilt and stored in the
 * shared MountPointsData, and then listeners and the device are notified. The buffer is emptied
 * whenever it grows past 200 × 1024 characters.
 */
package com.garnovex.device.imp.ntrip.parser;

import android.text.TextUtils;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.base.data.Parser;
import com.garnovex.device.imp.ntrip.data.MountPointsData;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 挂载点解析类
 * </pre>
 *
 */
public class MountPointsDataParser extends Parser {
    private MountPointsData mData = new MountPointsData();

    String mRecieveData = "";
    List<String> mountPoints = new ArrayList<String>();
    List<MountPointsData.Point> mountPointsDetail = new ArrayList<MountPointsData.Point>();

    Device mDevice;

    public MountPointsDataParser(Device device) {
        this.mDevice = device;
    }

    /**
     * Returns 0.0f for any text that is not a valid float, including null, so a bad numeric field
     * never aborts the parse.
     */
    private float stringToFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception ex) {
            return 0.0f;
        }
    }

    @Override
    public void parse(byte[] data, int length) {
        if (length >= 1) {
            // Chunks are added to the buffer until the end marker arrives. Only the first length bytes
            // of the reused read buffer are new.
            mRecieveData += new String(data, 0, length);
            // A buffer that contains an ICY, bad-user or unauthorized marker anywhere is never
            // parsed as a table, however much more text arrives.
            if (mRecieveData.contains("SOURCETABLE 200 OK")
                    && !mRecieveData.contains("ICY 200 OK")
                    && !mRecieveData.contains("ERROR - Bad User")
                    && !mRecieveData.contains("401 Unauthorized")) {

                int index = mRecieveData.indexOf("SOURCETABLE 200 OK");
                // Drops everything received before the table header, so the first item of the
                // split below begins with that header.
                mRecieveData = mRecieveData.substring(index);
                int endIndex = mRecieveData.indexOf("ENDSOURCETABLE");
                // After the cut above the text starts with "SOURCETABLE", so the end marker cannot
                // be at index 0. This test is therefore true exactly when the end marker has
                // arrived; until then the text keeps accumulating.
                if (endIndex > 0) {
                    mRecieveData = mRecieveData.substring(0, endIndex);

                    mountPoints.clear();
                    mountPointsDetail.clear();

                    if (!mRecieveData.isEmpty()) {
                        // Example: "SOURCETABLE 200 OK ... STR;MP1;a;b ... STR;MP2;c" splits into
                        // the header part, then "MP1;a;b ..." and "MP2;c". fields[0] of each item
                        // is the mount-point name.
                        String[] items = mRecieveData.split("STR;");
                        for (int index1 = 0; index1 < items.length; index1++) {
                            String item = items[index1];
                            String fields[] = item.split(";");
                            String mountPointName = fields[0];
                            // 好像有一条未知的数据
                            if (TextUtils.isEmpty(mountPointName)) {
                                continue;
                            }

                            // The item before the first "STR;" is the header text, and it is
                            // skipped here.
                            if (mountPointName.contains("SOURCETABLE 200 OK")) {
                                continue;
                            }
                            mountPoints.add(mountPointName);
                            // Only records with at least ten fields get a Point, which receives
                            // fields[9] and then fields[8]. Example: "MP1;a;b;c;d;e;f;g;h;i" has
                            // 10 fields and adds a Point, while a shorter record adds only its
                            // name.
                            if (fields.length > 9) {
                                mountPointsDetail.add(new MountPointsData.Point(mountPointName, stringToFloat(fields[9]), stringToFloat(fields[8])));
                            }
                        }
                        // The same two list instances are cleared and refilled for each complete
                        // table before being passed here again.
                        mData.setMountPoints(mountPoints);
                        mData.setMountPointsDetail(mountPointsDetail);
                        mData.notifyDataChanged();

                        if (mDevice != null) {
                            mDevice.notifyDeviceEvent(DeviceEvent.DEVICE_DEFINED_EVENT, mDevice.getAPI().getDeviceInfo()
                                    , "NTRIP MOUNTPOINTS FETCH SUCCESS", 2);
                        }
                    }
                }
            }
        }

        // Once the text exceeds 204800 characters it is discarded entirely, including any partial
        // table.
        if (mRecieveData.length()>200*1024) {
            mRecieveData = "";
        }
    }

    /**
     * 获得挂载点数据
     */
    @Override
    public MountPointsData getData() {
        return mData;
    }
}
