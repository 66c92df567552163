/*
 * Parses text replies from a virtual device and acts on the first line that starts with @ESIC. For
 * a GET of DEVICE.EDU_ACCOUNT it decrypts the payload with AES and stores the account fields in
 * the device's Gnss content. It then raises DEVICE_SIC_EVENT with 0 on success and 1 otherwise.
 * The constructor casts the device's getAPI result to Gnss, so it must be one.
 */
package com.garnovex.device.imp.socket.parser;

import com.blankj.utilcode.util.EncryptUtils;
import com.garnovex.device.Device;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.base.data.Parser;
import com.garnovex.device.imp.socket.data.VirtualDeviceData;
import com.garnovex.utils.object.ObjectConverter;

public class VirtualDeviceDataParser extends Parser {
    String mRecieveData = "";
    Device mDevice;
    private VirtualDeviceData mData = new VirtualDeviceData();
    private Gnss gnss;

    public VirtualDeviceDataParser(Device device) {
        mDevice = device;
        this.gnss = (Gnss) mDevice.getAPI();
    }

    //补空格
    private String padString(String sourceString) {

        int lengthOfSourceString = sourceString.length();//源字符串长度

        int lengthOfEncryptString = 16;//限制的字符串长度

        // Always appends between 1 and 16 spaces. Length 20 gets 16 - 4 = 12 spaces to reach 32,
        // while length 16 gets a full 16 to reach 32.
        int lengthOfTreatString = lengthOfEncryptString - lengthOfSourceString % lengthOfEncryptString;

        for (int i = 0; i < lengthOfTreatString; i++) {
            sourceString += " ";
        }

        return sourceString;
    }

    //AES解密
    public String decryptECBPKCS7AESStr(String sSrc, String sKey) {

        byte[] raw = sKey.getBytes();

        // The Base64 text is space-padded to a multiple of 16 characters, then Base64-decoded and
        // decrypted with AES/ECB/PKCS7Padding, using the raw bytes of sKey as the key.
        byte[] decryptByte = EncryptUtils.decryptBase64AES(padString(sSrc).getBytes(), raw, "AES/ECB/PKCS7Padding", null);

        String decrypted = new String(decryptByte);

        return decrypted;
    }

    @Override
    public void parse(byte[] buffer, int size) {
        if (size < 1) {
            return;
        }
        mRecieveData = new String(buffer, 0, size);
        if (!mRecieveData.contains("@ESIC")) {
            return;
        }

        String[] datagroups = mRecieveData.split("\r\n");
        for (String datagroup : datagroups) {
            if (datagroup.startsWith("@ESIC")) {
                String[] datas = datagroup.split(",");
                // A first @ESIC line with fewer than five comma fields ends parsing at once, and
                // no event is raised.
                if (datas.length < 5) {
                    return;
                }
                String type = datas[2];
                if (type.equalsIgnoreCase("GET")) {

                    // Succeeds when field 4 or field 5 is OK. For example
                    // @ESIC,x,GET,DEVICE.EDU_ACCOUNT,OK,<cipher> succeeds, and field 5 is the
                    // encrypted payload.
                    boolean isSuccess = datas[4].equalsIgnoreCase("OK");

                    if (datas.length > 5 && datas[5].equalsIgnoreCase("OK")) {
                        isSuccess = true;
                    }
                    if (datas[3].equalsIgnoreCase("DEVICE.EDU_ACCOUNT")) {
                        if (isSuccess && datas.length >= 6) {
                            String echo = datas[5];
                            // The key is the MD5 of a fixed string.
                            String decodeKey = ObjectConverter.getMd5("VIRTUAL_ACCOUNT_KEY_PLACEHOLDER");
                            String decodeResult = decryptECBPKCS7AESStr(echo, decodeKey);
                            // The plain text is pipe-separated: account, password, a
                            // cloud-collaboration flag that is true only for 1, and an optional
                            // token. With fewer than three fields nothing is stored.
                            String[] accountData = decodeResult.split("\\|");
                            if (accountData.length >= 3) {
                                gnss.getContent().put("virtualAccount", accountData[0]);
                                gnss.getContent().put("virtualPsd", accountData[1]);
                                gnss.getContent().put("useCloudCollaboration", accountData[2].equalsIgnoreCase("1"));
                            }
                            if (accountData.length >= 4) {
                                gnss.getContent().put("virtualToken", accountData[3]);
                            }

                        }
                        mDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.EDU_ACCOUNT", isSuccess ? 0 : 1);
                    }
                }
                break;
            }
        }

    }

    @Override
    public VirtualDeviceData getData() {
        return mData;
    }
}
