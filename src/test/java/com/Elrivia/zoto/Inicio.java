/*
 * Unlike the other test classes it links the data folder without installing the database, so the
 * launcher activity does its own setup. No screen class is named in the code: the launcher and the
 * next screen are both loaded by the class names their intents carry. The picture needs native
 * graphics, which the GraphicsMode annotation turns on.
 */
package com.Elrivia.zoto;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start: the app in its host, Robolectric. It starts the launcher activity as the launcher
 * would, waits for the splash to open the next screen, opens it, prints its texts and saves a
 * picture of it as target/pantalla.png. The content server is read from -Dcontenidos.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Inicio {

	@Test
	public void arrancar() throws Exception {
		Dispositivo.enlazarDatos();
		// Defaults to port 8080, where ServidorContenidos.main listens when given no port.
		Direccion.urlPrincipal = System.getProperty("contenidos", "http://127.0.0.1:8080/");
		// The launcher activity comes from the manifest's launch intent.
		Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.Elrivia.zoto");
		Activity splash = Robolectric.buildActivity(Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class), lanzador).setup().get();
		Intent siguiente = Dispositivo.esperarSiguiente(splash);
		// Null means the splash opened nothing within the 30-second wait.
		assertNotNull("La pantalla de carga no abrió ninguna pantalla", siguiente);
		// Built with the splash's intent so its extras reach the screen.
		Activity pantalla = Robolectric.buildActivity(Class.forName(siguiente.getComponent().getClassName()).asSubclass(Activity.class), siguiente).setup().get();

		System.out.println("== " + pantalla.getClass().getSimpleName());
		View raiz = pantalla.getWindow().getDecorView();
		imprimir(raiz);
		// A dialog has its own window outside the activity's decor view, so its texts are printed
		// separately; the picture shows only the activity.
		Dialog dialogo = ShadowDialog.getLatestDialog();
		if (dialogo != null && dialogo.isShowing()) {
			System.out.println("== Diálogo");
			imprimir(dialogo.getWindow().getDecorView());
		}
		// Sized from the root after setup has laid it out.
		Bitmap imagen = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
		raiz.draw(new Canvas(imagen));
		// The target folder must already exist or the stream cannot be opened.
		try (FileOutputStream salida = new FileOutputStream("target/pantalla.png")) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		System.out.println("Imagen: target/pantalla.png");
	}

	static void imprimir(View vista) {
		// Empty texts are skipped.
		if (vista instanceof TextView && ((TextView) vista).getText().length() > 0) {
			System.out.println(((TextView) vista).getText());
		}
		// Depth-first, in child order, so texts print top to bottom as the layout nests them.
		if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				imprimir(((ViewGroup) vista).getChildAt(i));
			}
		}
	}
}
