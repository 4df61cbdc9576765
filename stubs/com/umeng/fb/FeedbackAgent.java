// Stand-in for the Umeng feedback SDK: no server to sync replies with; opens the stand-in feedback screen.
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class FeedbackAgent {

	private final Context context;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void sync() {
		Log.i("FeedbackAgent", "sync: no feedback server, no replies fetched");
	}

	public void startFeedbackActivity() {
		context.startActivity(new Intent(context, FeedbackActivity.class));
	}
}
