// Stand-in for the ad network's AdMobAdapter (not served by any registry here). The app only names
// the class when it adds its extras to an ad request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
