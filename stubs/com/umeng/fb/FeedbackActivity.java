// Stand-in for the Umeng feedback SDK's screen: a plain empty activity.
package com.umeng.fb;

import android.app.Activity;

public class FeedbackActivity extends Activity {
}
