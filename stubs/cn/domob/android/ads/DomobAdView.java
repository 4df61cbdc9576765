// Stand-in for the Domob ad SDK's banner view: an empty view that serves no ad.
package cn.domob.android.ads;

import android.content.Context;
import android.view.View;

public class DomobAdView extends View {

	public DomobAdView(Context context, String publisherId, String ppid) {
		super(context);
	}

	/** No ad is ever served, so the listener is never called. */
	public void setAdEventListener(DomobAdEventListener listener) {
	}
}
