package net.peltenex.OmegaFilesJB;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the model page whose address Index passes in the "url" extra.
 */
public class PhoneViewActivity extends Activity {
	/** Called when the activity is first created. **/
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
