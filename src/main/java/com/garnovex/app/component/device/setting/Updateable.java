package com.garnovex.app.component.device.setting;

/**
 * A page of RtkGnssInfoActivity that refreshes itself from the receiver's latest data.
 */
public interface Updateable {
    void update();
}
