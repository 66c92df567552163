/*
 * SLAM scanner variant of ConnectState, with its own singleton, its own "slam_connect_state" file,
 * and TYPE_SLAM, which also picks the inherited constructor's default maker.
 */
package com.melvilor.software.config;

import com.melvilor.device.command.SurveyMode;

/**
 * The connection settings kept for SLAM scanners.
 */
public class SlamConnectState extends ConnectState {

	private static SlamConnectState instance = null;

	public static synchronized SlamConnectState getInstance() {
		if (instance == null) {
			instance = new SlamConnectState();
		}
		return instance;
	}

	private SlamConnectState() {
		super("slam_connect_state");
	}

	@Override
	public SurveyMode getSurveyMode() {
		return SurveyMode.TYPE_SLAM;
	}
}
