/*
 * Decides whether the device can use the network. isConnected needs both an active connected
 * network from the system and a successfully opened connection object for a fixed address. A
 * separate socket check exists but isConnected does not call it.
 */
package com.k2b.smartshare.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

public class NetworkConnection {

	public static boolean isConnected(Context ctx) {
		boolean isConnected = false;
		// The && short-circuits, so the HTTP check runs only when a network is active.
		if (isNetworkAvailable(ctx) && isNetworkReachable(ctx)) {
			isConnected = true;
		}
		return isConnected;
	}

	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, hence the null check below.
		NetworkInfo netInfo = manager.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	public static boolean isNetworkReachable(Context ctx) {
		boolean isReachable = false;
		HttpURLConnection connection = null;
		try {
			URL url = new URL("http://www.appvendor-in.example/");
			connection = (HttpURLConnection) url.openConnection();
			isReachable = true;
		} catch (MalformedURLException e) {
			isReachable = false;
		} catch (IOException e) {
			isReachable = false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return isReachable;
	}

	public static boolean isNetworkReachableUsingSockets(Context ctx) {
		boolean isReachable = false;
		Socket socket = null;
		try {
			// Any failure yields false. The socket is closed in finally either way.
			socket = new Socket("www.google.com", 80);
			isReachable = true;
		} catch (Exception e) {
			isReachable = false;
		} finally {
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException e) {
					// closing failure does not affect the result
				}

			}
		}
		return isReachable;
	}

}
