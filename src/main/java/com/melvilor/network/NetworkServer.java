package com.melvilor.network;

import java.io.IOException;
import java.net.Socket;

/**
 * The port that hands the receiver's data to other programs on the network (TCP). Closed on exit.
 */
public class NetworkServer {

	private static final NetworkServer instance = new NetworkServer();

	private Socket socket = null;

	public static NetworkServer getInstance() {
		return instance;
	}

	public synchronized void disconnect() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
			}
			socket = null;
		}
	}
}
