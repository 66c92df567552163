package com.melvilor.network;

import com.melvilor.network.splash.SplashInfo;

/**
 * The app's network side at the start: holds the start image the server handed out, if any
 * (none: the app's own start image is used).
 */
public class NetworkManager {

	private static NetworkManager instance = null;

	// The image the server handed out; this host fetches none.
	private final SplashInfo splashInfo = null;

	public static synchronized void init() {
		if (instance == null) {
			instance = new NetworkManager();
		}
	}

	public static synchronized NetworkManager getInstance() {
		init();
		return instance;
	}

	public SplashInfo getSplashInfo() {
		return splashInfo;
	}
}
