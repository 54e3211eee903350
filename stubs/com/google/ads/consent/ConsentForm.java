// Stand-in for the consent service's ConsentForm (not served by any registry here). The app only
// declares a field of this type.
package com.google.ads.consent;

public class ConsentForm {
}
