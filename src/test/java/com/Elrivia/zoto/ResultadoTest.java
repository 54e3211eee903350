/*
 * Checks VisorResult built with param4 3 (fails) and param5 1 (test number). Its layout lists
 * label buttons each followed by a value button, plus buttons to repeat the test or go to the main
 * screen.
 */
package com.Elrivia.zoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultadoTest {

	VisorResult resultado;

	@Before
	public void abrir() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisorResult.class)
				.putExtra("param4", 3).putExtra("param5", 1);
		resultado = Robolectric.buildActivity(VisorResult.class, intent).setup().get();
	}

	Button boton(String texto) {
		for (int i = 0; i < resultado.ll.getChildCount(); i++) {
			// Found by visible text, since the buttons are reached without ids.
			if (resultado.ll.getChildAt(i) instanceof Button && texto.equals(((Button) resultado.ll.getChildAt(i)).getText().toString())) {
				return (Button) resultado.ll.getChildAt(i);
			}
		}
		// Fails the test when the label is missing.
		throw new AssertionError("No hay botón " + texto);
	}

	String valorDe(String etiqueta) {
		// The value is the child right after its label: label index + 1.
		return ((Button) resultado.ll.getChildAt(resultado.ll.indexOfChild(boton(etiqueta)) + 1)).getText().toString();
	}

	@Test
	public void muestraTestPreguntasYFallos() {
		assertEquals("1", valorDe("Número del test:"));
		// 15 is shown though the intent carries no question count.
		assertEquals("15", valorDe("Número de preguntas:"));
		assertEquals("3", valorDe("Número de fallos:"));
	}

	@Test
	public void repetirAbreElMismoTestYPantallaPrincipalVuelve() {
		boton("<<  Repetir el Test").performClick();
		Intent repetir = shadowOf(resultado).getNextStartedActivity();
		assertEquals(VisorTest.class.getName(), repetir.getComponent().getClassName());
		// Repeating reopens the same test number.
		assertEquals(1, repetir.getIntExtra("param4", -1));

		boton("Pantalla principal  >>").performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(resultado).getNextStartedActivity().getComponent().getClassName());
		// The main-screen button also finishes this activity.
		assertTrue(resultado.isFinishing());
	}
}
