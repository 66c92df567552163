/*
 * Gives GNSS devices a shared base where the device is its own Gnss API. RTK commands pass through
 * sendCMD and are sent either as plain bytes or, when SIC AES encryption is on in mContent,
 * encrypted by the decoder. destroy detaches the NMEA parser's GNSS and RTCM output listeners from
 * GarnoVexDecodeConfig.
 */
package com.garnovex.device.imp.gnss.base;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.base.command.Command;
import com.garnovex.device.imp.gnss.GnssDeviceInfo;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.content.GnssContent;
import com.garnovex.device.imp.gnss.parser.Nmea0183DataParser;
import com.garnovex.device.utils.AsciiStringUtil;
import com.garnovex.device.utils.StringUtil;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;

import java.util.Arrays;

public abstract class BaseGnssDevice extends Device implements Gnss {

    protected DeviceManager.Builder mDeviceManagerBuilder = null;


    protected GnssContent mContent;
    protected GnssDeviceInfo mDeviceInfo;

    protected Nmea0183DataParser mNmea0183DataParser;

    @Override
    public void destroy() {
        super.destroy();

        // The decoder listeners are removed only when a parser was created; with no parser there
        // is nothing to unregister.
        if(mNmea0183DataParser!=null) {
            GarnoVexDecodeConfig.unRegisterGnssListener(mNmea0183DataParser.getGnssOutputListener());
            GarnoVexDecodeConfig.unRegisterRTCMListener(mNmea0183DataParser.getGnssOutputRTCMListener());
        }
    }

    @Override
    public Gnss getAPI() {
        return this;
    }

    synchronized public void setBuilder(DeviceManager.Builder builder) {
    }

    @Override
    public void sendCMD(Command command) {
        if (command == null) {
            return;
        }
        byte[] cmdBytes = command.build();
        if (cmdBytes == null) {
            return;
        }
        if(command instanceof RTKCommand) {
            String cmdStr = ((RTKCommand) command).getCommand();
            // The encrypted path is taken when encryption is on, or for the encryption query
            // itself, even while encryption is off.
            if(mContent.getSicAesEncryption() || cmdStr.startsWith("#SIC,,GET,DEVICE.ENCRYPTION")) {
                // Commands about DEVICE.ENCRYPTION also go out as plain bytes, ahead of their
                // encrypted copy.
                if(cmdStr.contains("DEVICE.ENCRYPTION")){
                    sendData(cmdBytes);
                }
                if(!cmdStr.isEmpty()) {
                    // Every CRLF pair is removed, so the checksum covers only the command text.
                    if (cmdStr.endsWith("\r\n")) {
                        cmdStr = cmdStr.replace("\r\n", "");
                    }
                    // The XOR checksum of the text is appended after '*', in the NMEA-style
                    // "text*checksum" form.
                    cmdStr = cmdStr + "*" + AsciiStringUtil.getXor(cmdStr.getBytes());
                    // The buffers are shared by every call, so they are zeroed before each
                    // encryption.
                    Arrays.fill(cipherText, (byte) 0);
                    Arrays.fill(length, 0);
                    GarnoVexDecodeConfig.getDecoderJava().SOUTH_Encrypt_SIC(cmdStr, cipherText, length);//SIC指令加密
                    // The ciphertext is sent, with a line ending added, only when the reported
                    // length is below the 512-byte buffer.
                    if (length[0] < cipherText.length){
                        byte[] bytes = StringUtil.addEnterWrap(cipherText, length[0]);
                        sendData(bytes);
                    }
                }
            }else {
                sendData(cmdBytes);
            }
        }

    }

    /**
     * Output buffers for SOUTH_Encrypt_SIC: the ciphertext and, in length[0], its byte count.
     */
    byte[] cipherText = new byte[512];
    int[] length = new int[1];
}
