/*
 * Downloads a database file from a remote address into the app's databases folder while a progress
 * dialog is shown, then returns to MainActivity. onCreate builds the dialog and starts
 * DownloadFile. Its doInBackground streams the bytes into a side file and publishes percentages.
 * onProgressUpdate copies the last percentage into the shared field ok. onPostExecute moves the
 * side file over the database only when ok reached 100 and the rename succeeds. The path field is
 * set on the background thread and read afterwards in onPostExecute.
 */
package com.Elrivia.zoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class Updater extends Activity {
	InputStream raw;
	Intent mainIntent;
	ProgressDialog mProgressDialog;
	String path;
	String saveFilename = "DatabaseName";
	Direccion direccion = new Direccion();
	/**
	 * Built when the field is initialised from direccion.urlPrincipal plus saveFilename, so the
	 * remote file and the local database file share one name.
	 */
	String urlPrincipal = direccion.urlPrincipal+saveFilename;
	
	/**
	 * ok holds the last percentage published by the download and stays 0 if none was published;
	 * onPostExecute treats 100 as a finished download.
	 */
	int version = 0, ok =0;
		

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mainIntent = new Intent(Updater.this, MainActivity.class);

		mProgressDialog = new ProgressDialog(Updater.this);
        mProgressDialog.setMessage("Conectando a central...");
        mProgressDialog.setIndeterminate(false);
        // A maximum of 100 matches the whole-number percentages computed in doInBackground.
        mProgressDialog.setMax(100);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            
            // The URL arrives in doInBackground as uri[0]; the two nulls are never read.
            new DownloadFile().execute(urlPrincipal,null,null);
           

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg)
	{
	    // Back is returned as unhandled without reaching super.onKeyDown, so the activity's
	    // default back handling is skipped while the download runs.
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	return false;
	    }
	    return super.onKeyDown(keyCode, msg);
	}
	
	private class DownloadFile extends AsyncTask<String, Integer, String> {


		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog.show();
        }
       
        @Override
        protected void onProgressUpdate(Integer... progress) {
             super.onProgressUpdate(progress);

             mProgressDialog.setProgress(progress[0]);
             ok = progress[0]; 
            // The text switches from the connecting message once more than 1 percent has arrived.
            if(progress[0] >1)mProgressDialog.setMessage("Descargando...");
             
        }
       
        @Override
        protected String doInBackground(String... uri) {
        try{
	           URL url = new URL(uri[0]);
	           URLConnection conexion = url.openConnection();
	           conexion.setConnectTimeout(15000); 
	           conexion.connect();
	           
	           // getContentLength gives -1 when the server sends no length, which the progress
	           // formula and the final check below handle.
	           int lenghtOfFile = conexion.getContentLength();
	
	           InputStream input = new BufferedInputStream(url.openStream());               
	           
	           // The databases folder is created if missing, because FileOutputStream fails when
	           // the parent folder does not exist.
	           path = "/data/data/" + Updater.this.getPackageName() + "/databases";
	           File f = new File(path);
	           if (!f.exists()) {
	        	   f.mkdir();
	       		}
	           path+="/"+saveFilename;
	           
	           // Written beside the database, which onPostExecute replaces only once the download is whole.
	           OutputStream output = new FileOutputStream(path + ".part");
	
	           byte data[] = new byte[1024];
	           long total = 0;
	           int count;
	           while ((count = input.read(data)) != -1) {
	               total += count;
	               // The arithmetic is done in long so large files do not overflow; for example,
	               // with a length of 2048, after 1024 bytes it gives 1024*100/2048 = 50, and the
	               // final chunk gives exactly 100.
	               publishProgress(lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0);
	               output.write(data, 0, count);
	           }
	
	           output.flush();
	           output.close();
	           input.close(); 
	           // With no length from the server, a download that ends without error is whole.
	           if(lenghtOfFile <= 0) publishProgress(100);
        }catch(Exception e){Log.i(null,"Error en conexionI");                   
        }
          
          // The result is unused; onPostExecute decides success from ok and the rename alone.
          return null;

        }
       
        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            mProgressDialog.dismiss();
            // An error is shown when ok stopped below 100 (for example after an exception
            // mid-stream) or when the rename fails; in both cases the previous database file is
            // left in place.
            if(ok != 100 || !new File(path + ".part").renameTo(new File(path)))Toast.makeText(Updater.this,"Error de descarga", Toast.LENGTH_LONG).show();
	          else Toast.makeText(Updater.this,"Actualización realizada", Toast.LENGTH_LONG).show();        	
           
            // CLEAR_TOP makes an existing MainActivity on the back stack come to the top instead
            // of stacking a new one above this screen.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mainIntent);  
            
        }

	}
}
