// Stand-in for the FMI AR core (com.fmi.theia.LibARCore, native, not served). The AR engine is not
// rebuilt: it takes IMU data and a log file name, and remaps no point (empty answer).
package com.fmi.theia;

public class LibARCore {
	private static LibARCore instance = null;

	private String logFile = "";

	public static synchronized LibARCore getInstance() {
		if (instance == null) {
			instance = new LibARCore();
		}
		return instance;
	}

	public void setLogFile(String path) {
		logFile = path == null ? "" : path;
	}

	public void imuAppend(byte[] data, int length) {
	}

	public String posRemap(double[] target, boolean withName, String name) {
		return "";
	}

	public String posSyncRemap(double[] target, boolean withName, String name, int index) {
		return "";
	}
}
