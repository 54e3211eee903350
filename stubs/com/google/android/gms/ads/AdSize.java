// Stand-in for the ad network's AdSize (not served by any registry here).
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
