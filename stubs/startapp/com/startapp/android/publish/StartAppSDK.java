/*
 * Stand-in for the StartApp ad SDK, which is not rebuilt here: only the member the app calls, and
 * it does nothing. No ads are shown and no network is reached.
 */
package com.startapp.android.publish;

import android.content.Context;

public final class StartAppSDK {

	public static void init(Context context, String developerId, String appId, boolean returnAds) {
	}
}
