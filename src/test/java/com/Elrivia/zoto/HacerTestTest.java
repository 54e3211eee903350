/*
 * Drives VisorTest, opened for test number 1 on the bundled database, which shows fifteen
 * questions as radio groups. It checks the texts loaded from that row and the count of unanswered
 * questions on Corregir. It also checks the marking and fail count after a full answer, the move
 * to VisorResult on the second click, and the scroll menu and back button.
 */
package com.Elrivia.zoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.ScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HacerTestTest {

	VisorTest visor;

	@Before
	public void abrirTest1() throws Exception {
		Dispositivo.conBaseDeDatos();
		// param4 carries the test number; 1 shows the row with Id 2, per correcta's note.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisorTest.class).putExtra("param4", 1);
		visor = Robolectric.buildActivity(VisorTest.class, intent).setup().get();
	}

	RadioButton respuesta(int pregunta, int numero) {
		// Child 0 of each group holds the question text, so answers 1 to 4 are children 1 to 4.
		return (RadioButton) visor.rbtnGrp[pregunta - 1].getChildAt(numero);
	}

	/** In the bundled database, answer (q + Id) % 4 + 1 is right; the test shown as 1 is Id 2. */
	int correcta(int pregunta) {
		// Worked: question 1 gives (1+2)%4+1 = 4, question 14 gives 16%4+1 = 1.
		return (pregunta + 2) % 4 + 1;
	}

	@Test
	public void muestraLaFilaDelTestYPideLasQueFaltan() {
		assertEquals("Test Nº 1", ((Button) visor.findViewById(R.id.tbuton)).getText().toString());
		assertEquals("Pregunta 1 del test 2", ((Button) visor.rbtnGrp[0].getChildAt(0)).getText().toString());
		assertEquals("Pregunta 15 del test 2", ((Button) visor.rbtnGrp[14].getChildAt(0)).getText().toString());
		assertEquals("Respuesta 4", respuesta(15, 4).getText().toString());

		visor.corregir.performClick();
		// Nothing is checked yet, so all 15 are missing.
		assertEquals("Faltan 15 por contestar", ShadowToast.getTextOfLatestToast());
		for (int p = 1; p <= 14; p++) {
			respuesta(p, 1).setChecked(true);
		}
		visor.corregir.performClick();
		assertEquals("Faltan 1 por contestar", ShadowToast.getTextOfLatestToast());
		assertEquals("Corregir", visor.corregir.getText().toString());
	}

	@Test
	public void corrigeCuentaLosFallosYContinua() {
		for (int p = 1; p <= 15; p++) {
			// Questions 1 to 13 get the right answer, 14 and 15 the next one round, which is never
			// right: 14 right 1 picked 2, 15 right 2 picked 3, so 2 fails.
			respuesta(p, p <= 13 ? correcta(p) : correcta(p) % 4 + 1).setChecked(true);
		}
		visor.corregir.performClick();
		assertEquals(2, visor.fallos);
		assertEquals("Continuar", visor.corregir.getText().toString());
		// A right pick shows v and a wrong pick x; the right answer of a failed question still
		// gets v.
		assertEquals(R.drawable.v, shadowOf(respuesta(1, correcta(1)).getButtonDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.x, shadowOf(respuesta(14, correcta(14) % 4 + 1).getButtonDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.v, shadowOf(respuesta(14, correcta(14)).getButtonDrawable()).getCreatedFromResId());
		// After correcting, the answers are locked.
		assertFalse(respuesta(1, 2).isEnabled());
		// The first click only marks; the second moves on.
		assertNull(shadowOf(visor).getNextStartedActivity());

		visor.corregir.performClick();
		Intent resultado = shadowOf(visor).getNextStartedActivity();
		assertEquals(VisorResult.class.getName(), resultado.getComponent().getClassName());
		// param4 carries the fail count and param5 the test number.
		assertEquals(2, resultado.getIntExtra("param4", -1));
		assertEquals(1, resultado.getIntExtra("param5", -1));
	}

	@Test
	public void menuBajaYSubeYVolverVaALaPantallaPrincipal() {
		ScrollView scroll = (ScrollView) visor.findViewById(R.id.scroll);
		// Smooth scrolling off so the jump is immediate and scrollY can be read right after the
		// menu click.
		scroll.setSmoothScrollingEnabled(false);
		shadowOf(visor).clickMenuItem(R.id.down);
		// The bottom is the content height minus the visible height.
		assertEquals(scroll.getChildAt(0).getHeight() - scroll.getHeight(), scroll.getScrollY());
		shadowOf(visor).clickMenuItem(R.id.menu_settings);
		// This menu item scrolls back to the top.
		assertEquals(0, scroll.getScrollY());

		visor.findViewById(R.id.volver).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(visor).getNextStartedActivity().getComponent().getClassName());
	}
}
