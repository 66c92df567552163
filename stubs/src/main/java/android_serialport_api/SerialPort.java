// Stand-in for the serial-port library android_serialport_api (native, not served by any
// registry). It opens the device node as a plain file, so on this machine it works with a pty
// (e.g. one end of `socat -d -d pty,raw,echo=0 pty,raw,echo=0`); the baud rate cannot be set on a
// file and is only kept. Members as the callers name them: a() open, b() close, c() input stream,
// d() output stream.
package android_serialport_api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private final String mPath;
    private final int mBaud;
    private FileInputStream mInputStream;
    private FileOutputStream mOutputStream;

    public SerialPort(String path, int baud) {
        mPath = path;
        mBaud = baud;
    }

    /** Opens the port; false when the node is missing or cannot be opened. */
    public boolean a() {
        File file = new File(mPath);
        if (!file.exists() || !file.canRead() || !file.canWrite()) {
            return false;
        }
        try {
            mInputStream = new FileInputStream(file);
            mOutputStream = new FileOutputStream(file, true);
            return true;
        } catch (IOException e) {
            b();
            return false;
        }
    }

    /** Closes the port. */
    public void b() {
        try {
            if (mInputStream != null) mInputStream.close();
            if (mOutputStream != null) mOutputStream.close();
        } catch (IOException ignored) {
        }
        mInputStream = null;
        mOutputStream = null;
    }

    public InputStream c() {
        return mInputStream;
    }

    public OutputStream d() {
        return mOutputStream;
    }
}
