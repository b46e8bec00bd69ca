/*
 * Robolectric tests for ShowMessageDialog, covering both the static show helper and the
 * constructors. Each test shows a dialog over a plain activity and reads its views by resource id.
 * They check the title, the description text, the OK button and whether the "do not show again"
 * checkbox appears. When the checkbox does appear, they also check its label and its checked
 * state.
 */
package net.peltenex.OmegaFiles.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import net.peltenex.OmegaFilesJB.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShowMessageDialogTest {
	/**
	 * The activity is built through setup, so it is created, started and resumed before any dialog
	 * uses it as context. JUnit makes a fresh test instance per test, so each test gets its own
	 * activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private static String text(final ShowMessageDialog dialog, final int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** ShowMessageDialog.show has the title, the message and OK, and OK calls the dismiss listener. */
	@Test
	public void showHasTitleMessageAndOkThatDismisses() {
		// A one-element array lets the anonymous listener set the flag, because a captured local
		// must be effectively final.
		final boolean[] dismissed = { false };
		ShowMessageDialog.show(activity, "Saved to card", "Done", "OK", new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(final DialogInterface dialog) {
				dismissed[0] = true;
			}
		});
		// The cast holds only if show builds a ShowMessageDialog, which Robolectric records as the
		// latest dialog.
		final ShowMessageDialog dialog = (ShowMessageDialog) ShadowDialog.getLatestDialog();
		// show takes the message before the title: "Saved to card" lands in the description and
		// "Done" in the title.
		assertEquals("Done", shadowOf(dialog).getTitle().toString());
		assertEquals("Saved to card", text(dialog, R.id.description));
		// With no checkbox label given, the show path hides the checkbox.
		assertEquals(View.GONE, dialog.findViewById(R.id.checkbox).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the queued dismiss run, so the listener flag can be checked
		// afterwards.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(dismissed[0]);
	}

	@Test
	public void checkboxShowsOnlyWhenAskedWithItsState() {
		// This constructor takes the title, the message, the checkbox label and the box's initial
		// checked state.
		ShowMessageDialog dialog = new ShowMessageDialog(activity, "Title", "Plain", "Never again", true);
		dialog.show();
		final CheckBox checkbox = (CheckBox) dialog.findViewById(R.id.checkbox);
		assertEquals(View.VISIBLE, checkbox.getVisibility());
		assertEquals("Never again", checkbox.getText().toString());
		assertTrue(dialog.isNotShowAnymoreChecked());
		checkbox.setChecked(false);
		// isNotShowAnymoreChecked reads the box's current state, not the value passed at
		// construction.
		assertFalse(dialog.isNotShowAnymoreChecked());
		dialog.setText("Changed");
		assertEquals("Changed", text(dialog, R.id.description));

		// The Spanned-plus-boolean constructor shows the checkbox with its default label,
		// unchecked, and keeps the styling in the description.
		dialog = new ShowMessageDialog(activity, Html.fromHtml("<b>Styled</b>"), false);
		dialog.show();
		assertTrue(((TextView) dialog.findViewById(R.id.description)).getText() instanceof Spanned);
		assertEquals("Do not show me again", text(dialog, R.id.checkbox));
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.checkbox).getVisibility());
		assertFalse(dialog.isNotShowAnymoreChecked());

		// A title with a Spanned message and no boolean leaves the checkbox hidden.
		dialog = new ShowMessageDialog(activity, "Title", Html.fromHtml("<b>Styled</b>"));
		dialog.show();
		assertEquals(View.GONE, dialog.findViewById(R.id.checkbox).getVisibility());
	}
}
