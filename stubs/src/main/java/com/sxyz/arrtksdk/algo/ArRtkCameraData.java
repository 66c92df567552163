// Stand-in for the AR-RTK SDK (com.sxyz.arrtksdk, native, not served): one camera frame's pose
// (position, attitude and their sigmas, position type) and image size, as the receiver sends them.
package com.sxyz.arrtksdk.algo;

public class ArRtkCameraData {
	private double x, y, z, roll, pitch, yaw;
	private double sigmaX, sigmaY, sigmaZ, sigmaRoll, sigmaPitch, sigmaYaw;
	private int posType, width, height;

	public void setX(double value) { x = value; }
	public void setY(double value) { y = value; }
	public void setZ(double value) { z = value; }
	public void setRoll(double value) { roll = value; }
	public void setPitch(double value) { pitch = value; }
	public void setYaw(double value) { yaw = value; }
	public void setSigmaX(double value) { sigmaX = value; }
	public void setSigmaY(double value) { sigmaY = value; }
	public void setSigmaZ(double value) { sigmaZ = value; }
	public void setSigmaRoll(double value) { sigmaRoll = value; }
	public void setSigmaPitch(double value) { sigmaPitch = value; }
	public void setSigmaYaw(double value) { sigmaYaw = value; }
	public void setPosType(int value) { posType = value; }
	public void setWidth(int value) { width = value; }
	public void setHeight(int value) { height = value; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
}
