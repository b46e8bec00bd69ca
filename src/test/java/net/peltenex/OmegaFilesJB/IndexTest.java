/*
 * Robolectric tests for the Index grid activity. They cover which model tiles show according to
 * per-model preferences, and how tapping a tile opens PhoneViewActivity with the model's asset
 * page. They also cover the pro advertisement dialog with its two-day opt-out, the options menu
 * links, and rebuilding the grid after Settings returns. Tests write the app's default
 * SharedPreferences first and then build a new Index, so each build reads the values just written.
 */
package net.peltenex.OmegaFilesJB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.Arrays;

import net.peltenex.OmegaFiles.dialogs.ShowMessageDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IndexTest {
	/**
	 * The store links append a package name to this prefix, for example "net.peltenex.OmegaFiles"
	 * for the pro version.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=";
	/**
	 * 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms.
	 */
	private static final long TWO_DAYS = 2L * 24 * 60 * 60 * 1000;

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	/**
	 * Idling after setup runs posted work, such as showing the pro dialog, before the test
	 * asserts.
	 */
	private Index grid() {
		final Index index = Robolectric.buildActivity(Index.class).setup().get();
		idle();
		return index;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Looks up an id by its name at runtime. Each model has an image "i" + id and a label "t" +
	 * id, for example "inote101" and "tnote101".
	 */
	private View view(final Activity activity, final String name) {
		return activity.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
	}

	/**
	 * Stores true for listed ids and false for every other model; with no arguments all are false.
	 * commit writes synchronously, so the next grid() sees the values.
	 */
	private void showOnly(final String... ids) {
		final SharedPreferences.Editor editor = prefs.edit();
		for (final String id : Index.MODELS_IDS) {
			editor.putBoolean(Index.SHOW_OMEGA_FILES_FOR_MODEL_PREFIX + id, Arrays.asList(ids).contains(id));
		}
		editor.commit();
	}

	/**
	 * Checks both the image and the label. The id is the failure message, so a failure names the
	 * model.
	 */
	private void assertShown(final Activity activity, final String id, final boolean shown) {
		final int visibility = shown ? View.VISIBLE : View.GONE;
		assertEquals(id, visibility, view(activity, "i" + id).getVisibility());
		assertEquals(id, visibility, view(activity, "t" + id).getVisibility());
	}

	/** Every model has its image and label, and the scroll text shows. */
	@Test
	public void gridShowsAllElevenModels() {
		final Index index = grid();
		for (final String id : Index.MODELS_IDS) {
			assertShown(index, id, true);
		}
		assertEquals("Note 10.1", ((TextView) view(index, "tnote101")).getText().toString());
		assertEquals(View.VISIBLE, index.findViewById(R.id.scroll_text).getVisibility());
	}

	@Test
	public void uncheckedModelsAreHiddenUnlessNoneIsChecked() {
		// Only s2 and note3 are enabled, so every other tile must be GONE.
		showOnly("s2", "note3");
		Index index = grid();
		for (final String id : Index.MODELS_IDS) {
			assertShown(index, id, id.equals("s2") || id.equals("note3"));
		}
		// With every flag false the grid falls back to showing all models rather than an empty
		// grid.
		showOnly();
		index = grid();
		for (final String id : Index.MODELS_IDS) {
			assertShown(index, id, true);
		}
	}

	/** The image and the label open the model's page, and the page view loads it. */
	@Test
	public void tappingImageOrLabelOpensThatModelsPage() {
		final Index index = grid();
		view(index, "inote101").performClick();
		Intent started = shadowOf(index).getNextStartedActivity();
		assertEquals(PhoneViewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("file:///android_asset/note101.html", started.getStringExtra("url"));
		view(index, "ts4").performClick();
		started = shadowOf(index).getNextStartedActivity();
		assertEquals("file:///android_asset/s4.html", started.getStringExtra("url"));

		// Feeds the intent Index started into PhoneViewActivity; its WebView is the only child of
		// the content view.
		final PhoneViewActivity page = Robolectric.buildActivity(PhoneViewActivity.class, started).setup().get();
		final WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/s4.html", shadowOf(web).getLastLoadedUrl());
	}

	/** The pro dialog shows on a first run; Buy opens the store page. */
	@Test
	public void proDialogOnFirstRunBuyOpensStore() {
		// With fresh preferences the dialog shows on the first build.
		grid();
		final ShowMessageDialog dialog = (ShowMessageDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Use free version", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The store page is started from the application context, so it is read from the app's
		// shadow rather than the activity's.
		assertEquals(STORE + "net.peltenex.OmegaFiles", shadowOf(app).getNextStartedActivity().getDataString());
		// Buying does not set the opt-out flag.
		assertFalse(prefs.getBoolean("dont-show-pro-advertisement", false));
	}

	/**
	 * Checking the box before "Use free version" sets the opt-out. A rebuild then shows no dialog
	 * until last-run-time is more than two days old.
	 */
	@Test
	public void proDialogOptOutHoldsForTwoDaysOnly() {
		grid();
		final AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
		((CheckBox) first.findViewById(R.id.checkbox)).setChecked(true);
		first.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(prefs.getBoolean("dont-show-pro-advertisement", false));
		assertNull(shadowOf(app).getNextStartedActivity());

		// Reset clears the recorded dialog, so null afterwards proves this build showed none.
		ShadowDialog.reset();
		grid();
		assertNull(ShadowDialog.getLatestDialog());

		// Backdating the last run by two days plus one minute, 172,860,000 ms, brings the dialog
		// back despite the opt-out.
		prefs.edit().putLong("last-run-time", System.currentTimeMillis() - TWO_DAYS - 60000).commit();
		grid();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/** The menu's store links, and Settings, whose RESULT_OK alone rebuilds the grid. */
	@Test
	public void menuOpensStoreAndSettings() {
		final Index index = grid();
		// RoboMenu lets the test inflate and drive the options menu directly; Index adds three
		// items.
		final Menu menu = new RoboMenu(index);
		index.onCreateOptionsMenu(menu);
		assertEquals(3, menu.size());
		index.onOptionsItemSelected(menu.findItem(R.id.buy_pro_version));
		assertEquals(STORE + "net.peltenex.OmegaFiles", shadowOf(app).getNextStartedActivity().getDataString());
		index.onOptionsItemSelected(menu.findItem(R.id.rate_it));
		assertEquals(STORE + "net.peltenex.OmegaFilesJB", shadowOf(app).getNextStartedActivity().getDataString());

		index.onOptionsItemSelected(menu.findItem(R.id.settings));
		final Intent settings = shadowOf(index).getNextStartedActivityForResult().intent;
		assertEquals(PreferencesActivity.class.getName(), settings.getComponent().getClassName());
		// The preferences change before the result arrives. RESULT_CANCELED keeps the old grid
		// with s2 shown, while RESULT_OK rebuilds it from the new values.
		showOnly("s7");
		shadowOf(index).receiveResult(settings, Activity.RESULT_CANCELED, null);
		assertShown(index, "s2", true);
		shadowOf(index).receiveResult(settings, Activity.RESULT_OK, null);
		assertShown(index, "s2", false);
		assertShown(index, "s7", true);
	}

	/** The grid's ad banner is shown on create. */
	@Test
	public void adBannerIsShown() {
		// R.id.ads must be present and VISIBLE once the grid is created.
		assertEquals(View.VISIBLE, grid().findViewById(R.id.ads).getVisibility());
	}
}
