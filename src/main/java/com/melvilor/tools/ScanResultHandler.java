package com.melvilor.tools;

import com.melvilor.base.AppContext;

/**
 * Scanned codes that are not a project download: the text is shown to the user.
 */
public class ScanResultHandler {

	private static final ScanResultHandler instance = new ScanResultHandler();

	public static ScanResultHandler getInstance() {
		return instance;
	}

	public void handle(String text) {
		AppContext.showMessage(text, true);
	}
}
