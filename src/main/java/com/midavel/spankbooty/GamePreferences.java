/*
 * Shows the settings screen built from the preferences XML resource; the platform saves its
 * choices in the default shared preferences.
 */
package com.midavel.spankbooty;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen: sounds, vibration, record-only results and the three screams.
 */
public class GamePreferences extends PreferenceActivity {

	/**
	 * addPreferencesFromResource is deprecated on PreferenceActivity, hence the suppression.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
