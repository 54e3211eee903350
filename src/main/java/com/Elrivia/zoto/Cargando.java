/*
 * Shows a splash screen with a ten-step progress bar and changing status labels, then opens
 * MainActivity. onCreate makes sure the bundled database is copied, then starts loadPage. Its
 * background loop steps the bar with random pauses, and each step's UI callback picks a label from
 * the shared indice field.
 */
package com.Elrivia.zoto;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Cargando extends Activity implements View.OnClickListener{
	String urlFilename = "DatabaseName";
	
	String saveFilename = "Temp";
	
	Direccion direccion = new Direccion();
	
	String urlPrincipal = direccion.urlPrincipal + urlFilename;
	
    int indice = 0;
    
    String DBName = "DatabaseName";
	
    ProgressBar pb;
    ProgressDialog pdia;
    TextView cargando;

   
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        DatabaseAdapter dbAdapter = new DatabaseAdapter(this);
        
        // createDB copies the bundled database only when none exists yet, and throws an Error if
        // the copy fails.
        dbAdapter.createDB();
        
        
        
        
        new loadPage().execute(null,null,null);
        

        // This works only after execute, which runs onPreExecute synchronously and so has already
        // set the splash layout that holds this view.
        cargando = (TextView)findViewById(R.id.cargando);
    
    }

    @Override
    public void onClick(View arg0) {
        
    }
    
public class loadPage extends AsyncTask<String, Integer, Void>{
	
	String urlFilename = "DatabaseName";
	
	String saveFilename = "Temp";
	
	

                
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setContentView(R.layout.splash);
            
            pb = (ProgressBar)findViewById(R.id.bar);
            float[] outerR = new float[] { 5, 5, 5, 5, 5, 5, 5, 5};
            RoundRectShape rr = new RoundRectShape(outerR, null, null);
            ShapeDrawable pgDrawable = new ShapeDrawable(rr);
            
           
           
            pb.setBackgroundDrawable(getResources().getDrawable(android.R.drawable.progress_horizontal));
            // Ten matches the steps paso 1 through 10.
            pb.setMax(10);
        }
        
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // The background loop last set indice to a random 0–7, so a draw of 3 becomes 4 and
            // shows "Verificando Espacio...", while a draw of 0 or 7 becomes 1 or 8 and leaves the
            // text unchanged.
            indice++;
            switch (indice) {
			case 2:cargando.setText("Cargando Módulos...");
				break;
				
			case 3:cargando.setText("Verificando Conectividad...");
				break;
			case 4:cargando.setText("Verificando Espacio...");
				break;
			case 5:cargando.setText("Cargando Interface Tests...");
				break;
			
			case 6:cargando.setText("Cargando Variables de Entorno...");
				break;
			case 7:cargando.setText("Cargando Tests...");
				break;
				
				
				

			default:
				break;
			}
            
        }

       
        @Override
        protected Void doInBackground(String... Url) {
            
            	int paso = 1;
            	
            	
            	while(paso < 11)
            		{
	                    try {
		            		pb.setProgress(paso);
		            		indice = (int) (Math.random()*8);
		            		// Pauses 0 to 1400 ms, using the same random value that the label
		            		// callback reads.
		            		Thread.sleep(indice*200);
	                    	publishProgress(0);
		                    paso++;
	                    } catch (Exception e) {
	                        break;
	                    }
                	}

            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) {
            Intent intent = new Intent(Cargando.this,MainActivity.class);
                // CLEAR_TOP closes activities above an existing MainActivity, and finish keeps
                // back from returning to the splash.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();   
                
         
            
            
        }
    }
}
