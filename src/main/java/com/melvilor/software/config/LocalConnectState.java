/*
 * Handheld built-in receiver variant of ConnectState, with its own singleton, its own
 * "local_connect_state" file, and TYPE_LOCAL, which also picks the inherited constructor's default
 * maker.
 */
package com.melvilor.software.config;

import com.melvilor.device.command.SurveyMode;

/**
 * The connection settings kept for the handheld's built-in receiver.
 */
public class LocalConnectState extends ConnectState {

	private static LocalConnectState instance = null;

	public static synchronized LocalConnectState getInstance() {
		if (instance == null) {
			instance = new LocalConnectState();
		}
		return instance;
	}

	private LocalConnectState() {
		super("local_connect_state");
	}

	@Override
	public SurveyMode getSurveyMode() {
		return SurveyMode.TYPE_LOCAL;
	}
}
