package com.Elrivia.zoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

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

	/** Runs the main looper until the activity starts another one (background tasks included). */
	public static Intent esperarSiguiente(Activity actividad) throws InterruptedException {
		long limite = System.currentTimeMillis() + 30000;
		Intent siguiente;
		while ((siguiente = shadowOf(actividad).getNextStartedActivity()) == null && System.currentTimeMillis() < limite) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return siguiente;
	}
}
