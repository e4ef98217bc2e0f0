/*
 * Keeps one account email in a private SharedPreferences file named "manage_email", and writes and
 * clears it with a synchronous commit.
 */
package com.vellalor.googleshortner.managecacheing;

import android.content.Context;
import android.content.SharedPreferences;

public class ManageChachedEmail {

	private static final String ACCOUNT_EMAIL="account_email";
	
	private Context ctxt;
	private static final String PREFERENCE_EMAIL="manage_email";
	
	private SharedPreferences sp;
	
	public ManageChachedEmail(Context ctxt) {
		super();
		this.ctxt=ctxt;
		this.sp = this.ctxt.getSharedPreferences(PREFERENCE_EMAIL, Context.MODE_PRIVATE);
	}
	
	
	public String getAccountEmail(){
		// Returns "x" when no email has been stored, or after clearAccount.
		return sp.getString(ACCOUNT_EMAIL, "x");
	}
	
	public void setAccountEmail(String email){
		
		 sp.edit().putString(ACCOUNT_EMAIL, email).commit();
		
	}
	
	public void clearAccount(){
		
		// Wipes the whole preferences file, not just the email key.
		sp.edit().clear().commit();
		
	}
	
}
