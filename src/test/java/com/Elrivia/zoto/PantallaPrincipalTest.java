/*
 * Checks MainActivity on the bundled database. Button 0 opens settings, one button per test
 * follows from index 2, and a search button comes after the last test, with an ad view last in the
 * tests layout. Each button is checked for where its click leads.
 */
package com.Elrivia.zoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PantallaPrincipalTest {

	MainActivity main;

	@Before
	public void abrir() throws Exception {
		Dispositivo.conBaseDeDatos();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void unBotonPorTestQueAbreSuTest() {
		// Two tests in the bundled database give Test0 at index 2 and Test1 at 3, pushing search
		// to 4.
		assertEquals("Test0", main.buttons[2].getText().toString());
		assertEquals("Test1", main.buttons[3].getText().toString());
		assertEquals("Buscar nuevos tests", main.buttons[4].getText().toString());
		assertTrue(main.testsLayout.getChildAt(main.testsLayout.getChildCount() - 1) instanceof AdView);

		main.buttons[3].performClick();
		Intent test = shadowOf(main).getNextStartedActivity();
		assertEquals(VisorTest.class.getName(), test.getComponent().getClassName());
		// param4 is the test's number, the button index minus 2.
		assertEquals(1, test.getIntExtra("param4", -1));
	}

	@Test
	public void ajustesBuscarYMenuAbrenSettings() {
		main.buttons[0].performClick();
		assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The search button also leads to Settings.
		main.buttons[4].performClick();
		assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		shadowOf(main).clickMenuItem(R.id.menu_up);
		assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
