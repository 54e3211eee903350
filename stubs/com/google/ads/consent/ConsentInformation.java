// Stand-in for the consent service's ConsentInformation (not served by any registry here). No
// service is asked: the status the user picks is kept in the app's preferences, an update request
// answers with it, the location is unknown and there are no ad providers.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.List;

public class ConsentInformation {
	private final SharedPreferences preferencias;

	private ConsentInformation(Context context) {
		preferencias = context.getApplicationContext().getSharedPreferences("consent", Context.MODE_PRIVATE);
	}

	public static ConsentInformation getInstance(Context context) {
		return new ConsentInformation(context);
	}

	public ConsentStatus getConsentStatus() {
		return ConsentStatus.valueOf(preferencias.getString("status", ConsentStatus.UNKNOWN.name()));
	}

	public void setConsentStatus(ConsentStatus status) {
		preferencias.edit().putString("status", status.name()).apply();
	}

	public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
		listener.onConsentInfoUpdated(getConsentStatus());
	}

	public boolean isRequestLocationInEeaOrUnknown() {
		return true;
	}

	public List<AdProvider> getAdProviders() {
		return Collections.emptyList();
	}
}
