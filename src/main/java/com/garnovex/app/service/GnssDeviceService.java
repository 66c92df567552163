package com.garnovex.app.service;

import android.os.Bundle;

/**
 * State of the connected GNSS receiver: a bundle with "isDeviceConnected", "lat", "lon" and "alt".
 */
public interface GnssDeviceService {
    Bundle getGnssDeviceInfo();
}
