/*
 * Connects the asynchronous stream held in mStream to this device's connection status, event
 * notifications and parser list. Each of the three setup methods reads mStream once and, if it is
 * null, marks the device UNCONNECTED and reports DEVICE_DISCONNECTED instead of registering
 * anything. The status callback moves the device to CONNECT_PREPARED on init, or back to
 * UNCONNECTED with a connect-failed event. The read/write callback passes incoming bytes to every
 * parser whose isPassed() is true, and it turns I/O errors into device events.
 */
package com.garnovex.device.base.io;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.base.data.Parser;
import com.garnovex.device.imp.ntrip.parser.NtripParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public  abstract  class BaseAsyncIOStreamInitHelperDevice extends BaseAsyncIOStreamDevice {

    protected  void setListenEvent(){
        // The field is copied to a local so that the null check and the registration below use the
        // same reference.
        BaseAsyncIOStream stream = mStream;
        if(null == stream){
            setConnectionStatus(ConnectionStatus.UNCONNECTED);
            this.notifyDeviceEvent(DeviceEvent.DEVICE_DISCONNECTED,this.getAPI().getDeviceInfo(),"EMPTY STREAM");
            return;
        }
        // A stream-side disconnect only changes status and notifies listeners; it does not touch
        // the parsers.
        stream.registerEvent(-1, new BaseAsyncIOStream.Event() {
            @Override
            public void onEvent() {
                setConnectionStatus(ConnectionStatus.UNCONNECTED);
                notifyDeviceEvent(DeviceEvent.DEVICE_DISCONNECTED,getAPI().getDeviceInfo(),"STREAM DISCONNECTED");
            }
        });
    }
    protected  void setStatusCallback(){
        BaseAsyncIOStream stream = mStream;
        if(null == stream){
            setConnectionStatus(ConnectionStatus.UNCONNECTED);
            this.notifyDeviceEvent(DeviceEvent.DEVICE_DISCONNECTED,this.getAPI().getDeviceInfo(),"EMPTY STREAM");
            return;
        }
        stream.setStatusCallBack(new BaseAsyncIOStream.StatusCallback() {
            @Override
            public void onInit() {
                setConnectionStatus(ConnectionStatus.CONNECT_PREPARED);
            }

            @Override
            public void onInitFailed(String err) {
                // A failed init always ends UNCONNECTED, whatever status onInit may have set
                // before it.
                setConnectionStatus(ConnectionStatus.UNCONNECTED);
                notifyDeviceEvent(DeviceEvent.DEVICE_CONNECT_FAILED,getAPI().getDeviceInfo(), "DEVICE CONNECT FAILED", 0, err);
            }
        });
    }

    protected  void setReadWriteCallback(){
        BaseAsyncIOStream stream = mStream;
        if(null == stream){
            setConnectionStatus(ConnectionStatus.UNCONNECTED);
            this.notifyDeviceEvent(DeviceEvent.DEVICE_DISCONNECTED,this.getAPI().getDeviceInfo(),"EMPTY STREAM");
            return;
        }
        stream.setReadWriteCallBack(new BaseAsyncIOStream.ReadWriteCallBack() {
            // One buffer belongs to this callback and is reused by every read, so a parser must
            // use only the first nBytes and must not keep the array.
            int nMaxBufLength = 1024;
            byte[] buffer = new byte[nMaxBufLength];
            @Override
            public void read(InputStream is) {
                try {
                    if (isConnected()) {
                        int nBytes = is.read(buffer);
                        // read returns -1 at end of stream and 0 when nothing arrived; both cases
                        // pause 200 ms instead of parsing, for example a return of 300 parses 300
                        // bytes.
                        if(nBytes > 0 && nBytes <= buffer.length) {
                            // NtripParser is reset before each chunk is passed to the parser list.
                            NtripParser.reset();
                            for (int pos = 0; pos < mParserList.size(); ++pos) {
                                Parser parser = mParserList.get(pos);
                                if (parser.isPassed()) {
                                    parser.parse(buffer, nBytes);
                                }
                            }
                        }else {
                            Thread.sleep(200);
                        }
                    }
                    else {
                        Thread.sleep(200);
                    }
                } catch (IOException e) {
                    setConnectionStatus(ConnectionStatus.UNCONNECTED);
                    notifyDeviceEvent(DeviceEvent.DEVICE_DISCONNECTED,getAPI().getDeviceInfo(),"STREAM IO ERROR");
                    e.printStackTrace();
                } catch (Exception e) {
                    notifyDeviceEvent(DeviceEvent.DEVICE_EXCEPTION, getAPI().getDeviceInfo(), e.getMessage(), 0, e);
                    e.printStackTrace();
                }
            }

            @Override
            public void write(OutputStream os, byte[] data) {
                try {
                    // A write is silently skipped when the device is not connected or data is
                    // null.
                    if(isConnected() && data != null) {
                        os.write(data);
                        os.flush();
                    }
                } catch (IOException e) {
                    // Unlike the read path, a write failure sends two events but does not change
                    // the connection status.
                    notifyDeviceEvent(DeviceEvent.DATA_WRITE_FAILED, getAPI().getDeviceInfo(), "DATA WRITE FAILED");
                    notifyDeviceEvent(DeviceEvent.DEVICE_EXCEPTION, getAPI().getDeviceInfo(),e.getMessage(),0,e);
                    e.printStackTrace();
                }
            }

            @Override
            public void read(byte[] data) {
                try {
                    for (int pos = 0; pos < mParserList.size(); ++pos) {
                        Parser parser = mParserList.get(pos);
                        if (parser.isPassed()) {
                            parser.parse(data, data.length);
                        }
                    }
                } catch (Exception e) {
                    notifyDeviceEvent(DeviceEvent.DEVICE_EXCEPTION, getAPI().getDeviceInfo(), e.getMessage(), 0, e);
                    e.printStackTrace();
                }
            }
        });
    }
}
