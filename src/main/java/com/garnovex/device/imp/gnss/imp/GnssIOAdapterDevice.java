/*
 * Wraps other GNSS link devices behind one Gnss API, choosing them from keys in the builder's
 * content. In single mode one real device is built, becomes the data link, and receives every
 * forwarded call. In split mode, separate read, write and UDP devices are built instead, and calls
 * go to each one that exists. Only in single mode, the constructor also adds one-shot parsers on
 * the link. These send queued start-up commands and can pick an NMEA parse type from the talker
 * IDs they see. commandQueue and firstSendCommand are shared by the command parsers.
 */
package com.garnovex.device.imp.gnss.imp;

import android.os.SystemClock;
import android.util.Log;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceBuilder;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.api.Udp;
import com.garnovex.device.base.command.Command;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.base.data.Parser;
import com.garnovex.device.imp.gnss.GnssDeviceInfo;
import com.garnovex.device.imp.gnss.base.BaseGnssDevice;
import com.garnovex.device.imp.gnss.content.GnssContent;
import com.garnovex.device.imp.gnss.data.GnssData;
import com.garnovex.device.imp.serialport.base.SerialPortPower;
import com.garnovex.device.imp.udp.imp.UdpDeviceBuilder;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

public class GnssIOAdapterDevice extends BaseGnssDevice implements SerialPortPower {

    /**
     * Lets powerOff run its power-off runnable at most once for each object, because powerOn never
     * sets this flag back.
     */
    private boolean powerOffFlag = true;
    /**
     * Shared by the sd100 and model parsers, so whichever one sees data first clears it for both.
     */
    private boolean firstSendCommand = true;

    public GnssIOAdapterDevice(GnssIOAdapterDeviceBuilder builder) {
        mDeviceInfo = new GnssDeviceInfo();

        mContent = builder.mContent;
        preprocessor = mContent.get("diff_data_preprocessor", (DiffDataPreprocessor) null);

        DeviceType deviceType = mContent.get("real_device_data_link_type", DeviceType.None);
        // A missing real type skips initDataLinkType, so no error is logged for it.
        DeviceBuilder realDeviceBuilder = deviceType.equals(DeviceType.None) ? null : initDataLinkType(deviceType);
        //未设置真实设备类型或无法创建时，使用读写分离的数据链路
        if (realDeviceBuilder == null) {
            DeviceType readDeviceType = mContent.get("read_device_data_link_type", DeviceType.None);
            DeviceType writeDeviceType = mContent.get("write_device_data_link_type", DeviceType.None);
            DeviceType udpWriteDeviceType = mContent.get("udp_write_device_data_link_type", DeviceType.None);

            DeviceBuilder readDeviceBuilder = initDataLinkType(readDeviceType);
            DeviceBuilder writeDeviceBuilder = initDataLinkType(writeDeviceType);
            DeviceBuilder udpWriteDeviceBuilder = initDataLinkType(udpWriteDeviceType);
            if (readDeviceBuilder != null) {
                readDevice = readDeviceBuilder.content(builder.baseDeviceContent).build();
                readGnss = (Gnss) readDevice.getDeviceAPI();
                setDataLink(readDevice);
            }
            if (writeDeviceBuilder != null) {
                writeDevice = writeDeviceBuilder.content(builder.baseDeviceContent).build();
                writeGnss = (Gnss) writeDevice.getDeviceAPI();
            }
            if (udpWriteDeviceBuilder != null) {
                udpDevice = udpWriteDeviceBuilder.content(builder.baseDeviceContent).build();
                writeUdp = (Udp) udpDevice.getDeviceAPI();
            }
            return;
        }

        // Single mode: only device and mGnss are set, and every forwarding method checks mGnss
        // first and returns.
        device = realDeviceBuilder.content(builder.baseDeviceContent).build();
        mGnss = (Gnss) device.getDeviceAPI();
        setDataLink(device);

        final List<Command> sd100CommandList = mContent.get("iodevice_sd100_command", (List<Command>) null);
        final List<Command> beforeCommandList = mContent.get("iodevice_before_command", (List<Command>) null);

        if (beforeCommandList != null) {
            beforeCommandQueue.addAll(beforeCommandList);
            // Sends the "before" commands in order, 100 ms apart, on whatever thread post uses.
            // The sleep blocks that thread for 100 ms per command.
            post(new Runnable() {
                @Override
                public void run() {
                    while (!beforeCommandQueue.isEmpty()) {
                        Command command = beforeCommandQueue.poll();
                        sendCMD(command);
                        //延时100 ms
                        SystemClock.sleep(100);
                    }
                }
            });
        }

        if (sd100CommandList != null) {
            commandQueue.addAll(sd100CommandList);
            // Handshake sender. The first non-empty chunk from the device sends the first command
            // without waiting. After that, each chunk containing "OK" or "ERROR" sends the next
            // one. The parser removes itself once the queue is empty.
            device.getDataLinkDevice().registerParser(new Parser() {
                @Override
                public void parse(byte[] data, int len) {
                    String strRecieved = new String(data, 0, len);
                    if (!strRecieved.isEmpty() && !commandQueue.isEmpty()) {
                        if (firstSendCommand) {
                            Command command = commandQueue.poll();
                            sendCMD(command);
                            firstSendCommand = false;
                        } else if (strRecieved.contains("OK") || strRecieved.contains("ERROR")) {
                            Command command = commandQueue.poll();
                            sendCMD(command);
                        }

                        if (commandQueue.isEmpty()) {
                            device.getDataLinkDevice().unRegisterParser(this);
                        }
                    }

                }

                @Override
                public Data getData() {
                    return null;
                }
            });
        }

        final List<Command> modelCommandList = mContent.get("iodevice_model_command", (List<Command>) null);
        if (modelCommandList != null) {
            commandQueue.addAll(modelCommandList);
            // The first non-empty chunk schedules one batch 5000 ms later that drains the whole
            // queue, 100 ms apart. Clearing firstSendCommand keeps later chunks from scheduling it
            // again.
            device.getDataLinkDevice().registerParser(new Parser() {
                @Override
                public void parse(byte[] data, int len) {
                    String strRecieved = new String(data, 0, len);
                    if (!strRecieved.isEmpty() && !commandQueue.isEmpty() && firstSendCommand) {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                while (!commandQueue.isEmpty()) {
                                    Command command = commandQueue.poll();
                                    sendCMD(command);
                                    //延时100 ms
                                    SystemClock.sleep(100);
                                }
                            }
                        }, 5000);
                        firstSendCommand = false;
                    }
                    // When first checked, the batch has not run yet and the queue is still full,
                    // so removal happens on the first chunk that arrives after the batch has
                    // drained it.
                    if (commandQueue.isEmpty()) {
                        device.getDataLinkDevice().unRegisterParser(this);
                    }
                }

                @Override
                public Data getData() {
                    return null;
                }
            });
        }

        boolean needParseType = mContent.get("ioadapter_nmea_parse_type", Boolean.FALSE);
        if (needParseType) {
            // Counts chunks rather than sentences. A chunk containing "$BD" counts only as BD,
            // even if other talkers appear in it too. The first chunk with "$GNGGA" makes gbCount
            // 1 against 0, so type 94 is chosen at once and the parser removes itself. A tie, such
            // as 0 to 0 after an empty chunk, returns and keeps listening.
            device.getDataLinkDevice().registerParser(new Parser() {
                int bdCount = 0;
                int gbCount = 0;

                @Override
                public void parse(byte[] data, int len) {
                    String strRecieved = new String(data, 0, len);
                    if (!strRecieved.isEmpty()) {
                        if (strRecieved.contains("$BD")) {
                            bdCount++;
                        } else if (strRecieved.contains("$GN") ||
                                strRecieved.contains("$GB") ||
                                strRecieved.contains("$GP") ||
                                strRecieved.contains("$GL")) {
                            gbCount++;
                        }
                    }

                    //按北斗语句与其他语句的数量选择解析类型
                    if (bdCount > gbCount) {
                        setNmeaParseType(97);
                    } else if (bdCount < gbCount) {
                        setNmeaParseType(94);
                    } else {
                        return;
                    }
                    device.getDataLinkDevice().unRegisterParser(this);
                }

                @Override
                public Data getData() {
                    return null;
                }
            });
        }
    }

    /**
     * Set only in single mode. The next six fields are set only in split mode, and only for the
     * link types that were built.
     */
    Device device;
    Gnss mGnss;

    private DiffDataPreprocessor preprocessor;
    Device readDevice;
    Device writeDevice;
    Device udpDevice;
    Gnss readGnss;
    Gnss writeGnss;
    Udp writeUdp;

    private Queue<Command> commandQueue = new ArrayDeque<>();
    /**
     * 前处理指令
     */
    private Queue<Command> beforeCommandQueue = new ArrayDeque<>();


    /**
     * Applied to differential data before it is forwarded, and the returned array replaces the
     * input.
     */
    public interface DiffDataPreprocessor {
        byte[] preprocess(byte[] rawData);
    }


    /**
     * Returns null for any type not listed, including None, after logging an error. Callers treat
     * null as "no device of this role".
     */
    private DeviceBuilder initDataLinkType(DeviceType deviceType) {
        DeviceBuilder builder = null;
        switch (deviceType) {
            case SerialPort:
                builder = new GpsSerialPortDeviceBuilder();
                break;
            case Bluetooth:
                builder = new GpsBluetoothDeviceBuilder();
                break;
            case LocalGps:
                builder = new GpsLocalDeviceBuilder();
                break;
            case LocationReceiver:
                builder = new GnssLocationReceiverDeviceBuilder();
                break;
            case WLAN:
                builder = new GpsSocketDeviceBuilder();
                break;
            case Udp:
                builder = new UdpDeviceBuilder();
                break;
            case BLE:
                builder = new GpsBleDeviceBuilder();
                break;
            case Demo:
                builder = new GpsDemoDeviceBuilder();
                break;
            default:
                Log.e("GnssIOAdapterDevice", "data link type error");
                break;
        }
        return builder;
    }

    @Override
    public void connect() {
        // Power is applied before super.connect. The write and UDP devices are not the data link,
        // so they are connected here after it.
        powerOn();
        super.connect();
        if (writeDevice != null) {
            writeDevice.connect();
        }

        if (udpDevice != null) {
            udpDevice.connect();
        }
    }

    @Override
    public void destroy() {
        // Power-off runs first and only once per object, then the data link and the extra devices
        // are torn down.
        powerOff();
        super.destroy();
        if (writeDevice != null) {
            writeDevice.destroy();
        }

        if (udpDevice != null) {
            udpDevice.destroy();
        }
    }

    @Override
    public void disconnect() {
        super.disconnect();
        if (writeDevice != null) {
            writeDevice.disconnect();
        }

        if (udpDevice != null) {
            udpDevice.disconnect();
        }
    }

    @Override
    public GnssContent getContent() {
        return mContent;
    }

    @Override
    public GnssData getGnssData() {
        // Reads from the single device if there is one, otherwise from the read device. It returns
        // null when neither exists.
        if (mGnss != null) {
            return mGnss.getGnssData();
        } else if (readGnss != null) {
            return readGnss.getGnssData();
        }
        return null;
    }

    @Override
    public void initDevice() {
        if (mGnss != null) {
            mGnss.initDevice();
            return;
        }

        if (readGnss != null) {
            readGnss.initDevice();
        }
        if (writeGnss != null) {
            writeGnss.initDevice();
        }

    }

    @Override
    public void powerOff() {
        // The runnable comes from content and may be absent, but the flag is cleared either way,
        // so later calls do nothing.
        if (powerOffFlag) {
            Runnable powerOff = mContent.get("serial_port_device_power_off_runnable", null);
            if (powerOff != null) {
                powerOff.run();
            }
            powerOffFlag = false;
        }
    }

    @Override
    public void powerOn() {
        Runnable powerOn = mContent.get("serial_port_device_power_on_runnable", null);
        if (powerOn != null) {
            powerOn.run();
        }
    }

    @Override
    public void sendCMD(Command cmd) {
        // In split mode the command goes to the write device, and its built bytes also go over
        // UDP. A null command or null build() result is skipped for UDP only.
        if (mGnss != null) {
            mGnss.sendCMD(cmd);
            return;
        }
        if (writeGnss != null) {
            writeGnss.sendCMD(cmd);
        }

        if (udpDevice != null && cmd != null) {
            byte[] bytes = cmd.build();
            if (bytes != null) {
                udpDevice.sendData(bytes);
            }
        }
    }

    @Override
    public void sendDifferentialData(byte[] data) {
        // Preprocessing happens once, before any forwarding, so every target gets the same
        // transformed bytes.
        if (preprocessor != null) {
            data = preprocessor.preprocess(data);
        }
        if (mGnss != null) {
            mGnss.sendDifferentialData(data);
            return;
        }
        // In split mode the data goes to every link that exists: write, read and then UDP.
        // writeUdp and udpDevice are set together, so checking one is enough for sending through
        // the other.
        if (writeGnss != null) {
            writeGnss.sendDifferentialData(data);
        }
        if (readGnss != null) {
            readGnss.sendDifferentialData(data);
        }
        if (writeUdp != null) {
            udpDevice.sendData(data);
        }
    }

    @Override
    public Gnss getAPI() {
        return this;
    }

    @Override
    public void setDataSyncInterval(int interval) {
        // Single mode forwards only to the wrapped device. Split mode sets both read and write so
        // they stay in step.
        if (mGnss != null) {
            mGnss.setDataSyncInterval(interval);
            return;
        }
        if (readGnss != null) {
            readGnss.setDataSyncInterval(interval);
        }
        if (writeGnss != null) {
            writeGnss.setDataSyncInterval(interval);
        }
    }

    @Override
    public void setNmeaParseType(int type) {
        if (mGnss != null) {
            mGnss.setNmeaParseType(type);
            return;
        }
        if (readGnss != null) {
            readGnss.setNmeaParseType(type);
        }
        if (writeGnss != null) {
            writeGnss.setNmeaParseType(type);
        }
    }

    @Override
    public GnssDeviceInfo getDeviceInfo() {
        String aliasName;
        String brand;
        String deviceName;
        DeviceType deviceType;
        String productType;
        // With read and write devices, their fields are joined directly. For example, names "A"
        // and "B" give "GNSSIOAdapter:readDevice:AwriteDevice:B". A read device on its own falls
        // into the NoDataLink branch.
        if (readGnss != null && writeGnss != null) {
            DeviceInfo rkDeviceInfo = readGnss.getDeviceInfo();
            DeviceInfo ckDeviceInfo = writeGnss.getDeviceInfo();
            aliasName = rkDeviceInfo.aliasName + ckDeviceInfo.aliasName;
            brand = rkDeviceInfo.brand + ckDeviceInfo.brand;
            deviceName = "GNSSIOAdapter:readDevice:" + rkDeviceInfo.deviceName + "writeDevice:" + ckDeviceInfo.deviceName;
            deviceType = DeviceType.IOAdapter;
            productType = rkDeviceInfo.productType + ckDeviceInfo.productType;

            mDeviceInfo.aliasName = aliasName;
            mDeviceInfo.brand = brand;
            mDeviceInfo.deviceName = deviceName;
            mDeviceInfo.deviceType = deviceType;
            mDeviceInfo.productType = productType;

        } else if (mGnss != null) {
            DeviceInfo deviceInfo = mGnss.getDeviceInfo();
            aliasName = deviceInfo.aliasName;
            brand = deviceInfo.brand;
            deviceName = "GNSSIOAdapter:" + deviceInfo.deviceName;
            deviceType = DeviceType.IOAdapter;
            productType = deviceInfo.productType;

            mDeviceInfo.aliasName = aliasName;
            mDeviceInfo.brand = brand;
            mDeviceInfo.deviceName = deviceName;
            mDeviceInfo.deviceType = deviceType;
            mDeviceInfo.productType = productType;
        } else {
            mDeviceInfo.deviceName = "GNSSIOAdapter(NoDataLink)";
            mDeviceInfo.deviceType = DeviceType.Gnss;
        }

        // Read plus UDP overwrites whatever the branches above stored, using the same joining rule
        // with "udpDevice:".
        if (readGnss != null && writeUdp != null) {
            DeviceInfo rkDeviceInfo = readGnss.getDeviceInfo();
            DeviceInfo ckDeviceInfo = writeUdp.getDeviceInfo();
            aliasName = rkDeviceInfo.aliasName + ckDeviceInfo.aliasName;
            brand = rkDeviceInfo.brand + ckDeviceInfo.brand;
            deviceName = "GNSSIOAdapter:readDevice:" + rkDeviceInfo.deviceName + "udpDevice:" + ckDeviceInfo.deviceName;
            deviceType = DeviceType.IOAdapter;
            productType = rkDeviceInfo.productType + ckDeviceInfo.productType;

            mDeviceInfo.aliasName = aliasName;
            mDeviceInfo.brand = brand;
            mDeviceInfo.deviceName = deviceName;
            mDeviceInfo.deviceType = deviceType;
            mDeviceInfo.productType = productType;
        }

        // Points the info at this adapter rather than at the wrapped device, whichever branch
        // filled the other fields.
        mDeviceInfo.device = this;
        return mDeviceInfo;
    }
}
