// Stand-in for the ads SDK's AdView, which no registry serves: an empty view with the called
// members only. With no ad server, every load reports no fill to the listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdListener getAdListener() {
		return adListener;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		if (adListener != null)
			adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
	}

}
