package com.cydanor.lovephotoframes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a network, so the catalog download is tried only with one.
 */
public final class ConnectivityChecker {

	private Context context;

	public ConnectivityChecker(Context context) {
		this.context = context;
	}

	// True when the active network is connected or about to be.
	public final boolean isConnectingToInternet() {
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnectedOrConnecting();
	}
}
