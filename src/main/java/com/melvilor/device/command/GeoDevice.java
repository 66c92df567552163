package com.melvilor.device.command;

import java.util.Map;

/**
 * A receiver with a pole camera that reports where its camera looks: cameraPixel "x|y" (the pixel
 * of the pole tip) and cameraOffset (the camera's angle offsets, "|"-separated), as the receiver
 * sends them.
 */
public class GeoDevice extends DeviceConnectManager {
    public String cameraPixel = "";
    public String cameraOffset = "";

    /** The parameters a receiver of this model answers with, by key; none here. */
    public void fillParams(Map<String, String> params) {
        params.clear();
    }
}
