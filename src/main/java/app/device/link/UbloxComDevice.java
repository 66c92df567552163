/*
 * Serial link that only sets its connection type and calls isConnected after the base
 * initialization.
 */
package app.device.link;

import com.melvilor.device.command.ConnectionType;

public class UbloxComDevice extends SerialLinkDevice {

    @Override
    public void disconnect() {
        super.disconnect();
    }

    @Override
    public ConnectionType getDeviceType() {
        return ConnectionType.COM_UBLOX_8P;
    }

    @Override
    protected void initialize(){
        super.initialize();

       isConnected();
    }
}
