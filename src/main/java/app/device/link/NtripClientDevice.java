/*
 * Network link acting as an NTRIP source. Once the socket connects, it sends a SOURCE request
 * carrying the password, mount point, app name and version, and stays unauthorized until the
 * server replies. Until then, incoming bytes are scanned in responseBuffer for a fixed six-byte
 * prefix: a match sets authorized and reports success, while a chunk holding a line feed without a
 * match closes the socket and reports failure. After authorization, received bytes go unchanged to
 * receiverCallback. Connection details travel as host:port:mountpoint:password strings.
 */
package app.device.link;

import java.net.Socket;

import com.melvilor.base.AppContext;
import com.melvilor.base.NumberParser;
import com.melvilor.base.ReceiveBuffer;
import com.melvilor.base.StringUtils2;
import com.melvilor.device.command.ConnectionType;

public class NtripClientDevice extends DataLink {

    /**
     * Set only when the reply prefix is found, and cleared on a successful socket connect, on
     * disconnect and on socket loss.
     */
    protected boolean authorized = false;
    protected String mountPoint = "";
    protected String password = "";

    @Override
    protected int getDefaultPort() {
        return 0;
    }

    @Override
    protected void onSocketConnected(boolean success) {
        if (success) {
            this.authorized = false;

            byte[] buffer = StringUtils2.format("SOURCE %s /%s\r\nSource-Agent: NTRIP %s/%s\r\n\r\n", this.password, this.mountPoint,
                    AppContext.getInstance().getAppName(), AppContext.getVersionName()).getBytes();
            super.sendBytes(buffer.length, buffer);
        } else {
            if (this.connectionListener != null) {
                this.connectionListener.onConnectResult(false);
            }
        }
    }

    @Override
    protected void onSocketDisconnected() {
        // onDisconnected fires only for a session that had been authorized, so a drop during the
        // handshake gives no disconnect callback.
        if (this.authorized) {
            this.authorized = false;
            if (this.connectionListener != null) {
                this.connectionListener.onDisconnected();
            }
        }
    }

    public boolean isNtripAuthorized() {
        if (!super.isConnected()) {
            return false;
        }

        return this.authorized;
    }

    @Override
    public void disconnect() {
        super.disconnect();
        this.authorized = false;
    }

    @Override
    public String getDeviceInfo() {
        return StringUtils2.format("%s:%d:%s:%s", this.host, this.port, this.mountPoint, this.password);
    }

    @Override
    public ConnectionType getDeviceType() {
        return ConnectionType.NETWORK_NTRIP_SERVER;
    }

    /**
     * Collects handshake reply bytes across chunks until the prefix is found.
     */
    private ReceiveBuffer responseBuffer = new ReceiveBuffer();

    @Override
    protected void onReceiverCallBack(int length, byte[] buffer) {
        if (this.authorized) {
            if (this.receiverCallback != null) {
                this.receiverCallback.onReceiverCallBack(length, buffer);
            }
        } else {
            boolean lineEnded = false;
            for (int i = 0; i < length; i++) {
                if (buffer[i] == 0x0A) {
                    lineEnded = true;
                    break;
                }
            }

            try {
                this.responseBuffer.append(buffer, length);

                // Slides a window one byte at a time, so the prefix is found even after leading
                // bytes. For example, 3 junk bytes, the prefix and CR LF (11 bytes) discard 3 and
                // then match. The loop needs more than 6 bytes, so exactly 3 junk bytes plus the
                // prefix ends with 6 bytes kept and unmatched until another byte arrives.
                while (this.responseBuffer.size() > 6) {
                    // 32 30 30 20 4f 4b
                    if (this.responseBuffer.byteAt(0) == 0x32
                            && this.responseBuffer.byteAt(1) == 0x30
                            && this.responseBuffer.byteAt(2) == 0x30
                            && this.responseBuffer.byteAt(3) == 0x20
                            && this.responseBuffer.byteAt(4) == 0x4F
                            && this.responseBuffer.byteAt(5) == 0x4B) {
                        this.authorized = true;
                        if (this.connectionListener != null) {
                            this.connectionListener.onConnectResult(true);
                        }

                        // Only the prefix is dropped; any bytes after it stay in responseBuffer.
                        this.responseBuffer.discard(6);
                        break;
                    }

                    this.responseBuffer.discard(1);
                }
            } catch (Exception ignored) {
            }

            // A chunk that ends a reply line while the session is still unauthorized closes the
            // socket and reports failure. Earlier partial chunks stay buffered until then.
            if (!this.authorized && lineEnded) {
                try {
                    Socket socket = this.socket;
                    if (socket != null) {
                        socket.close();
                        this.socket = null;
                    }
                } catch (Exception ignored) {
                }

                disconnect();

                if (this.connectionListener != null) {
                    this.connectionListener.onConnectResult(false);
                }
            }
        }
    }

    @Override
    public boolean setDeviceInfo(String strInfo) {
        // Needs at least host, port and mount point; a fourth field becomes the password,
        // otherwise the password is cleared. With fewer than three fields nothing changes, yet
        // true is still returned. Example: "caster:2101:MOUNT" sets port 2101 and an empty
        // password.
        String[] arrayInfo = strInfo.split(":");
        if (arrayInfo.length >= 3) {
            this.host = arrayInfo[0];
            this.port = NumberParser.parseInt(arrayInfo[1]);
            this.mountPoint = arrayInfo[2];

            if (arrayInfo.length >= 4) {
                this.password = arrayInfo[3];
            } else {
                this.password = "";
            }
        }

        return true;
    }
}
