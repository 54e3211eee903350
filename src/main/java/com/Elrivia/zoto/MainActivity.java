/*
 * Builds the app's start screen in code: a header with a settings button and a title, then a
 * scrolling list with one button per stored test, a button that opens Settings to look for new
 * tests, and a banner ad at the bottom. onCreate must run cargarTests before CargarInterface,
 * because the test loop reads NumeroTests. CargarInterface in turn needs rootLayout, headerLayout
 * and testsLayout to exist already. Consent comes from the consent library: checkConsentStatus
 * asks for an update and may show the consent dialog, whose buttons store the user's choice.
 * CreateAd reads the stored status to decide whether the ad request is non-personalized.
 */
package com.Elrivia.zoto;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {

	/**
	 * Table whose test count cargarTests reads; Settings queries the same table name when it
	 * checks for new tests.
	 */
	String TableName = "tabla3";
	String TableNameVersion = "tablav";
	
	/**
	 * Zero until cargarTests fills it; at zero the list holds only the search button.
	 */
	int NumeroTests=0;
	String DBName ="DataBaseName";
	/**
	 * Every button CargarInterface creates goes here in order from buttonIndex: two header
	 * buttons, one per test, then the search button, so NumeroTests must stay at or below 197 to
	 * fit the 200 slots.
	 */
	Button[] buttons = new Button[200];
	int buttonIndex = 0; //Para llevar un indice de la matriz de botones
	
	ConsentForm form;
	private AlertDialog mEuDialog;
	private InterstitialAd interstitial;
	private int counter=0;
	/**
	 * Set by the consent callback and by the dialog buttons: true after a NON_PERSONALIZED choice,
	 * false after PERSONALIZED.
	 */
	public boolean mShowNonPersonalizedAdRequests = false;
	
	LinearLayout rootLayout;
	LinearLayout headerLayout;
	ScrollView scrollView;
	LinearLayout testsLayout;
	AdView adView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout shows only until the end of onCreate, where setContentView(rootLayout)
		// replaces it.
		setContentView (R.layout.main);
		
		// The update result arrives through a listener, so the consent dialog may appear after the
		// screen below is already built.
		checkConsentStatus();
	 	
		// Load the tests
		cargarTests();
		
		// Create the root layout (it's vertical so we'll add the header + a scroll view)
		rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Create a horizontal layout for the header button(s) (e.g. settings button)
		headerLayout = new LinearLayout(this);
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// Create the scroll view
		scrollView = new ScrollView(this);
		
		// Create the tests layout inside the scroll view
		testsLayout = new LinearLayout(this);
		testsLayout.setOrientation(LinearLayout.VERTICAL);
		
		// Create all the controls, add them to the header and the tests layout
		CargarInterface();
		
		// Layout parameters for the scroll view inside the root layout
		LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// A 4-pixel top margin separates the scroll view from the header row above it.
		topLayoutParams.setMargins(0, 4, 0, 0);
		
		// Create the ad shown at the bottom of the scroll view
	    CreateAd();
	    
	    // A centered dashed line separates the last list button from the banner added right after
	    // it.
	    TextView t = new TextView(this);
	    t.setGravity(Gravity.CENTER);
	    t.setText("--------");
	    t.setTextSize(25);
	    testsLayout.addView(t);
	    // CreateAd must have run above so adView holds the banner here.
	    testsLayout.addView(adView);
	    // Add the tests layout to the scroll view
	    scrollView.addView(testsLayout);
	    
	    // Add the scroll view to the root layout (the header was added in CargarInterface)
	    rootLayout.addView(scrollView, topLayoutParams);
		
	    // Set the root layout as the content so we can see it
		setContentView(rootLayout);
	}

	/**
	 * Creates the banner and starts loading it; the request carries the npa extra, which the AdMob
	 * adapter reads as a request for non-personalized ads, only when the stored status is
	 * NON_PERSONALIZED, and is personalized otherwise, including while the status is still
	 * UNKNOWN.
	 */
	void CreateAd()
	{
		Bundle extras = new Bundle();
		  // Reads the status stored at this moment; a later choice in the consent dialog does not
		  // change a request already built here.
		  if (ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
		    extras.putString("npa", "1");
			Log.d("root","nonpersonalized_");
		  }	
		  else
		  {
			Log.d("root","personalized_");
		  }
	    // Create the adView.
	    adView = new AdView(this);
	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
	    adView.setAdSize(AdSize.BANNER);
	    // Initiate a request to load it with an ad.
	    adView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());
	    // Keeps focus from moving into the ad's child views when navigating with a keyboard or
	    // D-pad.
	    adView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	}
	
	/**
	 * Asks the consent library to refresh the stored status for the publisher id; inside the EEA
	 * or when location is unknown, an UNKNOWN status opens the consent dialog without a close
	 * button and NON_PERSONALIZED sets the flag, while elsewhere nothing else happens.
	 */
	private void checkConsentStatus() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = { "pub-0000000000000000" };
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                Log.d("root", "User's consent status successfully updated: " + consentStatus);
                if (ConsentInformation.getInstance(MainActivity.this).isRequestLocationInEeaOrUnknown()) {
                    Log.d("root", "User is from EU");
                    // Consent status unknown, display the dialog.
                    if (consentStatus == ConsentStatus.UNKNOWN) {
                        showMyConsentDialog(false);
                    } else if (consentStatus == ConsentStatus.NON_PERSONALIZED) {
                        mShowNonPersonalizedAdRequests = true;
                    }
                }
            }

            // A failed update only logs; no dialog is shown and the flag keeps its value.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                Log.d("root", "User's consent status failed to update: " + errorDescription);
            }
        });
    }
	
	/**
	 * Long-duration toast; both consent buttons use it to thank the user.
	 */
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
        // Not cancelable, so back or a touch outside cannot dismiss it; only the yes or no
        // buttons, or the close button when cancelable is true, close it.
        builder.setView(dialogView)
                .setCancelable(false);

        // Add a close button only when requested
        if (cancelable) {
            builder.setPositiveButton(R.string.dialog_close, null);
        }

        // Create the AlertDialog object and show it.
        mEuDialog = builder.create();
        mEuDialog.show();

        // Looked up in the inflated view after show(); both ids must exist in the eu_consent
        // layout for the listeners below to attach.
        Button yesConsent = (Button) dialogView.findViewById(R.id.btn_eu_consent_yes);
        Button noConsent = (Button) dialogView.findViewById(R.id.btn_eu_consent_no);

        yesConsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEuDialog.cancel();
                toast(getString(R.string.thank_you),MainActivity.this);
                // Stored by the consent library and read by CreateAd the next time a banner is
                // built; the current banner keeps its request.
                ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.PERSONALIZED);
                mShowNonPersonalizedAdRequests=false;
            }
        });

        noConsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEuDialog.cancel();
                toast(getString(R.string.thank_you),MainActivity.this);
                // With NON_PERSONALIZED stored, later CreateAd calls add the npa extra.
                ConsentInformation.getInstance(MainActivity.this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
                mShowNonPersonalizedAdRequests=true;
            }
        });

        TextView learnMore = (TextView) dialogView.findViewById(R.id.tv_eu_learn_more);
        learnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a second dialog on top; the consent dialog stays open beneath it.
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
        // 40-pixel side and 20-pixel vertical margins, shared by the app link and every partner
        // link.
        params.setMargins(40, 20, 40, 20);

        TextView appPrivacyPolicy = new TextView(this);
        String appName = getResources().getString(R.string.app_name);

        String htmlLink = "<a href='https://privacy.example/policy'>" + appName + "</a>";
        appPrivacyPolicy.setText(Html.fromHtml(htmlLink));
        // Without LinkMovementMethod the anchor would render, but taps would not open the link.
        appPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        baseLayout.addView(appPrivacyPolicy, params);
        
        TextView partnersHeading = new TextView(this);
        partnersHeading.setText(R.string.google_partners);
        partnersHeading.setPadding(40, 40, 40, 20);
        baseLayout.addView(partnersHeading);

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        // One clickable row per ad provider the consent library returns; an empty list leaves only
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
	
	/**
	 * Shows nothing until the interstitial reports it has loaded; after showing, counter goes back
	 * to zero.
	 */
	public void displayInterstitial() {
	     if (interstitial.isLoaded()) {interstitial.show();counter=0;}
	}
	
	/**
	 * Appends buttons to the layouts created in onCreate; the header row is added to rootLayout
	 * here, before onCreate adds the scroll view, which keeps the header on top.
	 */
	public void CargarInterface()
	{
		//Header layout (right side)
		headerLayout.setGravity(Gravity.RIGHT);
		
		//settings button (header)
		buttons[buttonIndex]= new Button(this);
		buttons[buttonIndex].setText(" ");
		// The listener checks this tag, which no test index from 0 to NumeroTests-1 uses.
		buttons[buttonIndex].setTag(999999);
		buttons[buttonIndex].setBackgroundResource(R.drawable.settings);
		buttons[buttonIndex].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		buttons[buttonIndex].setOnClickListener( new View.OnClickListener()
		{
			public void onClick(View v)
			{
				int aux;
				// Only this button carries this listener, so the tag check passes for every tap it
				// receives.
				aux = (Integer) v.getTag();
				if (aux ==999999)
				{
					Intent intent = new Intent(MainActivity.this,Settings.class);
					startActivity(intent);				
				}
			}
		});
		headerLayout.addView(buttons[buttonIndex]);
		buttonIndex++;
		
		//Disciplina title (header)
		buttons[buttonIndex]= new Button(this);
		buttons[buttonIndex].setText("Otorrinolaringología");
		buttons[buttonIndex].setTextColor(Color.WHITE);
		buttons[buttonIndex].setBackgroundResource(R.drawable.titulos);
		buttons[buttonIndex].setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		headerLayout.addView(buttons[buttonIndex]);
		buttonIndex++;
		
		rootLayout.addView(headerLayout);

		
		// One button per test, labelled Test0, Test1 and so on; with NumeroTests at 3 this adds
		// Test0 to Test2 with tags 0 to 2.
		for(int i=0;i<NumeroTests;i++)
		{
			buttons[buttonIndex]= new Button(this);
			buttons[buttonIndex].setText("Test"+ i);
			buttons[buttonIndex].setTextColor(Color.WHITE);
			buttons[buttonIndex].setGravity(Gravity.LEFT);
			buttons[buttonIndex].setTag(i);
			buttons[buttonIndex].setBackgroundResource(R.drawable.respuesta3i);
			buttons[buttonIndex].setOnClickListener( new View.OnClickListener()
			{
				public void onClick(View v)
				{
					Log.i(null,"-->> " + v.getTag());
					// The tag is the zero-based test index, passed to VisorTest as the param4
					// extra; tapping Test2 sends 2.
					int code = (Integer) v.getTag();
					Intent intent = new Intent(MainActivity.this,VisorTest.class);
				    intent.putExtra("param4", code);
				    startActivity(intent);
				}
			});
			testsLayout.addView(buttons[buttonIndex]);
			buttonIndex++;
		}
        
        // Added after the loop even with zero tests, so the list always has at least this button.
        buttons[buttonIndex]= new Button(this);
        buttons[buttonIndex].setText("Buscar nuevos tests");
        // A tag distinct from the settings button's and from every test index.
        buttons[buttonIndex].setTag(1999999);
        buttons[buttonIndex].setTextColor(Color.WHITE);
        buttons[buttonIndex].setGravity(Gravity.CENTER);
        buttons[buttonIndex].setBackgroundResource(R.drawable.respuesta3i);
        buttons[buttonIndex].setOnClickListener( new View.OnClickListener()
		{
        	public void onClick(View v)
			{
				int aux = (Integer) v.getTag();
				if (aux ==1999999)
				{
					Intent intent = new Intent(MainActivity.this,Settings.class);
					startActivity(intent);					
				}
			}
		});
        testsLayout.addView(buttons[buttonIndex]);
        buttonIndex++;
	}
	
	@Override
	public boolean onCreateOptionsMenu (Menu menu) {
	
		MenuInflater inflater = getMenuInflater();
		inflater.inflate (R.menu.act, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected (MenuItem item) {
		boolean handled;
		// Only menu_up is handled here, opening Settings as the header button does; other items
		// take the superclass result.
		switch (item.getItemId()) {
		case R.id.menu_up: {
			
			Intent intent = new Intent(MainActivity.this,Settings.class);
			startActivity(intent);
			
			handled = true;
		}
		break;

		default: {
		
			handled = super.onOptionsItemSelected (item);
		}
		break;
		}
		return handled;
	}
	
	/**
	 * Must run before CargarInterface; the count DBAccess returns decides how many test buttons
	 * appear.
	 */
	public void cargarTests()
	{
		DBAccess defdb = new DBAccess();
		 
		NumeroTests = defdb.NumerofTests(this, TableName);
	}
	
	@Override

	public void onResume() {

	  super.onResume();
	  // Resumes the banner after the superclass call; onPause below pauses it before the
	  // superclass call, the reverse order.
	  if (adView != null) {adView.resume();}
	}

	@Override
	public void onPause() {
	  if (adView != null) {adView.pause();}

	  super.onPause();
	}

	/** Called before the activity is destroyed. */
	@Override
	public void onDestroy() {
		// Destroy the AdView.
	  if (adView != null) {adView.destroy();}

	  super.onDestroy();
	}

}
