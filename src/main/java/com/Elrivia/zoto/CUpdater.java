/*
 * Downloads a database file from Direccion's base address into the app's databases folder as
 * "Temp", behind a horizontal progress dialog. onCreate prepares the dialog and starts
 * DownloadFile, whose background loop publishes percentages that the UI callback both shows and
 * stores in the activity's progress field. When the task ends, any stored value other than 100
 * shows a connection-error toast.
 */
package com.Elrivia.zoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class CUpdater extends Activity {
	
	String urlFilename = "DatabaseName";
	
	String saveFilename = "Temp";
	
	Direccion direccion = new Direccion();
	
	/**
	 * Resolves to the base address plus "DatabaseName"; that file is fetched and saved under
	 * saveFilename.
	 */
	String urlPrincipal = direccion.urlPrincipal + urlFilename;
	
	
	int version = 0;
	
	String path;
	
	ProgressDialog mProgressDialog;
	
	InputStream rawStream;
	
	int progress = 0;
	
	Intent mainIntent;
	
		@Override
		public void onCreate(Bundle savedInstanceState){
			super.onCreate(savedInstanceState);
			
			mainIntent = new Intent(this, MainActivity.class);	
	        
	     
	        mProgressDialog = new ProgressDialog(CUpdater.this);
			mProgressDialog.setMessage("Comprobando...");
			mProgressDialog.setIndeterminate(false);
			mProgressDialog.setMax(100);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			

			new DownloadFile().execute(urlPrincipal,null,null);
		
		}
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.activity_main, menu);
			return true;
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
            // Qualified because the parameter shadows the field; this stored copy is what
            // onPostExecute checks.
            CUpdater.this.progress = progress[0];
            
            if(progress[0] > 1)
            mProgressDialog.setMessage("Comprobando...");
            
        }

        @Override
        protected String doInBackground(String... Url) {
            try {
                URL url = new URL(Url[0]);
                URLConnection connection = url.openConnection();
                
                connection.setConnectTimeout(15000);
                // This connection only supplies the content length, which is -1 when the server
                // sends none; the bytes come from a second stream opened on the same URL.
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();
               
                // download the file
                InputStream input = new BufferedInputStream(url.openStream());
                
                path = "/data/data/" + getPackageName()+ "/databases";
                
                File folder = new File(path);
                // mkdir creates only the last folder level.
                if(!folder.exists())
                	folder.mkdir();
                
                path = path + "/"+ saveFilename;
                    
                // Opening the stream truncates any earlier Temp file.
                OutputStream output = new FileOutputStream(path);

               
                byte data[] = new byte[1024];
                
                
                
                long total = 0;
                int count;
                int prog;
                
                
                

                // Each chunk reports total*100/fileLength: with a 2048-byte file read as two full
                // 1024-byte chunks, progress goes 50 then 100, while an unknown length reports 0
                // until the end.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    prog = fileLength > 0 ? (int) (total * 100 / fileLength) : 0;

                    	publishProgress(prog);

                    output.write(data, 0, count);
                }
                
                output.flush();
                output.close();
                input.close();
                // With no length from the server, a download that ends without error is whole.
                if(fileLength <= 0)
                	publishProgress(100);
                
            } catch (Exception e) {
            	// Any failure, such as the 15-second connect timeout, is only logged, so progress
            	// normally stays below 100 and the error toast follows.
            	Log.i(null, "Error en conexionI");
            }

            return null;
        }

        
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            // Success is judged by the last published percentage, not by doInBackground's null
            // result.
            if (progress != 100 ){
				Toast.makeText(CUpdater.this, "Error de conexion", Toast.LENGTH_LONG).show();
            }
        }
    }
}
