/*
 * Lets the user check a server for new tests and move on to installing them. onCreate shows the
 * consent dialog and wires three buttons to onClick: one starts DownloadFile, one opens Updater,
 * and one returns to MainActivity. DownloadFile fetches the file at urlPrincipal into the app's
 * databases folder while a progress spinner shows. When it finishes with progress at 100 and no
 * error, it compares two counts from DBAccess and enables the install button only if the second is
 * larger. The progress and error fields are shared between the task's background step and its
 * main-thread steps.
 */
package com.Elrivia.zoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class Settings extends Activity implements  View.OnClickListener{

	Button updateButton;
	String urlFilename ="DatabaseName";
	String saveFilename="Temp";
	Direccion direccion = new Direccion();
	/**
	 * Built once at construction by appending urlFilename to the base address in Direccion;
	 * DownloadFile downloads from it.
	 */
	String urlPrincipal = direccion.urlPrincipal + urlFilename;
	/**
	 * Set inside doInBackground, first to the folder and then to the full target file.
	 */
	String path;
	int version=0;
	/**
	 * Last percent passed to onProgressUpdate; onPostExecute requires it to be exactly 100.
	 */
	int progress=0;
	Button okButton;
	Button backButton;
	ProgressDialog mProgressDialog ;
	InputStream rawStream;
	Intent intent;
	private AlertDialog mEuDialog;
	public boolean mShowNonPersonalizedAdRequests = false;
	ConsentForm form;
	/**
	 * Set to 1 when doInBackground throws; onPreExecute resets it to 0 for each run.
	 */
	int error=0;
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView(R.layout.settings);
		
		// Shown on every visit to this screen, whatever the stored consent status.
		showMyConsentDialog(false);

		updateButton = (Button) findViewById(R.id.actualizar);//Agregación del boton
		updateButton.setOnClickListener(this);
		
		okButton = (Button) findViewById(R.id.ok);//Agregación del boton
		okButton.setOnClickListener(this);
		// Stays disabled until a check finds more tests listed than stored.
		okButton.setEnabled(false);
		
		backButton = (Button) findViewById(R.id.volveri);//Agregación del boton
		backButton.setOnClickListener(this);
		
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("Comprobando...");
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setMax(100);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}
	
	/**
	 * Refreshes the stored consent status; in the EEA or at an unknown location, UNKNOWN opens the
	 * consent dialog and NON_PERSONALIZED sets the flag, while a failure only logs.
	 */
	private void checkConsentStatus() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = { "pub-0000000000000000" };
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                Log.d("root", "User's consent status successfully updated: " + consentStatus);
                if (ConsentInformation.getInstance(Settings.this).isRequestLocationInEeaOrUnknown()) {
                    Log.d("root", "User is from EU");
                    // Consent status unknown, display the dialog.
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        showMyConsentDialog(false);
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        mShowNonPersonalizedAdRequests = true;
                    }
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.d("root", "User's consent status failed to update: " + errorDescription);
            }
        });
    }
	
	@Override
    public void onDestroy() 
	{
        // Cancels a consent dialog still showing so its window is not left attached to a destroyed
        // activity.
        if(mEuDialog != null && mEuDialog.isShowing()) {
            mEuDialog.cancel();
        }
        super.onDestroy();
    }
	
	public void toast(String s, Context c) {
	    Toast.makeText(c, s, Toast.LENGTH_LONG).show();
	}
	
	/**
     * Shows the consent dialog with proper messaging.
     * @param cancelable True to add a close button to the dialog, false otherwise.
     */
    public void showMyConsentDialog(boolean cancelable) {
        // Create an AlertDialog.Builder.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

        LayoutInflater inflater = this.getLayoutInflater();

        // Set the view for the dialog using our custom layout.
        View dialogView = inflater.inflate(R.layout.eu_consent, null);
        // Not cancelable, so only yes, no or the optional close button dismiss it.
        builder.setView(dialogView)
                .setCancelable(false);

        // Add a close button only when requested
        if (cancelable) {
            builder.setPositiveButton(R.string.dialog_close, null);
        }

        // Create the AlertDialog object and show it.
        mEuDialog = builder.create();
        mEuDialog.show();

        Button yesConsent = (Button) dialogView.findViewById(R.id.btn_eu_consent_yes);
        Button noConsent = (Button) dialogView.findViewById(R.id.btn_eu_consent_no);

        yesConsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEuDialog.cancel();
                toast(getString(R.string.thank_you),Settings.this);
                // Stores the choice in the consent library, where MainActivity's CreateAd reads it
                // when it next builds a banner.
                ConsentInformation.getInstance(Settings.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                mShowNonPersonalizedAdRequests=false;
            }
        });

        noConsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEuDialog.cancel();
                toast(getString(R.string.thank_you),Settings.this);
                ConsentInformation.getInstance(Settings.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                mShowNonPersonalizedAdRequests=true;
            }
        });

        TextView learnMore = (TextView) dialogView.findViewById(R.id.tv_eu_learn_more);
        learnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                euMoreInfoDialog();
            }
        });
    }

    /**
     * Shows the Privacy Policy of our app and a list of ad
     * network partners and their privacy policies.
     */
    private void euMoreInfoDialog() {
        // Create an AlertDialog.Builder
        AlertDialog.Builder moreInfoBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        ScrollView moreInfoView = new ScrollView(this);
        LinearLayout baseLayout = new LinearLayout(this);
        baseLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        params.setMargins(40, 20, 40, 20);

        TextView appPrivacyPolicy = new TextView(this);
        String appName = getResources().getString(R.string.app_name);

        String htmlLink = "<a href='http://www.google.com/policies/privacy/'>" + appName + "</a>";
        appPrivacyPolicy.setText(Html.fromHtml(htmlLink));
        appPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        baseLayout.addView(appPrivacyPolicy, params);
        
        TextView partnersHeading = new TextView(this);
        partnersHeading.setText(R.string.google_partners);
        partnersHeading.setPadding(40, 40, 40, 20);
        baseLayout.addView(partnersHeading);

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // One clickable link per ad provider the consent library lists; an empty list leaves only
        // the heading.
        for (AdProvider provider : consentInformation.getAdProviders()) {
            String url = provider.getPrivacyPolicyUrl();
            htmlLink = "<a href=" + url + ">" + provider.getName() + "</a>";
            TextView adProvider = new TextView(this);
            adProvider.setText(Html.fromHtml(htmlLink));
            adProvider.setMovementMethod(LinkMovementMethod.getInstance());
            baseLayout.addView(adProvider, params);
        }
        moreInfoView.addView(baseLayout);
        moreInfoBuilder.setTitle(R.string.privacy_policy)
                .setView(moreInfoView)
                .setPositiveButton(R.string.dialog_close, null);
        AlertDialog moreInfoDialog = moreInfoBuilder.create();
        moreInfoDialog.show();
    }
	
	//Descarga dl archivo.
	private class DownloadFile extends AsyncTask<String, Integer, String>
	{ 
		 /**
		  * Runs on the main thread before the download, clearing the results of any earlier run
		  * and showing the spinner.
		  */
		 @Override
		  protected void onPreExecute() 
		 {
		   super.onPreExecute();
		   progress = 0;
		   error = 0;
		   mProgressDialog.show();
		 }

		 /**
		  * Runs on the main thread for each publishProgress call, so progress ends up holding the
		  * last percent sent.
		  */
		 @Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			mProgressDialog.setProgress(values[0]);
			progress = values[0];
			
			if(values[0] >1)
				mProgressDialog.setMessage("Comprobando...");
		}

		 /**
		  * Runs off the main thread, streaming the file at uri[0] into the databases folder in
		  * 1024-byte chunks and reporting a percent after each chunk; any exception becomes error
		  * = 1, and the return value is always null.
		  */
		 @Override
		  protected String doInBackground(String... uri) 
		 {
			int count;

			 try 
			 {
				 URL url = new URL(uri[0]);
				 URLConnection conexion = url.openConnection();
				 
	
				 // A connection attempt that passes 15 seconds throws, and the catch below turns
				 // that into error = 1.
				 conexion.setConnectTimeout(15000);
				 conexion.connect();

				 // this will be useful so that you can show a tipical 0-100% progress bar
				 int lenghtOfFile = conexion.getContentLength();
				 
				 
				 // downlod the file
				 InputStream input = new BufferedInputStream(url.openStream());
				 
				 // The bytes go to saveFilename inside the app's databases folder; mkdir creates
				 // only this last folder level.
				 path = "/data/data/" + getPackageName() + "/databases";
	
				 File folder = new File(path);
				 
				 if(!folder.exists())
					 folder.mkdir();
				 path = path + "/" + saveFilename; 
				 // A FileOutputStream opened this way replaces any earlier file of that name.
				 OutputStream output = new FileOutputStream(path);
				 
				
				 
				 byte data[] = new byte[1024];
				 
				 long total = 0;
				 
				 while ((count = input.read(data)) != -1) 
				 {
					 // total is a long, so total*100 is computed in long: for a 30,000,000-byte
					 // file the product reaches 3,000,000,000, past the int range. With 2048 bytes
					 // expected, the first 1024-byte chunk reports 50 and the second 100.
					 total += count;
	
					 // publishing the progress....
					 // After this onProgressUpdate will be called
					 publishProgress(lenghtOfFile > 0 ? (int)((total*100)/lenghtOfFile) : 0);
	
					 // writing data to file
					 output.write(data, 0, count);
				 }
	
				 // flushing output
				 output.flush();
	
				 // closing streams
				 output.close();
				 input.close(); 
				 // With no length from the server, a download that ends without error is whole.
				 if(lenghtOfFile <= 0)
					 publishProgress(100);
				 
				 
				 
			 } 
			 catch (Exception e) 
			 {
				 // Any failure, from a malformed URL to a read or write error, lands here.
				 Log.i(null,"Error en conexionI");
				 error =1;
			 }
	
			return null;
		 }

		 
		 @Override	
		  protected void onPostExecute(final String catchValue) 
		 {
		   
			super.onPostExecute(catchValue);
			mProgressDialog.dismiss();
		   
			
			// Both checks are needed: progress below 100 means the download stopped short, and
			// error marks an exception even after 100 was reported.
			if(progress !=100 || error == 1)
			{
				Toast.makeText(Settings.this,"Error de conexion", Toast.LENGTH_LONG).show();
				return;
			}

		   
			
			 DBAccess dbu = new DBAccess();
			  
			 // Compares the stored test count with NumerofTestsV on the same table MainActivity
			 // lists; for example, 12 against 15 enables the button with the text for 3 new tests.
			 int numerotest = dbu.NumerofTests(Settings.this,"tabla3");
			 
			 int numerotestver = dbu.NumerofTestsV(Settings.this,"tabla3");
			 
			 // Equal or higher stored counts fall through to the up-to-date message.
			 if ( numerotest <numerotestver)
			 {
				 Toast.makeText(Settings.this,"Hay nuevos tests para descarga", Toast.LENGTH_LONG).show();
				 
				 okButton.setVisibility(View.VISIBLE);
				 // Height and width set this way are in pixels.
				 okButton.setHeight(100);
				 okButton.setWidth(150);
				 okButton.setText("Click aquí para instalar los " + (numerotestver-numerotest) + " nuevos tests");
				 
				 okButton.setEnabled(true);
				 return;
			 }
			 Toast.makeText(Settings.this,"La base de datos esta actualizada", Toast.LENGTH_LONG).show();
			
		 }
	}

	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		switch (id)
		{
			case R.id.actualizar:
				// A new task per click, since an AsyncTask instance can run only once; only the
				// first argument is read as the URL.
				new DownloadFile().execute(urlPrincipal, null,null);
			break;
			
			case R.id.ok:
				// Updater is started with no extras.
				startActivity(new Intent(Settings.this,Updater.class));
				break;
				
			case R.id.volveri:
				Intent intent = new Intent(this, MainActivity.class);							
				// CLEAR_TOP removes the activities above a MainActivity already in the task;
				// finish also closes this screen.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);	
				finish();
				break;
			
			default:
				
				break;
		}
	}
}
