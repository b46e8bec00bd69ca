package net.peltenex.OmegaFiles.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import net.peltenex.OmegaFilesJB.R;

/**
 *
 * Dialog used to show an important message to the user. The dialog displays a string and has the
 * option to add a checkbox with a "Do not show me again" string.
 *
 */
public class ShowMessageDialog extends AlertDialog {
	/**
	 * Caller-owned value with no effect on the dialog. It is reset to null by init, so a tag set
	 * before a later init call is lost.
	 */
	private Object iTag;
	private CheckBox iCheckBox;
	/**
	 * Both views are assigned in init, which every constructor path reaches, so they are non-null
	 * after construction.
	 */
	private TextView iTextView;

	/**
	 * Creates a new ShowMessageDialog dialog.
	 * 
	 * @param context
	 * @param title
	 * @param description
	 * @param neverAskMessage
	 * @param neverAskDefaultValue
	 */
	public ShowMessageDialog(final Context context, final String title, final String description, final String neverAskMessage, final boolean neverAskDefaultValue) {
		// init must run after super(context) because it inflates through getContext(). A null
		// title leaves the dialog without a title.
		super(context);
		init(description, true, neverAskMessage, neverAskDefaultValue);
		if (title != null) {
			setTitle(title);
		}
	}
	
	/**
	 * Creates a new ShowMessageDialog dialog.
	 * 
	 * @param context
	 * @param title
	 * @param description
	 * @param neverAskMessage
	 * @param neverAskDefaultValue
	 */
	public ShowMessageDialog(final Context context, final String title, final Spanned description, final String neverAskMessage, final boolean neverAskDefaultValue) {
		// The Spanned overload of init is chosen here, so styled text gets the large layout.
		super(context);
		init(description, true, neverAskMessage, neverAskDefaultValue);
		if (title != null) {
			setTitle(title);
		}
	}

	/**
	 * Creates a new ShowMessageDialog dialog.
	 * 
	 * @param context
	 * @param titleId
	 * @param descriptionId
	 * @param neverAskMessageId
	 * @param neverAskDefaultValue
	 */
	public ShowMessageDialog(final Context context, final int titleId, final int descriptionId, final int neverAskMessageId, final boolean neverAskDefaultValue) {
		// A resource id of 0 means "no string" and is passed on as null instead of being looked
		// up.
		this(context, (titleId == 0) ? null : context.getString(titleId), (descriptionId == 0) ? null : context.getString(descriptionId), (neverAskMessageId == 0) ? null : context.getString(neverAskMessageId), neverAskDefaultValue);
	}

	/**
	 * Creates a new ShowMessageDialog dialog.
	 * 
	 * @param context
	 * @param description
	 * @param neverAskMessage
	 * @param neverAskDefaultValue
	 */
	public ShowMessageDialog(final Context context, final String description, final String neverAskMessage, final boolean neverAskDefaultValue) {
		this(context, null, description, neverAskMessage, neverAskDefaultValue);
	}
	
	/**
	 * Creates a new ShowMessageDialog dialog.
	 * 
	 * @param context
	 * @param description
	 * @param neverAskMessage
	 * @param neverAskDefaultValue
	 */
	public ShowMessageDialog(final Context context, final Spanned description, final String neverAskMessage, final boolean neverAskDefaultValue) {
		this(context, null, description, neverAskMessage, neverAskDefaultValue);
	}

	/**
	 * Creates a new ShowMessageDialog dialog.
	 * 
	 * @param context
	 * @param description
	 * @param neverAskDefaultValue
	 */
	public ShowMessageDialog(final Context context, final String description, final boolean neverAskDefaultValue) {
		// A null message keeps the checkbox text from the layout.
		this(context, description, null, neverAskDefaultValue);
	}
	
	/**
	 * Creates a new ShowMessageDialog dialog.
	 * 
	 * @param context
	 * @param description
	 * @param neverAskDefaultValue
	 */
	public ShowMessageDialog(final Context context, final Spanned description, final boolean neverAskDefaultValue) {
		this(context, description, null, neverAskDefaultValue);
	}

	/**
	 * Creates a new ShowMessageDialog dialog.
	 * 
	 * @param context
	 * @param descriptionId
	 * @param neverAskMessageId
	 * @param neverAskDefaultValue
	 */
	public ShowMessageDialog(final Context context, final int descriptionId, final int neverAskMessageId, final boolean neverAskDefaultValue) {
		this(context, (descriptionId == 0) ? null : context.getString(descriptionId), (neverAskMessageId == 0) ? null : context.getString(neverAskMessageId), neverAskDefaultValue);
	}

	/**
	 * Creates a new ShowMessageDialog dialog.
	 * 
	 * @param context
	 * @param descriptionId
	 * @param neverAskDefaultValue
	 */
	public ShowMessageDialog(final Context context, final int descriptionId, final boolean neverAskDefaultValue) {
		this(context, (descriptionId == 0) ? null : context.getString(descriptionId), neverAskDefaultValue);
	}

	/**
	 * Creates a new ShowMessageDialog dialog.
	 * 
	 * @param context
	 * @param title
	 * @param description
	 */
	public ShowMessageDialog(final Context context, final String title, final String description) {
		// Constructors without a checkbox argument pass hasNeverAskAgain false, so the checkbox is
		// hidden.
		super(context);
		init(description, false, null, false);
		if (title != null) {
			setTitle(title);
		}
	}
	
	/**
	 * Creates a new ShowMessageDialog dialog.
	 * 
	 * @param context
	 * @param title
	 * @param description
	 */
	public ShowMessageDialog(final Context context, final String title, final Spanned description) {
		super(context);
		init(description, false, null, false);
		if (title != null) {
			setTitle(title);
		}
	}

	/**
	 * Creates a new ShowMessageDialog dialog.
	 * 
	 * @param context
	 * @param titleId
	 * @param descriptionId
	 */
	public ShowMessageDialog(final Context context, final int titleId, final int descriptionId) {
		this(context, (titleId == 0) ? null : context.getString(titleId), (descriptionId == 0) ? null : context.getString(descriptionId));
	}

	/**
	 * Creates a new ShowMessageDialog dialog.
	 * 
	 * @param context
	 * @param description
	 */
	public ShowMessageDialog(final Context context, final String description) {
		this(context, null, description);
	}
	
	/**
	 * Creates a new ShowMessageDialog dialog.
	 * 
	 * @param context
	 * @param description
	 */
	public ShowMessageDialog(final Context context, final Spanned description) {
		this(context, null, description);
	}

	/**
	 * Creates a new ShowMessageDialog dialog.
	 * 
	 * @param context
	 * @param descriptionId
	 */
	public ShowMessageDialog(final Context context, final int descriptionId) {
		// A titleId of 0 resolves to a null title, so the dialog has no title.
		this(context, 0, descriptionId);
	}

	/**
	 * Creates the layout for this dialog.
	 * 
	 * @param description
	 * @param hasNeverAskAgain
	 * @param neverAskMessage
	 * @param neverAskDefaultValue
	 */
	public void init(final String description, final boolean hasNeverAskAgain, final String neverAskMessage, final boolean neverAskDefaultValue) {
		// The String overload inflates show_message_dialog, and the Spanned overload inflates
		// show_message_dialog_large. Which one runs depends on the static type of the description
		// argument.
		iTag = null;
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.show_message_dialog, null, false);
		iTextView = (TextView) view.findViewById(R.id.description);
		iTextView.setText(description);
		iCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
		// A hidden checkbox still gets its checked state set. isNotShowAnymoreChecked then returns
		// neverAskDefaultValue, which is false for the constructors without a checkbox.
		iCheckBox.setVisibility(hasNeverAskAgain ? View.VISIBLE : View.GONE);
		// A null message keeps the text defined in the layout.
		if (neverAskMessage != null) {
			iCheckBox.setText(neverAskMessage);
		}
		iCheckBox.setChecked(neverAskDefaultValue);
		// The view must be set before show() for AlertDialog to use it.
		setView(view);
	}
	
	/**
	 * Creates the layout for this dialog.
	 * 
	 * @param description
	 * @param hasNeverAskAgain
	 * @param neverAskMessage
	 * @param neverAskDefaultValue
	 */
	public void init(final Spanned description, final boolean hasNeverAskAgain, final String neverAskMessage, final boolean neverAskDefaultValue) {
		iTag = null;
		final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.show_message_dialog_large, null, false);
		iTextView = (TextView) view.findViewById(R.id.description);
		iTextView.setText(description);
		iCheckBox = (CheckBox) view.findViewById(R.id.checkbox);
		iCheckBox.setVisibility(hasNeverAskAgain ? View.VISIBLE : View.GONE);
		if (neverAskMessage != null) {
			iCheckBox.setText(neverAskMessage);
		}
		iCheckBox.setChecked(neverAskDefaultValue);
		setView(view);
	}

	/**
	 * Returns true if the checkbox "Never Ask Again" is checked.
	 * 
	 * @return
	 */
	public boolean isNotShowAnymoreChecked() {
		// This reflects the state at call time, so read it from the button or dismiss callback.
		return iCheckBox.isChecked();
	}
	
	/**
	 * Changes the text shown on the dialog.
	 * 
	 * @param text
	 */
	public void setText(final String text) {
		iTextView.setText(text);
	}
	
	/**
	 * Sets the tag.
	 * 
	 * @param tag
	 */
	public void setTag(final Object tag) {
		iTag = tag;
	}
	
	/**
	 * Gets the tag.
	 * 
	 * @return
	 */
	public Object getTag() {
		return iTag;
	}
	
	/**
	 * Shows the message with a simple "OK" button.
	 * 
	 * @param context
	 * @param message
	 * @param title
	 * @param okText
	 * @param listener
	 */
	public static void show(final Context context, final String message, final String title, final String okText, final DialogInterface.OnDismissListener listener) {
		// This goes through the String constructor: small layout, no checkbox. A null title is
		// passed to setTitle as it is.
		final ShowMessageDialog dialog = new ShowMessageDialog(context, message);
		dialog.setTitle(title);
		// The cast picks the OnClickListener overload, since a bare null would also match the
		// Message overload. With no listener, the button only dismisses the dialog, which triggers
		// the dismiss listener.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, okText, (DialogInterface.OnClickListener) null);
		dialog.setOnDismissListener(listener);
		dialog.show();
	}

}
