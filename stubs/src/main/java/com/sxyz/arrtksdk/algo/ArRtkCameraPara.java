// Stand-in for the AR-RTK SDK (com.sxyz.arrtksdk, native, not served): the camera's image size.
package com.sxyz.arrtksdk.algo;

public class ArRtkCameraPara {
	private int width;
	private int height;

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
