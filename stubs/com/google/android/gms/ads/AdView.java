// Stand-in for the ad SDK's banner view, which is not served here: an ad service is not rebuilt.
// It is an empty view that the layouts inflate; it loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	public AdView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(final AdRequest request) {
	}

	public void destroy() {
	}
}
