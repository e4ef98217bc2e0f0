/*
 * Receives Google Mobile Ads lifecycle callbacks and takes no action in any of them; the context
 * given to the constructor is kept in a field.
 */
package com.vellalor.googleshortner.util;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class ToastAdListener extends AdListener {

	private Context mContext;
	
	public ToastAdListener(Context context) {
		
		this.mContext = context;
	}
	
	@Override
	public void onAdLoaded() {
		
		
	}
	
	@Override
	public void onAdFailedToLoad(int errorCode) {
		
		// Every error code falls to the default branch, which returns at once.
		switch (errorCode) {
		
			default:
				return;
		}
		
	}
	
	@Override
	public void onAdOpened() {
	}
	
	@Override
	public void onAdClosed() {
	}
	
	@Override
	public void onAdLeftApplication() {
	}
	
}
