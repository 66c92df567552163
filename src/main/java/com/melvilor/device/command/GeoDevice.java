package com.melvilor.device.command;

/**
 * A receiver with a pole camera that reports where its camera looks: cameraPixel "x|y" (the pixel
 * of the pole tip) and cameraOffset (the camera's angle offsets, "|"-separated), as the receiver
 * sends them.
 */
public class GeoDevice extends DeviceConnectManager {
    public String cameraPixel = "";
    public String cameraOffset = "";
}
