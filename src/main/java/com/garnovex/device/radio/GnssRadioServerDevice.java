/*
 * Acts as a radio device that forwards UHF operations to a separate data-link device built from a
 * DeviceManager.Builder. setBuilder, honoured only while unconnected, builds the link, swaps it in
 * through setDataLink and caches its API as mUHF; the command methods call mUHF and do nothing
 * while it is null. Data-change listeners copy the link's differential and work-rate data into
 * this device's own final objects, so callers keep the same references across link changes, and
 * this device's content adopts the link's content provider. setDataLink clears the old link's
 * listeners before replacing it.
 */
package com.garnovex.device.radio;

import android.os.Parcel;
import android.util.Log;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.command.Command;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.radio.api.UHF;
import com.garnovex.device.radio.command.IRadioCommand;
import com.garnovex.device.radio.command.RadioAirBaudRate;
import com.garnovex.device.radio.command.RadioCompatibility;
import com.garnovex.device.radio.command.RadioOutPutPower;
import com.garnovex.device.radio.command.RadioProtocol;
import com.garnovex.device.radio.command.RadioWorkMode;
import com.garnovex.device.radio.content.RadioDeviceContent;
import com.garnovex.device.radio.data.RadioDifferentialData;
import com.garnovex.device.radio.data.WorkRateData;
import com.garnovex.device.radio.imp.BaseGnssRadioDevice;
import com.garnovex.utils.content.BaseContentProvider;
import com.garnovex.utils.content.MapContentProvider;

public class GnssRadioServerDevice extends BaseGnssRadioDevice {

    /**
     * API of the current data link; null when there is no link or its API is null, which turns
     * each forwarding method into a no-op.
     */
    private UHF mUHF;
    /**
     * Owned by this device and never replaced; link updates are copied into it and its sibling
     * below by listeners registered in setBuilder.
     */
    private final RadioDifferentialData mRadioDifferentialData = new RadioDifferentialData();
    private final WorkRateData mWorkRateData = new WorkRateData();

    public GnssRadioServerDevice() {
        mDeviceInfo = new RadioDeviceInfo();
        // Starts with an empty map-backed content; setBuilder may later swap its provider for the
        // link's.
        mContent = new RadioDeviceContent(new MapContentProvider());
    }

    @Override
    public void enableFEC(boolean state) {
        // Same guard as the other forwarding methods: without a link the call is dropped without
        // error.
        if(mUHF != null)
        {
            mUHF.enableFEC(state);
        }
    }

    @Override
    public void enterConfig() {
        if(mUHF != null)
        {
            mUHF.enterConfig();
        }
    }

    @Override
    public void exitConfig() {
        if(mUHF != null)
        {
            mUHF.exitConfig();
        }
    }

    @Override
    public RadioDeviceContent getContent() {
        return mContent;
    }

    @Override
    public DeviceType getDataLinkType() {
        // With no link the type reports None instead of throwing.
        if (mDataLink != null) {
            return mDataLink.getDataLinkType();
        } else {
            return DeviceType.None;
        }
    }

    @Override
    public void getDeviceInfoCMD() {
        if(mUHF != null)
        {
            mUHF.getDeviceInfoCMD();
        }
    }

    @Override
    public IRadioCommand getIRadioCommand() {
        // Returns null instead of a command object when no link is attached.
        return mUHF == null ? null : mUHF.getIRadioCommand();
    }

    @Override
    public RadioDifferentialData getRadioDifferentialData() {
        return mRadioDifferentialData;
    }

    @Override
    public WorkRateData getWorkRateData() {
        return mWorkRateData;
    }

    @Override
    public void getWorkRateDataCMD() {
        if(mUHF != null)
        {
            mUHF.getWorkRateDataCMD();
        }
    }

    @Override
    public void powerOff() {
        if(mUHF != null)
        {
            mUHF.powerOff();
        }
    }

    @Override
    public void powerOn() {
        if(mUHF != null)
        {
            mUHF.powerOn();
        }
    }

    @Override
    public void saveConfig() {
        if(mUHF != null)
        {
            mUHF.saveConfig();
        }
    }

    @Override
    public void sendCMD(Command command) {
        if(mUHF != null)
        {
            mUHF.sendCMD(command);
        }
    }

    @Override
    public void setAirRate(RadioAirBaudRate rate) {
        if(mUHF != null)
        {
            mUHF.setAirRate(rate);
        }
    }

    @Override
    public synchronized void setBuilder(DeviceManager.Builder builder) {
        super.setBuilder(builder);
        // super.setBuilder has already run, but rebuilding the link happens only when UNCONNECTED,
        // so a live connection's link is never swapped underneath it; otherwise an error is
        // logged.
        if (mConnectionStatus == Device.ConnectionStatus.UNCONNECTED) {
            mDeviceManagerBuilder = builder;
            // setDataLink strips listeners from the previous link before storing this one; build
            // may return null, which the checks below handle.
            setDataLink(mDeviceManagerBuilder.build());
            // Reset so a null link or null API does not leave the previous link's API in place.
            mUHF = null;
            if (mDataLink != null) {
                // The cast requires the built device's API to implement UHF; any other API type
                // throws ClassCastException here.
                UHF uhf = (UHF) mDataLink.getDeviceAPI();
                mUHF = uhf;
                if (uhf != null) {
                    // Mirror the data link's data into this device's own data objects
                    final RadioDifferentialData differentialData = uhf.getRadioDifferentialData();
                    differentialData.registerOnDataChangedListener(new Data.OnDataChangedListener() {
                        @Override
                        public void onDataChanged() {
                            // Only the radioDifferData field is copied, by reference, before this
                            // device's own listeners are notified.
                            mRadioDifferentialData.radioDifferData = differentialData.radioDifferData;
                            mRadioDifferentialData.notifyDataChanged();
                        }
                    });

                    final  WorkRateData workRateData = uhf.getWorkRateData();
                    workRateData.registerOnDataChangedListener(new Data.OnDataChangedListener() {
                        @Override
                        public void onDataChanged() {
                            // The work-rate object is copied by serializing it through a Parcel:
                            // the source writes at position 0, the position is rewound to 0 so
                            // readFromParcel starts at the beginning rather than past the written
                            // data, and the Parcel is recycled afterwards.
                            Parcel parcel = Parcel.obtain();
                            parcel.setDataPosition(0);
                            workRateData.writeToParcel(parcel, 0);
                            parcel.setDataPosition(0);
                            mWorkRateData.readFromParcel(parcel);
                            mWorkRateData.notifyDataChanged();
                            parcel.recycle();
                        }
                    });

                    // Sharing the provider makes this device's content read and write the link's
                    // settings; a null content keeps the current provider.
                    BaseDeviceContent content = uhf.getContent();
                    if(content != null)
                    {
                        BaseContentProvider provider = content.getContentProvider();
                        mContent.setContentProvider(provider);
                    }
                }
            }
        } else {
            // The message asks for the device to be disconnected or destroyed before setBuilder is
            // called.
            Log.e("DeviceEvent", "setBuilder前需要先断开设备连接或设备未被销毁");
        }
    }

    @Override
    public void setCommunicatProtocol(RadioProtocol protocol) {
        if(mUHF != null)
        {
            mUHF.setCommunicatProtocol(protocol);
        }
    }

    @Override
    public void setCompatibilityMode(RadioCompatibility compatibility) {
        if(mUHF != null)
        {
            mUHF.setCompatibilityMode(compatibility);
        }
    }

    @Override
    protected synchronized void setDataLink(Device dataLink) {
        // All listeners on the outgoing link's data are cleared before the switch, so the old link
        // can no longer write into this device's data objects once replaced.
        if (mDataLink != null) {
            UHF uhf = (UHF) mDataLink.getDeviceAPI();
            if (uhf != null) {
                Data data = uhf.getWorkRateData();
                if (data != null) {
                    data.clearListeners();
                }
                data = uhf.getRadioDifferentialData();
                if (data != null) {
                    data.clearListeners();
                }
            }
        }
        super.setDataLink(dataLink);
    }

    @Override
    public void setDefaultWorkRateData() {
        if(mUHF != null)
        {
            mUHF.setDefaultWorkRateData();
        }
    }

    @Override
    public void setOutputPower(RadioOutPutPower outputPower) {
        if(mUHF != null)
        {
            mUHF.setOutputPower(outputPower);
        }
    }

    @Override
    public void setReceiveChannel(String channel) {
        if(mUHF != null)
        {
            mUHF.setReceiveChannel(channel);
        }
    }

    @Override
    public void setTransmitChannel(String channel) {
        if(mUHF != null)
        {
            mUHF.setTransmitChannel(channel);
        }
    }

    @Override
    public void setWorkChannel(WorkRateData.Channel channel) {
        if(mUHF != null)
        {
            mUHF.setWorkChannel(channel);
        }
    }

    @Override
    public void setWorkMode(RadioWorkMode mode) {
        if(mUHF != null)
        {
            mUHF.setWorkMode(mode);
        }
    }

    @Override
    public boolean validateConnectParameters() {
        // Without a manager builder, the connect parameters count as invalid.
        return mDeviceManagerBuilder != null && mDeviceManagerBuilder.validate();
    }

    @Override
    public RadioDeviceInfo getDeviceInfo() {
        // Identity fields are refreshed from the link's info on each call, with the name prefixed,
        // e.g. a link named "R1" gives "GNSSRadioServer:R1".
        if (mUHF != null) {
            DeviceInfo info = mUHF.getDeviceInfo();
            mDeviceInfo.aliasName = info.aliasName;
            mDeviceInfo.brand = info.brand;
            mDeviceInfo.deviceName = "GNSSRadioServer:" + info.deviceName;
            mDeviceInfo.deviceType = info.deviceType;
            mDeviceInfo.productType = info.productType;
        } else {
            // Without a link only name and type are reset; alias, brand and product type keep
            // whatever the last link set.
            mDeviceInfo.deviceName = "GNSSRadioServer(NoDataLink)";
            mDeviceInfo.deviceType = DeviceType.Gnss;
        }
        mDeviceInfo.device = this;
        return mDeviceInfo;
    }

    @Override
    public UHF getAPI() {
        // This device itself implements UHF, so API callers go through the null-guarded forwarders
        // above.
        return this;
    }
}
