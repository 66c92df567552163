package com.melvilor.network;

import java.io.IOException;
import java.net.Socket;

/**
 * The link that sends the receiver's data on to a remote server (TCP). Closed on exit.
 */
public class NetworkClient {

	private static final NetworkClient instance = new NetworkClient();

	private Socket socket = null;

	public static NetworkClient getInstance() {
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
