// Replacement for the outside app's log helper: writes to the Android log under one tag.
package net.everythingandroid.smspopup;

public class Log {

	private static final String TAG = "SmsPopup";

	public static void e(String msg) {
		android.util.Log.e(TAG, msg);
	}
}
