/*
 * Connects to a receiver over Bluetooth serial and passes its bytes on. The connect thread cancels
 * discovery, builds the socket from createSocket, connects, reports the result, then reads
 * 4096-byte chunks until the stream ends or fails. The socket field is shared between that thread,
 * disconnect and sendBytes, and whichever clears it first closes the socket.
 */
package app.device.link;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.garnovex.device.constants.BluetoothConstants;
import com.melvilor.device.command.ConnectionType;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bluetooth serial (SPP / RFCOMM) link. The address is "name|address" or just the address; connect
 * opens the socket from createSocket on its own thread and reads it there.
 */
@SuppressLint("MissingPermission")
public class SppBluetoothDevice extends BaseLinkDevice {
    protected String name = "";
    protected String address = "";
    protected BluetoothSocket socket;

    /**
     * Uses the SPP UUID from BluetoothConstants; subclasses may supply another socket, and
     * returning null makes connect report failure.
     */
    protected BluetoothSocket createSocket(BluetoothDevice device) {
        try {
            return device.createRfcommSocketToServiceRecord(BluetoothConstants.SPP_UUID);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void connect() {
        // Each call starts a new thread, whether or not a socket is already open.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                BluetoothSocket s = null;
                try {
                    // A missing adapter or an address that fails the check leaves s null, which
                    // takes the failure path below.
                    if (adapter != null && BluetoothAdapter.checkBluetoothAddress(address)) {
                        // Discovery is cancelled first, since an ongoing scan slows Bluetooth
                        // connects.
                        adapter.cancelDiscovery();
                        s = createSocket(adapter.getRemoteDevice(address));
                    }
                    if (s == null) {
                        throw new IOException("no socket");
                    }
                    // Blocks this thread until the link is up or fails.
                    s.connect();
                    // Published only after the connect succeeds, so sendBytes refuses until then.
                    socket = s;
                } catch (IOException e) {
                    if (s != null) {
                        try {
                            s.close();
                        } catch (IOException ignored) {
                        }
                    }
                    if (connectionListener != null) {
                        connectionListener.onConnectResult(false);
                    }
                    return;
                }
                if (connectionListener != null) {
                    connectionListener.onConnectResult(true);
                }
                byte[] buffer = new byte[4096];
                try {
                    InputStream is = s.getInputStream();
                    int n;
                    // Ends on -1, 0 or an IOException; the buffer is reused, so the callback must
                    // copy what it keeps.
                    while ((n = is.read(buffer)) > 0) {
                        if (receiverCallback != null) {
                            receiverCallback.onReceiverCallBack(n, buffer);
                        }
                    }
                } catch (IOException ignored) {
                }
                // Reported as a loss only while this socket is still current; disconnect nulls the
                // field first, so a requested disconnect stays silent.
                if (socket == s) {
                    socket = null;
                    try {
                        s.close();
                    } catch (IOException ignored) {
                    }
                    if (connectionListener != null) {
                        connectionListener.onDisconnected();
                    }
                }
            }
        }, "SppBluetooth").start();
    }

    @Override
    public void disconnect() {
        BluetoothSocket s = socket;
        // Closing the socket makes the read thread's blocking read fail, which ends that thread.
        socket = null;
        if (s != null) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public boolean isConnected() {
        BluetoothSocket s = socket;
        // Follows the socket's own state, not just whether the field is set.
        return s != null && s.isConnected();
    }

    @Override
    public ConnectionType getDeviceType() {
        return ConnectionType.BLUETOOTH;
    }

    @Override
    public String getDeviceInfo() {
        return name + "|" + address;
    }

    @Override
    public boolean setDeviceInfo(String strInfo) {
        if (strInfo == null) {
            return false;
        }
        // Example: "R1|addr" sets both fields; a lone address keeps the old name; the fields are
        // set even when the address then fails the check.
        String[] parts = strInfo.split("\\|");
        if (parts.length == 2) {
            name = parts[0];
            address = parts[1];
        } else {
            address = parts[0];
        }
        return BluetoothAdapter.checkBluetoothAddress(address);
    }

    @Override
    public boolean sendBytes(int length, byte[] buffer) {
        BluetoothSocket s = socket;
        if (s == null) {
            return false;
        }
        try {
            OutputStream os = s.getOutputStream();
            // Writes are serialized on this link so two callers' bytes do not interleave.
            synchronized (this) {
                os.write(buffer, 0, length);
                os.flush();
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
