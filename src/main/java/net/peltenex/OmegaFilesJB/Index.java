/*
 * Home activity that lists device models and opens a model's asset page in PhoneViewActivity when
 * its image or label is tapped. Which models appear comes from per-model flags in the default
 * SharedPreferences, which PreferencesActivity also writes; initializeView builds the list in
 * onCreate and rebuilds it when settings return RESULT_OK. On the first resume of each instance it
 * may show an upgrade dialog, whose buttons come back to this class's dialog onClick. A banner ad
 * is requested on create and destroyed on destroy.
 */
package net.peltenex.OmegaFilesJB;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import net.peltenex.OmegaFiles.dialogs.ShowMessageDialog;

public class Index extends Activity implements View.OnClickListener, DialogInterface.OnClickListener {
	/**
	 * Joined with one entry of MODELS_IDS to form a preference key, e.g. this prefix plus "s3";
	 * PreferencesActivity builds the same keys, so both must keep this form.
	 */
	public static final String SHOW_OMEGA_FILES_FOR_MODEL_PREFIX = "show-omega-files-for-model-";
	private static final String DONT_SHOW_PRO_VERSION_ADVERTISEMENT = "dont-show-pro-advertisement";
	private static final String LAST_RUN_TIME_KEY = "last-run-time";
	/**
	 * Request code that onActivityResult matches so it can rebuild the model list after settings
	 * close.
	 */
	private static final int ACTIVITY_SETTINGS = 101;
	
	/**
	 * Order must match the images and texts id arrays in initializeView, because index i ties a
	 * preference key to its image and label.
	 */
	public static final String MODELS_IDS[] = {
		"s2",
		"s3",
		"s4",
		"s5",
		"s6",
		"s7",
		"s8",
		"note4",
		"note3",
		"note2",
		"note101",
	};

	/**
	 * 1000 ms * 60 * 60 * 24 * 2 = 172,800,000 ms, that is two days.
	 */
	private static final long FORZE_SHOW_PRO_VERSION_ADVERTISEMENT_DIALOG_INTERVAL = 1000l * 60l * 60l * 24l * 2l;
	
	/**
	 * Starts false in every new instance, so the upgrade check runs once per instance and not on
	 * each later resume.
	 */
	private boolean iInitialized = false;
	
	
	/**
	 * Called when the activity is created.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		initializeView();
		showAds();
	}
	
	/**
	 * Called when the activity gets closed. We need to clean up here.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideAds();
	}

	/**
	 * Called on activity resume. Shows the Pro version advertisement on the first resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Run first-time tasks
		if (!iInitialized) {
			// Set before the dialog is shown, so resuming after leaving for the store or settings
			// does not show it again.
			iInitialized = true;
			showProVersionAdvertisement();
		}
	}

	/**
	 * Called when creating menu options.
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.activity_main, menu);
		return true;
	}

	/**
	 * Called when an option is selected.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
			case R.id.buy_pro_version: {
				// FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the
				// application context, which is not an activity.
				final Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=net.peltenex.OmegaFiles"));
				goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(goToMarket);
				break;
			}
			case R.id.rate_it: {
				final Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=net.peltenex.OmegaFilesJB"));
				goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				getApplicationContext().startActivity(goToMarket);
				break;
			}
			case R.id.settings:
				// Started for a result so onActivityResult can tell whether any model flag
				// changed.
				startActivityForResult(new Intent(this, PreferencesActivity.class), ACTIVITY_SETTINGS);
				break;
		}
		return true;
	}
	
	/**
	 * Initializes the view.
	 */
	private void initializeView() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		final int[] images = new int[] { R.id.is2, R.id.is3, R.id.is4, R.id.is5, R.id.is6, R.id.is7, R.id.is8, R.id.inote4, R.id.inote3, R.id.inote2, R.id.inote101 };
		final int[] texts = new int[] { R.id.ts2, R.id.ts3, R.id.ts4, R.id.ts5, R.id.ts6, R.id.ts7, R.id.ts8, R.id.tnote4,  R.id.tnote3, R.id.tnote2, R.id.tnote101 };
		// Stays false only if every model flag is stored as false; a missing key reads as true, so
		// a fresh install shows all models.
		boolean oneSelected = false;
		for (int i = 0; i < MODELS_IDS.length; i++) {
			if (prefs.getBoolean(SHOW_OMEGA_FILES_FOR_MODEL_PREFIX + MODELS_IDS[i], true)) {
				oneSelected = true;
				break;
			}
		}
		for (int i = 0; i < MODELS_IDS.length; i++) {
			// Listeners are set again on each rebuild; setting the same listener twice has no
			// extra effect.
			findViewById(images[i]).setOnClickListener(this);
			findViewById(texts[i]).setOnClickListener(this);
			// When no flag is true, all 11 models are shown rather than leaving the screen empty,
			// e.g. with every flag false each display value becomes true.
			boolean display = prefs.getBoolean(SHOW_OMEGA_FILES_FOR_MODEL_PREFIX + MODELS_IDS[i], true) || !oneSelected;
			findViewById(images[i]).setVisibility(display ? View.VISIBLE : View.GONE);
			findViewById(texts[i]).setVisibility(display ? View.VISIBLE : View.GONE);
		}
		findViewById(R.id.scroll_text).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Called when a child activity finishes.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Process the result code
		switch (requestCode) {
			// Model visibility settings may have changed, rebuild the view
			case ACTIVITY_SETTINGS:
				// PreferencesActivity sets RESULT_OK only after it accepts a change, so backing
				// out without a change keeps the current view.
				if (resultCode == Activity.RESULT_OK) {
					initializeView();
				}
				break;
		}
	}

	@Override
	public void onClick(final View v) {
		// A model's image and its label share one case, and each pair opens PhoneViewActivity with
		// a "url" extra pointing to that model's HTML asset.
		switch (v.getId()) {                              
		  case R.id.is2:                                               
		  case R.id.ts2:                                               
			  startActivity(new Intent(getBaseContext(), PhoneViewActivity.class).putExtra("url", "file:///android_asset/s2.html")); break;
		  case R.id.is3:                                               
		  case R.id.ts3:                                               
			  startActivity(new Intent(getBaseContext(), PhoneViewActivity.class).putExtra("url", "file:///android_asset/s3.html")); break;
		  case R.id.is4:                                               
		  case R.id.ts4:                                               
			  startActivity(new Intent(getBaseContext(), PhoneViewActivity.class).putExtra("url", "file:///android_asset/s4.html")); break;
		  case R.id.is5:                                               
		  case R.id.ts5:                                               
			  startActivity(new Intent(getBaseContext(), PhoneViewActivity.class).putExtra("url", "file:///android_asset/s5.html")); break;
		  case R.id.is6:                                               
		  case R.id.ts6:                                               
			  startActivity(new Intent(getBaseContext(), PhoneViewActivity.class).putExtra("url", "file:///android_asset/s6.html")); break;
		  case R.id.is7:                                               
		  case R.id.ts7:                                               
			  startActivity(new Intent(getBaseContext(), PhoneViewActivity.class).putExtra("url", "file:///android_asset/s7.html")); break;
		  case R.id.is8:                                               
		  case R.id.ts8:                                               
			  startActivity(new Intent(getBaseContext(), PhoneViewActivity.class).putExtra("url", "file:///android_asset/s8.html")); break;
		  case R.id.inote4:                                               
		  case R.id.tnote4:                                               
			  startActivity(new Intent(getBaseContext(), PhoneViewActivity.class).putExtra("url", "file:///android_asset/note4.html")); break;
		  case R.id.inote3:                                               
		  case R.id.tnote3:                                               
			  startActivity(new Intent(getBaseContext(), PhoneViewActivity.class).putExtra("url", "file:///android_asset/note3.html")); break;
		  case R.id.inote2:                                               
		  case R.id.tnote2:                                               
			  startActivity(new Intent(getBaseContext(), PhoneViewActivity.class).putExtra("url", "file:///android_asset/note2.html")); break;
		  case R.id.inote101:                                               
		  case R.id.tnote101:                                               
			  startActivity(new Intent(getBaseContext(), PhoneViewActivity.class).putExtra("url", "file:///android_asset/note101.html")); break;
		}
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Check if "Do not show anymore" is checked
		if (((ShowMessageDialog)dialog).isNotShowAnymoreChecked()) {
			// The checkbox is read for either button, so opting out holds even when the user picks
			// the free version; commit writes the flag before the method returns.
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(DONT_SHOW_PRO_VERSION_ADVERTISEMENT, true).commit();
		}
		// Check the user's choice for the main button
		if (which == DialogInterface.BUTTON_POSITIVE) {
			final Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=net.peltenex.OmegaFiles"));
			goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getApplicationContext().startActivity(goToMarket);
		}
	}

	/**
	 * Shows the Pro version advertisement if the user hasn't checked 'do not show me anymore'. The message
	 * is also displayed when the app hasn't been run for more than 2 days.
	 */
	private void showProVersionAdvertisement() {
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Check if the user hasn't checked the 'do not show me anymore' box
		boolean showMessage = !prefs.getBoolean(DONT_SHOW_PRO_VERSION_ADVERTISEMENT, false);
		// Check for last forced display of popup
		final long lastRunTime = prefs.getLong(LAST_RUN_TIME_KEY, 0l);
		final long currentTime = System.currentTimeMillis();
		// Overrides the opt-out: with the last check at time t and the current time t plus three
		// days, 3 days exceeds the 2-day interval and the dialog shows anyway.
		if (lastRunTime
				+ FORZE_SHOW_PRO_VERSION_ADVERTISEMENT_DIALOG_INTERVAL < currentTime) {
			showMessage = true;
		}
		// Stored on every check, shown or not, so the two days count from the last first resume
		// and not from the last display.
		prefs.edit().putLong(LAST_RUN_TIME_KEY, currentTime).commit();
		// Show message if the user hasn't checked 'do not show anymore' or the interval has elapsed
		if (showMessage) {
			// The Spanned constructor chain uses the large layout and makes the checkbox visible
			// with its layout text; false leaves it unchecked.
			final ShowMessageDialog alert = new ShowMessageDialog(this, Html.fromHtml(getString(R.string.pro_app_features)), false);
			alert.setTitle(R.string.pro_app_name);
			// Both buttons report to this activity's onClick(DialogInterface, int), which casts
			// the dialog back to ShowMessageDialog.
			alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.buy_pro_version), this);
			alert.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.use_free_version), this);
			alert.show();
		}
	}

	/**
	 * Shows AdWiev.
	 */
	private void showAds() {
		// Make the Ad view visible and ask fo a new ad to be loaded
		final AdView adView = (AdView) findViewById(R.id.ads);
		adView.setVisibility(View.VISIBLE);
		final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		// The emulator is registered as a test device for ad requests.
		adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		final AdRequest adRequest = adRequestBuilder.build();
		adView.loadAd(adRequest);
	}

	/** Destroys AdView. */
	private void hideAds() {
		// Any exception is swallowed so that teardown still goes on, e.g. when the ad view cannot
		// be found.
		try {
			final AdView adView = (AdView) findViewById(R.id.ads);
			adView.destroy();
		} catch (final Exception e) {
			// Ignore
		}
	}
}
