/*
 * Shows one fifteen-question multiple-choice test, grades it and passes the result on. onCreate
 * reads the test number, loads the test's text lines through DBAccess.getTest, inflates the layout
 * and fills it. PreInterface then fills each RadioGroup in turn from those lines through Refill,
 * which moves the shared cursor indice forward. Correct first counts unanswered questions, and
 * only when there are none does it mark the answers, lock the choices and rename the button; the
 * next press opens VisorResult. CargarTest must run before PreInterface, and setContentView must
 * run before CreateAd and PreDeclaration, which look views up.
 */
package com.Elrivia.zoto;

import android.app.Activity;
import android.content.Intent;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.BufferedReader;
import java.io.InputStream;

public class VisorTest extends Activity implements View.OnClickListener {
	
	InputStream raw;
	BufferedReader brin;
	String TableName= "tabla3";
	String ttitulo= "";
	int numtest = 0;
	
	int row;

	  
	  /**
	   * Each group is read as child 0 holding the question text and children 1 to 4 holding the
	   * four options.
	   */
	  RadioGroup rbtnGrp[] = new RadioGroup[15];

	  Button corregir;
	  
	  /**
	   * faltan counts unanswered questions and fallos counts wrong ones; Correct resets both on
	   * every call.
	   */
	  int faltan = 0; int fallos= 0;
	  /**
	   * The lines loaded by CargarTest; Refill starts at index 1, so Test[0] is never shown.
	   */
	  String[] Test;
	  
	  Button[] preguntas = new Button[15];
	  
	  /**
	   * The first character of each question's solution line, a digit that is compared with the
	   * child index of the chosen option.
	   */
	  char respuestas[] = new char[15];     
	  
	  private AdView adView;

		   

	  public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState); 
	    
	    Bundle extras = getIntent().getExtras();
		  if(extras !=null){
			 numtest = (Integer)extras.get("param4");
		}
		   
	    CargarTest();
	    
	        setContentView(R.layout.activity_main);
	        CreateAd();
	        corregir = (Button) findViewById(R.id.corregir);
	        corregir.setOnClickListener(this);
	        
	        
	        Button volver = (Button) findViewById(R.id.volver);
	        // A LightingColorFilter that multiplies by the colour and adds 0 tints the button's
	        // existing background instead of replacing it.
	        volver.getBackground().setColorFilter(new LightingColorFilter(0xC12B45, 0));
	        volver.setOnClickListener(this);
	        
	        Button ut = (Button) findViewById(R.id.tbuton);
	        ut.setOnClickListener(this);
	        ut.setText("Test Nº "+numtest);
	        ut.getBackground().setColorFilter(new LightingColorFilter(0x38B5E5, 0));
	        
	    PreInterface();  

	  }  
	
	  
	  void CreateAd(){
			
			Bundle extras = new Bundle();
			ConsentInformation.getInstance(this);
			extras.putString("npa", "1");
			// adView comes from the inflated layout, so this method must run after setContentView;
			// npa=1 is always sent here, whatever the consent status.
			adView = (AdView)findViewById(R.id.adView);
			// crear request
			AdRequest request = new AdRequest.Builder()
			.addNetworkExtrasBundle(AdMobAdapter.class, extras)
			.build();
			// cargar anuncios
			adView.loadAd(request);
			
			adView.setDescendantFocusability(AdView.FOCUS_BLOCK_DESCENDANTS);
		}
	  
	  public void CargarTest(){  
		  DBAccess access = new DBAccess();
		  // The query is given the shown test number plus one, together with the table name
		  // tabla3.
		  Test = access.getTest(this,numtest+1,TableName);
		  Log.i(null,"------>>> "+numtest); 
		  
		  
		
	  } 
	  public boolean onKeyDown(int keyCode, KeyEvent msg)
	  {
		    if(keyCode == KeyEvent.KEYCODE_BACK)
		    {
		    	
		    	return false;
		    }
		    return super.onKeyDown(keyCode, msg);
	  }

	  public void PreInterface(){	    
		    PreDeclaration();
		    
		    // Each row uses six lines in a row: the question, four options and the solution. For
		    // example, row 0 uses Test[1] to Test[6] and row 14 uses Test[85] to Test[90].
		    for(row=0;row<15;row++){
		          ((Button)rbtnGrp[row].getChildAt(0)).setText(Refill());
		          ((RadioButton)rbtnGrp[row].getChildAt(1)).setText(Refill());
		          ((RadioButton)rbtnGrp[row].getChildAt(2)).setText(Refill());
		          ((RadioButton)rbtnGrp[row].getChildAt(3)).setText(Refill());
		          ((RadioButton)rbtnGrp[row].getChildAt(4)).setText(Refill());
		          
		        // All four option backgrounds are reset first, so only the option just checked
		        // keeps the selection drawable.
		        rbtnGrp[row].setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
		            public void onCheckedChanged(RadioGroup group, int checkedId) {
		              // checkedId is the RadioButton selected
		              	((RadioButton)group.getChildAt(1)).setBackgroundResource(R.drawable.respuesta2);
		              	((RadioButton)group.getChildAt(2)).setBackgroundResource(R.drawable.respuesta2);
		              	((RadioButton)group.getChildAt(3)).setBackgroundResource(R.drawable.respuesta2);
		              	((RadioButton)group.getChildAt(4)).setBackgroundResource(R.drawable.respuesta2);
		              	((RadioButton)group.findViewById(checkedId)).setBackgroundResource(R.drawable.seleccion);
		            }
		          });    
		        
		        String solucion = Refill();
		        // Only the first character is kept; for example, a solution line "3" marks child
		        // 3, the third option.
		        respuestas[row] = solucion.toCharArray()[0];
		    }      
	  }
	  
	  int indice = 1;
	  /**
	   * Each call returns the current line and moves indice forward by one, so the order of the
	   * calls in PreInterface decides which line fills which view.
	   */
	  public String Refill(){
		  String linea = Test[indice]; // captamos la línea
		  
		 indice++; // incrementamos la linea de lectura con cada llamada
		 
		 return linea; // devolvemos la línea para generar las respuestas
	  }
	  
	  /**
	   * Only the option RadioButtons are disabled, which freezes the answers after grading; child
	   * 0 is left as it is.
	   */
	  public void NoTouch(){
	      for(int f=0;f<15;f++){
	           ((RadioButton)rbtnGrp[f].getChildAt(1)).setEnabled(false);
	           ((RadioButton)rbtnGrp[f].getChildAt(2)).setEnabled(false);
	           ((RadioButton)rbtnGrp[f].getChildAt(3)).setEnabled(false);
	           ((RadioButton)rbtnGrp[f].getChildAt(4)).setEnabled(false);
	      }
	  }
	  
	  public void Correct(){
	     faltan = 0; fallos = 0;
	       int c,u; 
	       
	       for(int z=0;z<15;z++){
	         // getNumericValue('2') gives 2, the child index of the second option, because child 0
	         // holds the question.
	         c = Character.getNumericValue(respuestas[z]);
	         int i = rbtnGrp[z].getCheckedRadioButtonId();
	         View radioButton = rbtnGrp[z].findViewById(i);
	         // With nothing checked, the checked id is -1, no view is found, and indexOfChild
	         // gives -1, which counts as unanswered.
	         u = rbtnGrp[z].indexOfChild(radioButton);
	         
	          if(u== -1) faltan++;
	       }
	       
	         // The grading pass only runs when every question has an answer; otherwise a toast
	         // shows how many are still missing.
	         if(faltan ==0){
	      for(int z=0;z<15;z++){
	         c = Character.getNumericValue(respuestas[z]);
	         int i = rbtnGrp[z].getCheckedRadioButtonId();
	         View radioButton = rbtnGrp[z].findViewById(i);
	         u = rbtnGrp[z].indexOfChild(radioButton);
	         
	         if(u== -1) faltan++;
	         else{ 
	             // For example, if the solution is 2 and the user picked 3, fallos goes up, option
	             // 3 gets the x mark and option 2 gets the v mark.
	             if(u==c)
	                 ((RadioButton)rbtnGrp[z].getChildAt(c)).setButtonDrawable(R.drawable.v);
	             else{
	                 fallos++; 
	                 ((RadioButton)rbtnGrp[z].getChildAt(u)).setButtonDrawable(R.drawable.x);
	                 ((RadioButton)rbtnGrp[z].getChildAt(c)).setButtonDrawable(R.drawable.v);
	             }
	         }
	         }   
	              ((ScrollView)findViewById(R.id.scroll)).scrollTo(0, 0);

	     NoTouch();
	     
		      // On the first complete press the label is not "Continuar" yet, so only the marks
		      // are shown. The setText below makes the next press open VisorResult with fallos and
		      // numtest.
		      if("Continuar".equals(corregir.getText().toString())){	     
			      Intent resultIntent = new Intent(this, VisorResult.class);
			      resultIntent.putExtra("param4", fallos);
			      resultIntent.putExtra("param5", numtest);
			      startActivity(resultIntent);
		    }
	     
	     corregir.setText("Continuar"); 
	         }else
	           Toast.makeText(this,"Faltan "+ faltan +" por contestar", Toast.LENGTH_LONG).show();
	   
	  }

	   
	  public void PreDeclaration(){	  
	          // Fills the group array from the inflated layout, so it needs setContentView to have
	          // run first.
	          rbtnGrp[0] =(RadioGroup)findViewById(R.id.radioGroup1);  
	          rbtnGrp[1] =(RadioGroup)findViewById(R.id.radioGroup2);  
	          rbtnGrp[2] =(RadioGroup)findViewById(R.id.radioGroup3);  
	          rbtnGrp[3] =(RadioGroup)findViewById(R.id.radioGroup4); 
	          rbtnGrp[4] =(RadioGroup)findViewById(R.id.radioGroup5);          
	          rbtnGrp[5] =(RadioGroup)findViewById(R.id.radioGroup6); 
	          rbtnGrp[6] =(RadioGroup)findViewById(R.id.radioGroup7);
	          rbtnGrp[7] =(RadioGroup)findViewById(R.id.radioGroup8);
	          rbtnGrp[8] =(RadioGroup)findViewById(R.id.radioGroup9);
	          rbtnGrp[9] =(RadioGroup)findViewById(R.id.radioGroup10);
	          rbtnGrp[10] =(RadioGroup)findViewById(R.id.radioGroup11);
	          rbtnGrp[11] =(RadioGroup)findViewById(R.id.radioGroup12);
	          rbtnGrp[12] =(RadioGroup)findViewById(R.id.radioGroup13);
	          rbtnGrp[13] =(RadioGroup)findViewById(R.id.radioGroup14);
	          rbtnGrp[14] =(RadioGroup)findViewById(R.id.radioGroup15);
	      
	      
	  }  

	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	    // Inflate the menu; this adds items to the action bar if it
	    // is present.
	    getMenuInflater().inflate(R.menu.activity_main, menu);
	    return true;
	  }

	  public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle presses on the action bar items
		  switch (item.getItemId()) {
	    // These two menu items scroll the question list to the bottom and to the top.
	    case R.id.down:
	      ((ScrollView)findViewById(R.id.scroll)).fullScroll(ScrollView.FOCUS_DOWN);
	        return true;
	    case R.id.menu_settings:
	      ((ScrollView)findViewById(R.id.scroll)).fullScroll(ScrollView.FOCUS_UP);    
	        return true;
	    default:
	      return super.onOptionsItemSelected(item);
	    }
	  }
 	 


	public void onClick(View v) {
	 switch(v.getId()){
	 case R.id.corregir:
	 Correct();
	 break;
	 
	 case R.id.volver:
     // CLEAR_TOP brings an existing MainActivity to the top of the back stack, and this screen is
     // not finished here.
     Intent volverIntent = new Intent(VisorTest.this, MainActivity.class);
     volverIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
     VisorTest.this.startActivity(volverIntent);

	 break;
	 
	 }
	  }
	  
	@Override
	public void onResume() {
		super.onResume();
		// The ad view is paused, resumed and destroyed together with the activity; the null checks
		// cover the case where CreateAd has not run.
		if (adView != null) {
			adView.resume();
	}
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
	}
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
	}
		super.onDestroy();
	}

}
