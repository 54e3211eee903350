/*
 * Shows the outcome of a finished test: it reads the number of mistakes and the test number from
 * the intent extras, then builds a scrolling column in code. The column holds label and value
 * buttons, thin coloured buttons used as divider lines, and two action buttons, one to return to
 * MainActivity and one to rerun the same test in VisorTest. CreateAd requests an interstitial ad
 * when the screen is created, and when it loads, displayInterstitial shows a dialog that cannot be
 * dismissed until OK is pressed, which then shows the ad. The back key is held in onKeyDown, and
 * onBackPressed sends the user to the home screen.
 */
package com.Elrivia.zoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class VisorResult extends Activity implements View.OnClickListener{
	 
	
	ScrollView sv; 
	LinearLayout ll,lp; 
	String test = "titulo";
	int numtest = 0;
	 /**
	  * CrearVista only uses indices 0 to 18, and reuses index 0 for two buttons; the array only
	  * keeps references, while the layout ll keeps the views on screen.
	  */
	 Button botones[] = new Button[10000]; 
	 Intent mainIntent, repeatIntent;
	 /**
	  * fallos and numtest come from the int extras that VisorTest.Correct puts under "param4" and
	  * "param5".
	  */
	 int fallos=0;
	 AdView adView;
	 
	
	 
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  
	  CreateAd();
	  
	  Bundle extras = getIntent().getExtras();
	  if(extras !=null){
		 fallos = (Integer)extras.get("param4");
		 numtest = (Integer)extras.get("param5");
		 }
	  
	 
	  sv = new ScrollView(this); 
	  ll = new LinearLayout(this); 
	  ll.setOrientation(LinearLayout.VERTICAL); 
	  lp = new LinearLayout(this);
	  
	  // CrearVista adds straight into ll, so ll must exist first, and ll must be placed inside sv
	  // before setContentView shows it.
	  CrearVista();
	  sv.addView(ll);
	  
	  sv.setBackgroundColor(Color.parseColor("#eeeded"));

	  setContentView(sv); 
	 }
	 
	 
	 void CreateAd(){
			
			Bundle extras = new Bundle();
			// When the stored consent status is NON_PERSONALIZED, npa=1 is added to the AdMob
			// network extras to ask for non-personalised ads; otherwise the extras bundle stays
			// empty.
			ConsentInformation consentInformation = ConsentInformation.getInstance(this);
			
			if (consentInformation.getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
				  Log.d("root", "nonpersonalized_");
				extras.putString("npa", "1");
			} else {Log.d("root", "personalized_");}
		
	        // interstitial is a field declared further down; Java allows this use because it is an
	        // instance field.
	        interstitial = new InterstitialAd(this);
	        interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
	    
	        AdRequest adRequest = new AdRequest.Builder()
	        		.addNetworkExtrasBundle(AdMobAdapter.class, extras)
	        		.build();    
			
	        interstitial.loadAd(adRequest);
	        
	        // The ad is shown as soon as it finishes loading, because onAdLoaded calls
	        // displayInterstitial; a failed load only logs and shows nothing.
	        interstitial.setAdListener(new AdListener() {
	            public void onAdLoaded() {
	              Log.d("root", "AdLoaded");
	                displayInterstitial();
	            }
	            
	            public void onAdFailedToLoad(int errorCode){
	            	Log.d("root", "No AdLoaded");
	            }
	        });	
		}
	 
	 private InterstitialAd interstitial;
	    private int contador = 0;
	    /**
	     * Does nothing unless the interstitial has loaded. The dialog is not cancelable, so
	     * pressing OK is the only way out of it, and pressing OK shows the ad. contador is reset
	     * to 0 here.
	     */
	    public void displayInterstitial() {
	        // If Ads are loaded, show Interstitial else show nothing.
	        if (interstitial.isLoaded()) {
	        	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	 			   builder.setMessage("Cargando Publicidad...")
	 			        .setCancelable(false)
	 			        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	 			       public void onClick(final DialogInterface dialog, final int id) {
	 			      
	 			    	interstitial.show();
	 			      }
	 			     });
	 			   final AlertDialog alert = builder.create();
	 			   alert.show();
	 			   contador=0;
	        }
	    }
	 
	 
	 /**
	  * Kept empty because every button in CrearVista has its own anonymous listener.
	  */
	 @Override
	 public void onClick(View v) {
	 }

	 public boolean onKeyDown(int keyCode, KeyEvent msg)
	 {
	     if(keyCode == KeyEvent.KEYCODE_BACK)
	     {
		    	
	     	return false;
	     }
	     return super.onKeyDown(keyCode, msg);
	 }
	 
	 /**
	  * Views are added to ll in the order they are created, so this order is the order on screen
	  * from top to bottom.
	  */
	 public void CrearVista(){
		 
		 
			/////////----TÍTULO TEST-----
			 
			 botones[0] = new Button(this);
			 botones[0].setBackgroundDrawable(getResources().getDrawable(R.drawable.respuesta3));
			 
			 botones[0].setText("Número del test:");

			 botones[0].setTextColor(Color.WHITE);
			 
			 ll.addView(botones[0]);
			 
			 // Reassigning botones[0] does not remove the label button above it, because ll still
			 // holds that view.
			 botones[0] = new Button(this);
			 botones[0].setBackgroundColor(Color.parseColor("#ffffff"));
			 
			 
			 botones[0].setText(numtest+"");

			
			 ll.addView(botones[0]);
			 
			 
			 ////////////////--- ITEMS---//////////////////
			 ////////--item 1---/////////
			 
			 botones[1] = new Button(this);
			 botones[1].setBackgroundDrawable(getResources().getDrawable(R.drawable.respuesta3));
			 
			 botones[1].setText("Número de preguntas:");

			 botones[1].setTextColor(Color.WHITE);
			 
			 ll.addView(botones[1]);
			 
			 botones[2] = new Button(this);
			 botones[2].setBackgroundColor(Color.parseColor("#ffffff"));
			 
			 
			 // Hard-coded to 15, which matches the fifteen question groups that VisorTest grades.
			 botones[2].setText("15");

			
			 ll.addView(botones[2]);	
			 
			 
			 ////////--ITEM 2---//////////
			 
			 
			 botones[3] = new Button(this);
			 botones[3].setBackgroundDrawable(getResources().getDrawable(R.drawable.respuesta3));
			 
			 botones[3].setText("Número de fallos:");

			 botones[3].setTextColor(Color.WHITE);
			 
			 ll.addView(botones[3]);
			 
			 botones[4] = new Button(this);
			 botones[4].setBackgroundColor(Color.parseColor("#ffffff"));
			 
			 
			 // The mistake count is shown in red, while the other values keep the default text
			 // colour.
			 botones[4].setText(fallos+"");
			 
			 botones[4].setTextColor(Color.RED);

			
			 ll.addView(botones[4]);	
			 
			 ///////////////----FINAL DEL TEST
			 
			 /////////////// ____------LÍNEAS------__________-//////////
			 
			
			 
			 botones[5] = new Button(this);
			 // Buttons with no text, set to a height of 2, act as coloured divider lines.
			 botones[5].setBackgroundColor(Color.parseColor("#ffedc9"));

			 botones[5].setHeight(2);
			
			 ll.addView(botones[5]);
			 
			 
			 botones[6] = new Button(this);
			 botones[6].setBackgroundColor(Color.parseColor("#f9b428"));

			 botones[6].setHeight(2);
			
			 ll.addView(botones[6]);
			 
			 botones[7] = new Button(this);
			 botones[7].setBackgroundColor(Color.parseColor("#000000"));

			 botones[7].setHeight(2);
						
			 ll.addView(botones[7]);
			
			botones[8] = new Button(this);
			botones[8].setBackgroundColor(Color.parseColor("#ffedc9"));

			 botones[8].setHeight(2);
				
			 ll.addView(botones[8]);
			 
			 
			 ///////////////---VOLVER---//////////////////
			 botones[9] = new Button(this);
			 botones[9].setBackgroundColor(Color.parseColor("#ffd276"));
			 
			 botones[9].setText("Pantalla principal  >>");
			 
			 botones[9].setPadding(10, 10, 10, 0);
			 
			 mainIntent = new Intent(VisorResult.this, MainActivity.class);
			 
			 botones[9].setOnClickListener(new View.OnClickListener() {
				 @Override
	             public void onClick(View view) {
					 mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					 
					 startActivity(mainIntent);
	            	 // finish removes this result screen, so it is not left on the back stack
	            	 // under MainActivity.
	            	 finish(); 
								
				  }
			 });
			 
			 
			 botones[9].setGravity(Gravity.RIGHT);
					 
			botones[9].setHeight(45);
			
			 ll.addView(botones[9]);
			 
			 botones[10] = new Button(this);
			 botones[10].setBackgroundColor(Color.parseColor("#f9b428"));

			 botones[10].setHeight(2);
			
			 ll.addView(botones[10]);
			 
			 botones[11] = new Button(this);
			 botones[11].setBackgroundColor(Color.parseColor("#000000"));

			 botones[11].setHeight(2);
			
			 ll.addView(botones[11]);
			
			 
			 botones[12] = new Button(this);
			 botones[12].setBackgroundColor(Color.parseColor("#ffedc9"));

			 botones[12].setHeight(2);
			
			 ll.addView(botones[12]);
			 
			 ///////////////---REPETIR---//////////////////
			 botones[13] = new Button(this);
			 botones[13].setBackgroundColor(Color.parseColor("#ffd276"));
			 
			 botones[13].setText("<<  Repetir el Test");
			
			 repeatIntent = new Intent(VisorResult.this, VisorTest.class);
			 
			 botones[13].setOnClickListener(new View.OnClickListener() {
				 @Override
	             public void onClick(View view) {
					 // VisorTest reads "param4" as the test number, so the same key means mistakes
					 // when sent to this screen and means the test number when sent from it.
					 repeatIntent.putExtra("param4", numtest);
					 
					 startActivity(repeatIntent);
	            	 finish(); 
											
				  }
			 });
			 
				 
			 botones[13].setGravity(Gravity.LEFT);
					 
			botones[13].setHeight(45);
			
			 ll.addView(botones[13]);
				 
			 
			 botones[14] = new Button(this);
			 botones[14].setBackgroundColor(Color.parseColor("#f9b428"));
			 

			 botones[14].setHeight(2);
			
			 ll.addView(botones[14]);
			 
			 botones[15] = new Button(this);
			 botones[15].setBackgroundColor(Color.parseColor("#000000"));
			
			 botones[15].setHeight(2);
			
			 ll.addView(botones[15]);
			 
			 
			 botones[16] = new Button(this);
			 botones[16].setBackgroundColor(Color.parseColor("#ffedc9"));

			 botones[16].setHeight(2);
			
			 ll.addView(botones[16]);
			 
			 
			 botones[17] = new Button(this);
			 botones[17].setBackgroundColor(Color.parseColor("#f9b428"));

			 botones[17].setHeight(2);
			
			 ll.addView(botones[17]);
			 
			 botones[18] = new Button(this);
			 botones[18].setBackgroundColor(Color.parseColor("#000000"));

			 botones[18].setHeight(2);
			
			 ll.addView(botones[18]);
			
			
			 /////////------FINAL VOLVER-----------//////
			 
			 TextView t1 = new TextView(this);
			 t1.setGravity(Gravity.CENTER);
			 t1.setText("--------");
			 t1.setTextSize(25);
			
			 ll.addView(t1);
			
		 
	 }
	 
	 /**
	  * Instead of closing this screen, it starts the launcher's home screen, leaving this activity
	  * in place underneath.
	  */
	 public void onBackPressed() {
		   
		   Intent intent = new Intent();
		   intent.setAction(Intent.ACTION_MAIN);
		   intent.addCategory(Intent.CATEGORY_HOME);
		   startActivity(intent);
		   
		}

	 @Override
		public void onResume() {
			super.onResume();
			
		}
		
	 @Override
		public void onPause() {
		
			
			super.onPause();
		}
	 

	 @Override
	 public void onDestroy() {
		
	 super.onDestroy();
	 }

	
	 
}
