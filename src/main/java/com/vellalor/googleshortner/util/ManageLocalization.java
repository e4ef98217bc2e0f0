/*
 * Saves the user's chosen language under "user_language" in the private "user" preferences, with
 * "x" meaning that no language has been chosen.
 */
package com.vellalor.googleshortner.util;

import android.app.Activity;
import android.content.SharedPreferences;

public class ManageLocalization {

	private SharedPreferences sharedPref;
 
	
	public ManageLocalization(Activity act) {	
		this.sharedPref= act.getSharedPreferences("user", Activity.MODE_PRIVATE);
	}
	
	
	public boolean setLanguage(String userLanguage) {
		
		 return sharedPref.edit().putString("user_language", userLanguage).commit();
		
	}	
	
	
	public boolean user_language_isexist(){			
		// A stored value of exactly "x" also reads as no language set.
		return !(sharedPref.getString("user_language", "x").equals("x")) ;
	}
	
	public String get_userLanguage(){
		return sharedPref.getString(
				"user_language", "x");
	}
	
}
