// Stand-in for the Umeng analytics SDK: sends nothing anywhere, it logs each call. Online parameters
// come from a local store that the server would refresh; there is no server here.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";
	private static final String ONLINE_CONFIG = "mobclick_online_config";

	public static void onError(Context context) {
		Log.i(TAG, "onError: crash reports are not sent");
	}

	public static void updateOnlineConfig(Context context) {
		Log.i(TAG, "updateOnlineConfig: no server, the local online parameters stay as they are");
	}

	public static String getConfigParams(Context context, String key) {
		return context.getSharedPreferences(ONLINE_CONFIG, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "onEvent: " + eventId);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume: " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause: " + context.getClass().getName());
	}
}
