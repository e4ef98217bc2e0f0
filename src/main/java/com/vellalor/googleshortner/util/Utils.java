package com.vellalor.googleshortner.util;

import android.app.Activity;

import java.util.Locale;

public class Utils {

	// the language saved through ManageLocalization, or the device's language when none is saved
	public String getLocalization(Activity act) {
		ManageLocalization localization = new ManageLocalization(act);
		if (localization.user_language_isexist())
			return localization.get_userLanguage();
		return Locale.getDefault().getLanguage();
	}

}
