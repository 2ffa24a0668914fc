/*
 * Preference screen backed by the app's named private preference file. Changes to the reshape and
 * screen-on options are copied into the static flags in G as they happen, and the titles of the
 * settings are reshaped each time the options menu is prepared.
 */
package com.zalvivio.shahrekhabar;

import android.content.res.Resources;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.view.Menu;

public class Setting extends PreferenceActivity  {
    
    /**
     * Only the Reshape and ScreenOn keys are handled, compared without regard to case, and other
     * keys pass through unchanged. The value goes through String.valueOf and then Boolean.valueOf,
     * so Boolean.TRUE gives true and anything that does not spell "true" gives false. Returning
     * true lets the preference save the new value.
     */
    private Preference.OnPreferenceChangeListener zalvivioSharedPreferenceListener = new Preference.OnPreferenceChangeListener() {
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			
			String key = preference.getKey();
			
        	if(key.equalsIgnoreCase(G.Stringz.Reshape.toString()))
        		G.DoReshape = Boolean.valueOf(String.valueOf(newValue));
        	else if(key.equalsIgnoreCase(G.Stringz.ScreenOn.toString())){
        		G.ScreenOn = Boolean.valueOf(String.valueOf(newValue));
        	}
            return true;
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	
	    PreferenceManager prefMgr = getPreferenceManager();
	    // The file name and mode must be set before addPreferencesFromResource so that the
	    // inflated preferences read and write that file.
	    prefMgr.setSharedPreferencesName(G.Stringz.zalvivioPreference.toString());
	    prefMgr.setSharedPreferencesMode(MODE_PRIVATE);
	    
	    addPreferencesFromResource(R.xml.preferences);
	    
	    Preference pre =  findPreference(G.Stringz.Reshape.toString());
	    pre.setOnPreferenceChangeListener(zalvivioSharedPreferenceListener);
	    pre = findPreference(G.Stringz.ScreenOn.toString());
	    pre.setOnPreferenceChangeListener(zalvivioSharedPreferenceListener);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The titles are set again through Reshape.doReshape each time this runs, so they follow
		// the current G.DoReshape setting.
		Resources res = this.getResources();
		
		PreferenceCategory prcGeneral = (PreferenceCategory) findPreference(G.Stringz.PrcGeneralSetting.toString());
		prcGeneral.setTitle(Reshape.doReshape(res.getString(R.string.generalsetting)));
		
		ListPreference lsvFontSize = (ListPreference)findPreference(G.Stringz.FontSize.toString());
		lsvFontSize.setTitle(Reshape.doReshape(res.getString(R.string.optionmenusettingfontsize)));
		
		CheckBoxPreference cbpReshape = (CheckBoxPreference) findPreference(G.Stringz.Reshape.toString());
		cbpReshape.setTitle(Reshape.doReshape(res.getString(R.string.optionmenusettingreshape)));
		
		CheckBoxPreference cbpScreenOn = (CheckBoxPreference) findPreference(G.Stringz.ScreenOn.toString());
		cbpScreenOn.setTitle(Reshape.doReshape(res.getString(R.string.optionmenusettingscreenon)));
		
		return super.onPrepareOptionsMenu(menu);
	}
}
