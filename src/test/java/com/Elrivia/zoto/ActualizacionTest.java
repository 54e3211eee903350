/*
 * Checks the app's update flow against a local HTTP server that serves a folder's files. Settings
 * compares the served database with the installed one and offers an install, Updater replaces the
 * installed database and returns to MainActivity, and CUpdater downloads the served file to the
 * Temp path. Each test starts from the bundled database under the linked data folder and a server
 * on a free port. That server's address goes into Direccion.urlPrincipal before any activity is
 * built, and the server is stopped after each test. Failure cases point the address at a path that
 * answers with no length or cut short, or stop the server.
 */
package com.Elrivia.zoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import servidor.ServidorContenidos;

/** Settings, Updater and CUpdater against the content server stand-in, serving stubs/contenidos (three tests). */
@RunWith(RobolectricTestRunner.class)
public class ActualizacionTest {

	HttpServer servidor;
	Path bbdd = Paths.get("/data/data/com.Elrivia.zoto/databases/DatabaseName");
	Path temp = Paths.get("/data/data/com.Elrivia.zoto/databases/Temp");
	/**
	 * The database the server offers, read again by servirMal on each request so its broken
	 * answers carry the same bytes as a good one.
	 */
	Path nueva = Paths.get("stubs/contenidos/DatabaseName");

	@Before
	public void preparar() throws Exception {
		Dispositivo.conBaseDeDatos();
		servir(Paths.get("stubs/contenidos"));
	}

	@After
	public void parar() {
		servidor.stop(0);
	}

	void servir(Path carpeta) throws Exception {
		// Port 0 lets the system choose, so the real port is read back from the running server to
		// build the address.
		servidor = ServidorContenidos.iniciar(carpeta, 0);
		Direccion.urlPrincipal = "http://127.0.0.1:" + servidor.getAddress().getPort() + "/";
	}

	/** Points the app at a path of the server that sends the new database with no length, or cut in half. */
	void servirMal(String ruta, boolean cortado) {
		// The JDK server picks the context with the longest matching prefix, so requests under
		// ruta reach this handler while the folder handler still answers the rest.
		servidor.createContext(ruta, intercambio -> {
			byte[] datos = Files.readAllBytes(nueva);
			// With cortado the header promises the full length but only half follows, e.g. a
			// 1000-byte file declares 1000 and sends 500; otherwise length 0 means a chunked body
			// that arrives whole but with no Content-Length.
			intercambio.sendResponseHeaders(200, cortado ? datos.length : 0);
			intercambio.getResponseBody().write(datos, 0, cortado ? datos.length / 2 : datos.length);
			intercambio.close();
		});
		// The app's base address now ends at ruta, so whatever file it asks for, this handler
		// answers with the new database bytes.
		Direccion.urlPrincipal = "http://127.0.0.1:" + servidor.getAddress().getPort() + ruta;
	}

	String esperarAviso() throws InterruptedException {
		// Polls the latest toast while running the main looper; null after Dispositivo.esperar's
		// 30-second limit makes the assertEquals fail instead of hanging.
		return Dispositivo.esperar(() -> ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsEncuentraElTestNuevoYOkAbreUpdater() throws Exception {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.updateButton.performClick();
		assertEquals("Hay nuevos tests para descarga", esperarAviso());
		assertTrue(settings.okButton.isEnabled());
		// The served database holds three tests and the bundled one two, so the button offers 1.
		assertEquals("Click aquí para instalar los 1 nuevos tests", settings.okButton.getText().toString());

		settings.okButton.performClick();
		assertEquals(Updater.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// Second round: an answer with no Content-Length must still be read as having new tests.
		servirMal("/sinlongitud/", false);
		// Cleared so esperarAviso waits for this round's toast, not the first one's.
		ShadowToast.reset();
		Robolectric.buildActivity(Settings.class).setup().get().updateButton.performClick();
		assertEquals("Hay nuevos tests para descarga", esperarAviso());
	}

	@Test
	public void settingsSinTestsNuevosDiceQueEstaActualizadaYSinServidorErrorDeConexion() throws Exception {
		servidor.stop(0);
		// Serving a copy of the installed database makes both sides equal, so Settings must report
		// it is up to date.
		Path carpeta = Files.createTempDirectory("contenidos");
		Files.copy(bbdd, carpeta.resolve("DatabaseName"));
		servir(carpeta);
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.updateButton.performClick();
		assertEquals("La base de datos esta actualizada", esperarAviso());
		// The check leaves the downloaded copy at Temp even when nothing is new.
		assertTrue(Files.exists(temp));
		assertFalse(settings.okButton.isEnabled());

		// With the server gone, the same button must give a connection error and keep OK disabled.
		servidor.stop(0);
		ShadowToast.reset();
		settings.updateButton.performClick();
		assertEquals("Error de conexion", esperarAviso());
		assertFalse(settings.okButton.isEnabled());
	}

	@Test
	public void updaterInstalaLosTestsNuevos() throws Exception {
		Updater updater = Robolectric.buildActivity(Updater.class).setup().get();
		Intent siguiente = Dispositivo.esperarSiguiente(updater);
		assertEquals(MainActivity.class.getName(), siguiente.getComponent().getClassName());
		assertEquals("Actualización realizada", ShadowToast.getTextOfLatestToast());

		// createDB runs again before MainActivity, as the splash would; the count of 3 then shows
		// the updated database survived it.
		new DatabaseAdapter(RuntimeEnvironment.getApplication()).createDB();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, siguiente).setup().get();
		assertEquals(3, main.NumeroTests);
		// Tests start at button index 2, so the third test, Test2, sits at index 4.
		assertEquals("Test2", main.buttons[4].getText().toString());
	}

	@Test
	public void updaterCortadoOSinServidorDiceErrorDeDescargaYGuardaLaBase() throws Exception {
		// Snapshot of the installed bytes; both failure rounds must leave the file unchanged byte
		// for byte.
		byte[] antes = Files.readAllBytes(bbdd);
		servirMal("/cortado/", true);
		Updater updater = Robolectric.buildActivity(Updater.class).setup().get();
		assertEquals(MainActivity.class.getName(), Dispositivo.esperarSiguiente(updater).getComponent().getClassName());
		assertEquals("Error de descarga", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(antes, Files.readAllBytes(bbdd));

		// With no server at all Updater gives the same download error, not a connection error.
		servidor.stop(0);
		ShadowToast.reset();
		updater = Robolectric.buildActivity(Updater.class).setup().get();
		assertEquals(MainActivity.class.getName(), Dispositivo.esperarSiguiente(updater).getComponent().getClassName());
		assertEquals("Error de descarga", ShadowToast.getTextOfLatestToast());
		assertArrayEquals(antes, Files.readAllBytes(bbdd));
	}

	@Test
	public void cupdaterDescargaTempYSinServidorDiceErrorDeConexion() throws Exception {
		CUpdater cupdater = Robolectric.buildActivity(CUpdater.class).setup().get();
		// The supplier stays null while the progress dialog shows, so esperar keeps idling until
		// the download has ended.
		Dispositivo.esperar(() -> cupdater.mProgressDialog.isShowing() ? null : true);
		assertArrayEquals(Files.readAllBytes(nueva), Files.readAllBytes(temp));
		// No toast marks the successful path.
		assertNull(ShadowToast.getTextOfLatestToast());

		// Deleted so the second round must write Temp again.
		Files.delete(temp);
		servirMal("/sinlongitud/", false);
		CUpdater sinLongitud = Robolectric.buildActivity(CUpdater.class).setup().get();
		Dispositivo.esperar(() -> sinLongitud.mProgressDialog.isShowing() ? null : true);
		assertArrayEquals(Files.readAllBytes(nueva), Files.readAllBytes(temp));
		assertNull(ShadowToast.getTextOfLatestToast());

		servidor.stop(0);
		// The activity is not kept; only its toast is checked.
		Robolectric.buildActivity(CUpdater.class).setup();
		assertEquals("Error de conexion", esperarAviso());
	}
}
