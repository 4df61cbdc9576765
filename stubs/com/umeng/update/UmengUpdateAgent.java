// Stand-in for the Umeng update SDK: there is no update server here, so no update is found.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update: no update server, no update found");
	}
}
