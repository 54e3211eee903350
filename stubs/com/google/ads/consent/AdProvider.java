// Stand-in for the consent service's AdProvider (not served by any registry here). The stand-in
// service lists no providers.
package com.google.ads.consent;

public class AdProvider {
	private String name;
	private String privacyPolicyUrl;

	public String getName() {
		return name;
	}

	public String getPrivacyPolicyUrl() {
		return privacyPolicyUrl;
	}
}
