/*
 * Exercises DBAccess directly on the linked data folder: creating a table, adding rows by SQL,
 * listing and fetching them, counting, and reading a version. It also checks the zero results when
 * a table or row is missing, and copying in the bundled database.
 */
package com.Elrivia.zoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBAccessTest {

	Context app = RuntimeEnvironment.getApplication();
	DBAccess db = new DBAccess();

	@Before
	public void enlazar() throws Exception {
		// Only the link is made, with no createDB, so each test starts without the bundled
		// database.
		Dispositivo.enlazarDatos();
	}

	@Test
	public void creaAnadeYListaLasFilas() {
		db.CreateDB(app, "", "preguntas");
		assertEquals("", db.DBdata(app, "preguntas"));

		db.AddTest(app, "INSERT INTO preguntas VALUES (1, '¿Oído?', 'Sí');");
		db.ExecQuery(app, "INSERT INTO preguntas VALUES (2, '¿Nariz?', 'No');");
		// Each row is listed as its first column, second, ": " and third, then a newline, e.g. row
		// 2 gives "2¿Nariz?: No\n".
		assertEquals("1¿Oído?: Sí\n2¿Nariz?: No\n", db.DBdata(app, "preguntas"));
		assertArrayEquals(new String[] {"2", "¿Nariz?", "No"}, db.getTest(app, 2, "preguntas"));
		assertEquals(2, db.NumerofTests(app, "preguntas"));

		db.ExecQuery(app, "CREATE TABLE tablav (Idversion INTEGER);");
		db.ExecQuery(app, "INSERT INTO tablav VALUES (7);");
		assertEquals(7, db.getVersion(app, "tablav"));
	}

	@Test
	public void consultasSinTablaOSinFilasDevuelvenCero() {
		db.CreateDB(app, "", "preguntas");
		assertEquals(0, db.NumerofTests(app, "tabla3"));
		assertEquals(0, db.NumerofTestsV(app, "tabla3"));
		assertEquals(0, db.getVersion(app, "tabla3"));
		// An existing table with no rows also gives 0.
		assertEquals(0, db.getVersion(app, "preguntas"));
	}

	@Test
	public void copyDataBaseDejaLaBaseDeDatosIncluida() throws Exception {
		db.CreateDB(app, "", "preguntas");
		db.copyDataBase(app);
		// tabla3 comes from the copied bundled database, which holds two rows there.
		assertEquals(2, db.NumerofTests(app, "tabla3"));
	}
}
