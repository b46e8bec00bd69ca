/*
 * Robolectric tests for PreferencesActivity, which lists one checkbox per model. Unset preferences
 * show as checked. Unchecking one of several saves false and sets RESULT_OK. Unchecking the last
 * checked model is refused with a toast, and the result stays RESULT_CANCELED.
 */
package net.peltenex.OmegaFilesJB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private PreferencesActivity settings;

	/**
	 * Idling after setup lets the preference fragment attach and build its list before tests read
	 * it.
	 */
	private void open() {
		settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private PreferenceFragment fragment() {
		// The preference fragment sits in the activity's content container.
		return (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
	}

	/** Taps the model's row, as a person does. */
	private CheckBoxPreference tap(final String id) {
		final ListView list = (ListView) fragment().getView().findViewById(android.R.id.list);
		final int position = Arrays.asList(Index.MODELS_IDS).indexOf(id);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return (CheckBoxPreference) fragment().findPreference(Index.SHOW_OMEGA_FILES_FOR_MODEL_PREFIX + id);
	}

	/** A checked box per model, the ad banner, and Up closes. */
	@Test
	public void settingsListEveryModelCheckedAndUpFinishes() {
		open();
		for (final String id : Index.MODELS_IDS) {
			// Every model starts checked when no preference has been stored.
			assertTrue(((CheckBoxPreference) fragment().findPreference(Index.SHOW_OMEGA_FILES_FOR_MODEL_PREFIX + id)).isChecked());
		}
		assertEquals(View.VISIBLE, settings.findViewById(R.id.ads).getVisibility());
		// Before any change the result code stays RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
		// Choosing Up (android.R.id.home) finishes the activity.
		shadowOf(settings).clickMenuItem(android.R.id.home);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void uncheckingOneOfSeveralIsAccepted() {
		open();
		// With all eleven checked, unchecking s5 is accepted and stored.
		assertFalse(tap("s5").isChecked());
		assertFalse(prefs.getBoolean(Index.SHOW_OMEGA_FILES_FOR_MODEL_PREFIX + "s5", true));
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
	}

	@Test
	public void uncheckingTheLastCheckedModelIsRefused() {
		// Leaves note2 as the only checked model, so tapping it tries to uncheck the last one.
		final SharedPreferences.Editor editor = prefs.edit();
		for (final String id : Index.MODELS_IDS) {
			editor.putBoolean(Index.SHOW_OMEGA_FILES_FOR_MODEL_PREFIX + id, id.equals("note2"));
		}
		editor.commit();
		open();
		assertTrue(tap("note2").isChecked());
		assertTrue(prefs.getBoolean(Index.SHOW_OMEGA_FILES_FOR_MODEL_PREFIX + "note2", false));
		// The refusal shows this toast and leaves both the box and the stored value true.
		assertEquals("At least one model needs to be checked", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(settings).getResultCode());
	}
}
