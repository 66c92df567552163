package com.melvilor.device.location;

/**
 * Receiver of positions from the QX handheld's own GNSS module; the main screen registers it with
 * QxDeviceManager on QX handhelds. On other handhelds it is never created.
 */
public class QxwzLocation {
}
