/*
 * Database helpers that callers invoke with a Context rather than as a screen; onCreate only calls
 * super. Each method opens a private database, usually DBName, runs one statement or query built
 * by concatenating the given table name, and closes it in finally. Errors are logged and
 * swallowed, so callers get 0, null, an empty string or nothing instead of an exception;
 * copyDataBase alone throws.
 */
package com.Elrivia.zoto;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBAccess extends Activity{
	String DBName = "DatabaseName";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
	
	}
	
	
	/**
	 * Returns Idversion from the first row. An empty or missing table, or a missing column, throws
	 * inside the try, and the result stays 0.
	 */
	public int getVersion(Context context, String table){
		SQLiteDatabase db = null;
		int id =0;
		int version = 0;
		Cursor cursor = null;
		try {
				db = context.openOrCreateDatabase(DBName, context.MODE_PRIVATE, null);
				cursor = db.rawQuery("SELECT * FROM "+ table +";", null);
				cursor.moveToFirst();
				id = cursor.getColumnIndex("Idversion");
				version = cursor.getInt(id);
				
			} 
			
			catch (Exception e) {
				Log.e("Error", "Error", e);
			} 
			finally {
		
		    if(cursor != null)
		      cursor.close();
		    // Si la BBDD ha sido abierta o creada , cerrarla.
		    if(db != null)
		      db.close();
						
			
			}
							
		return version;
		
		
	}

	public int NumerofTestsV(Context context, String table)
	{
		Cursor cursor = null;
		int numero = 0;
		SQLiteDatabase db = null;
	
		try {
				
			// Reads the "Temp" database, the file Settings and CUpdater download, not DBName.
			db = context.openOrCreateDatabase("Temp", context.MODE_PRIVATE, null);
			// openOrCreateDatabase creates an empty Temp when none was downloaded, so this query
			// then fails.
			cursor = db.rawQuery("SELECT * FROM "+ table +";", null);
			cursor.moveToFirst();
			numero = cursor.getCount();
			
		} 
				
		catch (Exception e) {
			
			Log.e("Error", "Error", e);
					
			
			Log.i(null, "------>> Errrorrrr");
			
		} 
		finally {
		
		    if(cursor != null)
		      cursor.close();
		    // Si la BBDD ha sido abierta o creada , cerrarla.
		    if(db != null)
		      db.close();
						
				
			}
			
		
				// Number of rows in the table, 0 if the query failed.
				return numero;
	}
	
	
	/**
	 * Same row count as NumerofTestsV, but against the DBName database.
	 */
	public int NumerofTests(Context context, String table)
	{
		Cursor cursor = null;
		int numero = 0;
		SQLiteDatabase db = null;
	
		try {
				
			
			db = context.openOrCreateDatabase(DBName, context.MODE_PRIVATE, null);
			cursor = db.rawQuery("SELECT * FROM "+ table +";", null);
			cursor.moveToFirst();
			numero = cursor.getCount();
			
		} 
				
		catch (Exception e) {
			
			Log.e("Error", "Error", e);
					
			
			Log.i(null, "------>> Errrorrrr");
			
		} 
		finally {
		
		    if(cursor != null)
		      cursor.close();
		    // Si la BBDD ha sido abierta o creada , cerrarla.
		    if(db != null)
		      db.close();
						
				
			}
			
		
				return numero;
	}
	
	
	/**
	 * Overwrites databases/DBName with the asset of the same name in 1024-byte chunks; unlike the
	 * other methods it lets IOException reach the caller.
	 */
	public void copyDataBase(Context context) throws IOException{	//Abrimos el fichero de base de datos como entrada 
		
		InputStream myInput = context.getAssets().open(DBName);
		String outFileName = "/data/data/" + context.getApplicationContext().getPackageName() + "/databases/"+ DBName;
		
		 //Abrimos la base de datos vacia como salida 
		OutputStream myOutput = new FileOutputStream(outFileName);
		
		//Transferimos los bytes desde el fichero de entrada al de salida
		byte[] buffer = new byte[1024];int length;
		// read returns -1 at end of stream, so the > 0 test stops the copy there.
		while ((length = myInput.read(buffer))>0){
			myOutput.write(buffer, 0, length);
		}
		
		//Liberamos los streams 
		
		myOutput.flush();
		myOutput.close();
		myInput.close();
		
		}
	
	/**
	 * Runs one SQL statement on DBName exactly as ExecQuery does; a failing statement is only
	 * logged.
	 */
	public void AddTest(Context context , String sqlDataBase){
		SQLiteDatabase dba = null;
		
		
		try {
				
			dba = context.openOrCreateDatabase(DBName, context.MODE_PRIVATE, null);
			dba.execSQL(sqlDataBase);
						
					
		}
			
			catch (Exception e) { 
				Log.e("Error", "Error", e);
				
			}finally{
			    if(dba != null)
			    	dba.close();
			}

	}
	
	/**
	 * Creates the table named by items with Id, Pregunta1 and Respuesta1 columns; IF NOT EXISTS
	 * leaves an existing table of that name, and its rows, untouched.
	 */
	public void CreateDB(Context context ,String nameTable, String items){
		SQLiteDatabase db = null;
		
		try {
				db = context.openOrCreateDatabase(DBName, context.MODE_PRIVATE, null);
					
					db.execSQL("CREATE TABLE IF NOT EXISTS " +
		                    items + " (Id INTEGER PRIMARY KEY , Pregunta1 VARCHAR, Respuesta1 VARCHAR);");
					
				
			} catch (Exception e) {
				Log.e("Error", "Error", e);
				
			}finally{
			    if(db != null)
			    	db.close();
			}

	}
	
	
	/**
	 * Returns every column of the row whose Id equals index, as strings in column order, e.g.
	 * {"3", question, answer} for index 3. A missing table gives null, but a missing row gives an
	 * array of nulls, because the array is allocated before the first getString throws.
	 */
	public String[] getTest(Context context , int index, String items){
		SQLiteDatabase sqlite = null;
		String[] test = null;
		try {
				sqlite = context.openOrCreateDatabase(DBName, context.MODE_PRIVATE, null);
				Cursor cursor = sqlite.rawQuery("SELECT * FROM " + items + " Where Id ="+ index +";", null);
			
		          
		          cursor.moveToFirst();
		          String[] strings = cursor.getColumnNames();
		         
		          test = new String[strings.length];
		          for(int j = 0; j < strings.length; j++){
		        	  test[j] = cursor.getString(cursor.getColumnIndex(strings[j])); 
		        	  
		          }
		          cursor.close();
		          
		          
				
			} catch (Exception e) {
				Log.e("Error", "Error", e);
			}finally{
			    if(sqlite != null)
			    	sqlite.close();
			}
		return test;
		

	}
	
	public String  DBdata(Context context ,String items){
		String datos = "";
		
		SQLiteDatabase sqlite = null;
		
		
		try {
				sqlite = context.openOrCreateDatabase(DBName, context.MODE_PRIVATE, null);
			 // Creating the table first makes an unknown table name yield an empty result rather
			 // than a query error.
			 sqlite.execSQL("CREATE TABLE IF NOT EXISTS " +
		                    items + " (Id INTEGER PRIMARY KEY , Pregunta1 VARCHAR, Respuesta1 VARCHAR);");
						
		          Cursor cursor = sqlite.rawQuery("SELECT * FROM "+items, null);
		       
		         
		          
		          int colId = cursor.getColumnIndex("Id");
		          
		          int colPregunta = cursor.getColumnIndex("Pregunta1");
		          int colRespuesta1 = cursor.getColumnIndex("Respuesta1");
		          
		          cursor.moveToFirst();
		          
		          if (cursor != null) {
		      			// An empty table still enters this loop once; the first getInt throws, is
		      			// caught, and the empty datos is returned.
		      			do {
		                   
		                    // Each row becomes Id, question, ": ", answer and a newline, with no
		                    // space after the Id, e.g. row (1, "Q", "A") gives "1Q: A\n".
		                    datos = datos + cursor.getInt(colId) + cursor.getString(colPregunta)+": "+ 
		                    		cursor.getString(colRespuesta1)+"\n"; 
		                  
		      			} while (cursor.moveToNext());
		      		}
		          cursor.close();
				
			} 
			
			catch (Exception e) {
				Log.e("Error", "Error", e);

			} 
			
			finally{
			    if(sqlite != null)
			    	sqlite.close();
			}
											
		return datos;
		

	}

	/**
	 * Executes the given statement against DBName; execSQL takes a single statement that returns
	 * no rows.
	 */
	public void ExecQuery(Context context, String sqlDataBase) {
		
		SQLiteDatabase dba = null;
		
		
		try {
			
			dba = context.openOrCreateDatabase(DBName, context.MODE_PRIVATE, null);
			
			
			
			
			dba.execSQL(sqlDataBase);
						
				
		}
		
		catch (Exception e) { 
			Log.e("Error", "Error", e);
			
		}finally{
		    if(dba != null)
		    	dba.close();
		}
		
	}
	
	
	
	
	
}
