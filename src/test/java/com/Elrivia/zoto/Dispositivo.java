package com.Elrivia.zoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Supplier;

/**
 * The device's part, which Robolectric does not do: the app reads /data/data/com.Elrivia.zoto by
 * path, so that path is linked to the data folder of Robolectric's application.
 */
public class Dispositivo {

	public static void enlazarDatos() throws Exception {
		Path enlace = Paths.get("/data/data/com.Elrivia.zoto");
		Files.createDirectories(enlace.getParent());
		Files.deleteIfExists(enlace);
		Files.createSymbolicLink(enlace, RuntimeEnvironment.getApplication().getDataDir().toPath());
	}

	/** Links the data folder and installs the bundled database, as the splash does. */
	public static void conBaseDeDatos() throws Exception {
		enlazarDatos();
		new DatabaseAdapter(RuntimeEnvironment.getApplication()).createDB();
	}

	/** Runs the main looper, background tasks going on meanwhile, until the value is there. */
	public static <T> T esperar(Supplier<T> valor) throws InterruptedException {
		long limite = System.currentTimeMillis() + 30000;
		T resultado;
		while ((resultado = valor.get()) == null && System.currentTimeMillis() < limite) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return resultado;
	}

	public static Intent esperarSiguiente(Activity actividad) throws InterruptedException {
		return esperar(() -> shadowOf(actividad).getNextStartedActivity());
	}
}
