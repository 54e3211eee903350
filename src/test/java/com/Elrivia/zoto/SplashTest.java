/*
 * Checks that Cargando, the launcher screen, copies the bundled database into the linked data
 * folder during setup, then opens MainActivity and finishes.
 */
package com.Elrivia.zoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	@Test
	public void copiaLaBaseDeDatosYAbreLaPantallaPrincipal() throws Exception {
		Dispositivo.enlazarDatos();
		File bbdd = new File("/data/data/com.Elrivia.zoto/databases/DatabaseName");
		// Only the link is made, with no createDB, so the database starts absent and the copy must
		// come from the splash.
		assertTrue(!bbdd.exists());

		Cargando splash = Robolectric.buildActivity(Cargando.class).setup().get();
		// The copy is already done when setup returns, before any waiting.
		assertTrue(bbdd.length() > 0);

		Intent siguiente = Dispositivo.esperarSiguiente(splash);
		assertEquals(MainActivity.class.getName(), siguiente.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
