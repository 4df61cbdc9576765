// Stand-in for the Domob ad SDK's banner callbacks; the stand-in view calls none of them.
package cn.domob.android.ads;

import android.content.Context;

public interface DomobAdEventListener {

	Context onDomobAdRequiresCurrentContext();

	void onDomobAdClicked(DomobAdView adView);

	void onDomobAdFailed(DomobAdView adView, DomobAdManager.ErrorCode errorCode);

	void onDomobAdOverlayDismissed(DomobAdView adView);

	void onDomobAdOverlayPresented(DomobAdView adView);

	void onDomobAdReturned(DomobAdView adView);

	void onDomobLeaveApplication(DomobAdView adView);
}
