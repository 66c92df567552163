/*
 * Bluetooth link whose connect first passes the stored address to a library call and then runs the
 * base Bluetooth connect; it always reports itself available.
 */
package app.device.link;

import android.content.Context;

import com.melvilor.device.command.ConnectionType;

import app.instrument.config.ConnectionMode;
import app.instrument.config.KeyType;

public class SouthTsBluetoothDevice extends BluetoothLinkDevice {


    public SouthTsBluetoothDevice(Context context) {
        super(context);
    }

    @Override
    public void powerOn() {
        com.southtslib.manage.a.s(context).l(KeyType.G_POWER, true);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    protected ConnectionMode getConnectionType() {
        return ConnectionMode.BLUETOOTH;
    }

    @Override
    public void connect() {
        com.southtslib.manage.a.s(context).x(this.address);

        super.connect();
    }

    @Override
    public ConnectionType getDeviceType() {
        return ConnectionType.BLUETOOTH_SOUTH_TSPAD;
    }

    @Override
    public boolean setDeviceInfo(String strInfo) {
        // Takes name|address but keeps only the address. Any other field count returns false; for
        // example, "name|" splits to one field.
        String[] arrayInfo = strInfo.split("\\|");
        if (arrayInfo.length == 2) {
            String name = arrayInfo[0];
            this.address = arrayInfo[1];

            return true;
        }

        return false;
    }


}
