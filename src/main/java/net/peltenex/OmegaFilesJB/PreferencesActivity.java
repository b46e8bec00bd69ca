package net.peltenex.OmegaFilesJB;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Listens to the model visibility preferences and refuses to uncheck the last checked model.
 */
public class PreferencesActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener {
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences);
		// Create preferences fragment
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Use PreferenceFragment only on Honeycomb and up
			getFragmentManager().beginTransaction().replace(android.R.id.content, new PreferencesFragment()).commit();
		} else {
			// The legacy object does all its work in its constructor.
			new PreferencesFragmentLegacy(this);
		}
		// Set default result to CANCEL, we will change the result if necessary in the onPreferenceChange method
		setResult(RESULT_CANCELED);
		// Ads are loaded after setContentView, since showAds looks up the ad view in that layout.
		showAds();
		// Enable back on ActionBar on Ice Cream Sandwich and up
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// The Up arrow is handled by onOptionsItemSelected, which finishes for any item.
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}
	
	/**
	 * Destroy ads.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		hideAds();
	}
	
	/**
	 * Finish activty 
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		finish();
		return true;
	}

	/**
	 * Called when a model visibility preference is about to change.
	 */
	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue) {
		// Returning false keeps the old value. For example, if s3 is the only checked model and
		// the user unchecks it, the change is refused.
		boolean result = true;
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Check if new value is false and if at least one check device remains
		if (!((Boolean) newValue).booleanValue()) {
			boolean oneChecked = false;
			for (int i = 0; i < Index.MODELS_IDS.length; i++) {
				// The preference being changed is skipped because prefs still hold its old value.
				// Unset keys count as checked, matching Index.
				if (!preference.getKey().equals(Index.SHOW_OMEGA_FILES_FOR_MODEL_PREFIX + Index.MODELS_IDS[i])
						&& prefs.getBoolean(Index.SHOW_OMEGA_FILES_FOR_MODEL_PREFIX + Index.MODELS_IDS[i], true)) {
					oneChecked = true;
					break;
				}
			}
			if (!oneChecked) {
				Toast.makeText(this, R.string.at_least_one_model_needs_to_be_checked, Toast.LENGTH_LONG).show();
				result = false;
			} else {
				// Once set to RESULT_OK, the result stays OK even if a later change is refused.
				setResult(Activity.RESULT_OK);
			}
		} else {
			setResult(Activity.RESULT_OK);
		}
		return result;
	}
	
	/**
	 * Shows AdView.
	 */
	private void showAds() {
		// Ensure ad view is visible
		final AdView adView = (AdView) findViewById(R.id.ads);
		adView.setVisibility(View.VISIBLE);
		// Request new ad if any
		final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
		final AdRequest adRequest = adRequestBuilder.build();
		adView.loadAd(adRequest);
	}

	/**
	 * Hide AdView.
	 */
	private void hideAds() {
		try {
			final AdView adView = (AdView) findViewById(R.id.ads);
			adView.destroy();
		} catch (final Exception e) {
			// Ignore
		}
	}

	/**
	 * Implementation of preferences fragment used on Android 2.x devices.
	 */
	public class PreferencesFragmentLegacy {
		/**
		 * This is a non-static inner class so it can call the activity's own preference methods.
		 */
		private PreferencesActivity iActivity = null;
		
		/**
		 * Creates legacy preferences fragment for given activity.
		 * @param activity
		 */
		PreferencesFragmentLegacy(final PreferencesActivity activity) {
			iActivity = activity;
			addPreferencesFromResource(R.xml.preferences);
			// Register ourselves as the listener for when a preference changes
		    for (int i = 0; i < Index.MODELS_IDS.length; i++) {
		    	findPreference(Index.SHOW_OMEGA_FILES_FOR_MODEL_PREFIX + Index.MODELS_IDS[i]).setOnPreferenceChangeListener((PreferencesActivity) getActivity());
		    }
		}

		/**
		 * Returns the associated activity.
		 * @return
		 */
		private Activity getActivity() {
			return iActivity;
		}
	}

	/**
	 * Implementation of preferences fragment used on Android 3.0 and up.
	 * 
	 * Warning! This class can't be initialized while running on lower devices.
	 */
	public static class PreferencesFragment extends PreferenceFragment {
		/**
		 * Recreated by the framework, so it takes no constructor arguments.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.preferences);
			// Register ourselves as the listener for when a preference changes
		    for (int i = 0; i < Index.MODELS_IDS.length; i++) {
		    	// The cast requires this fragment to be hosted by PreferencesActivity.
		    	findPreference(Index.SHOW_OMEGA_FILES_FOR_MODEL_PREFIX + Index.MODELS_IDS[i]).setOnPreferenceChangeListener((PreferencesActivity) getActivity());
		    }
		}
	}
}
