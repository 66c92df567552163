package com.melvilor.network;

/**
 * Whether a newer version of the software has been found (no update server is asked on this
 * host, so none is found).
 */
public class UpdateChecker {

	private static volatile boolean newVersion = false;

	public static boolean hasNewVersion() {
		return newVersion;
	}
}
