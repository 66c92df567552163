package com.garnovex.station;

/**
 * Receives the text callbacks of the total-station server.
 */
public interface LeicaReceiveListener {
	void onLeicaReceive(String data);
}
