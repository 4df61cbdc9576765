// Stand-in for the Domob ad SDK's manager: only the error type its callbacks name.
package cn.domob.android.ads;

public class DomobAdManager {

	public enum ErrorCode {
	}
}
