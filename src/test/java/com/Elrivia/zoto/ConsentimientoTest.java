/*
 * Checks the consent dialog that MainActivity and Settings show, with the chosen status kept in
 * the app's "consent" preferences. A choice is saved, and MainActivity stops asking once one is
 * saved while Settings asks on every start. A non-personalized choice shows up in MainActivity's
 * log, and the learn-more link opens the privacy policy dialog.
 */
package com.Elrivia.zoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConsentimientoTest {

	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void preparar() throws Exception {
		Dispositivo.conBaseDeDatos();
	}

	Dialog dialogoDe(Class<? extends android.app.Activity> actividad) {
		// Reset first so getLatestDialog can only return a dialog this build opened; one already
		// dismissed counts as none.
		ShadowDialog.reset();
		Robolectric.buildActivity(actividad).setup();
		Dialog dialogo = ShadowDialog.getLatestDialog();
		return dialogo != null && dialogo.isShowing() ? dialogo : null;
	}

	@Test
	public void siGuardaPersonalizadoYLaPantallaPrincipalNoVuelveAPreguntar() {
		Dialog dialogo = dialogoDe(MainActivity.class);
		dialogo.findViewById(R.id.btn_eu_consent_yes).performClick();
		assertFalse(dialogo.isShowing());
		assertEquals("Gracias", ShadowToast.getTextOfLatestToast());
		assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());

		assertNull(dialogoDe(MainActivity.class));
		assertNotNull("Settings pregunta en cada inicio", dialogoDe(Settings.class));
	}

	@Test
	public void noGuardaNoPersonalizadoYElAnuncioPideNpa() {
		dialogoDe(MainActivity.class).findViewById(R.id.btn_eu_consent_no).performClick();
		assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(app).getConsentStatus());

		// Cleared so only the second MainActivity start's log lines are matched.
		ShadowLog.clear();
		assertNull(dialogoDe(MainActivity.class));
		// With NON_PERSONALIZED saved, MainActivity logs this message under tag root, the trace
		// checked for a non-personalized ad request.
		assertTrue(ShadowLog.getLogsForTag("root").stream().anyMatch(l -> l.msg.equals("nonpersonalized_")));
	}

	@Test
	public void masInformacionAbreLaPoliticaDePrivacidad() {
		dialogoDe(Settings.class).findViewById(R.id.tv_eu_learn_more).performClick();
		// The link opens a new dialog, so the latest one is now the policy, not the consent
		// dialog.
		AlertDialog privacidad = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(privacidad.isShowing());
		assertEquals("Política de privacidad", shadowOf(privacidad).getTitle().toString());
	}
}
