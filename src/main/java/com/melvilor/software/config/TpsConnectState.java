/*
 * Total station variant of ConnectState, with its own singleton, its own "tps_connect_state" file,
 * and TYPE_TPS, which also picks the inherited constructor's default maker.
 */
package com.melvilor.software.config;

import com.melvilor.device.command.SurveyMode;

/**
 * The connection settings kept for total stations.
 */
public class TpsConnectState extends ConnectState {

	private static TpsConnectState instance = null;

	public static synchronized TpsConnectState getInstance() {
		if (instance == null) {
			instance = new TpsConnectState();
		}
		return instance;
	}

	private TpsConnectState() {
		super("tps_connect_state");
	}

	@Override
	public SurveyMode getSurveyMode() {
		return SurveyMode.TYPE_TPS;
	}
}
