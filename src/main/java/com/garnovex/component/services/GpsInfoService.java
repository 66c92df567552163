package com.garnovex.component.services;

import android.os.Bundle;

/**
 * Position of the connected receiver: a bundle with "isDeviceConnected", "lat", "lon" and "alt".
 */
public interface GpsInfoService {
    Bundle requestGnssDeviceInfo();
}
