/*
 * List preference for the font size that draws its own dialog rows, each showing an entry in the
 * size of its value with a radio button. Picking a row or a button saves that value under the
 * FontSize key in the app's preference file, copies it into G.FontSize and closes the dialog.
 * rButtonList collects the radio buttons of the open dialog so that one selection can uncheck the
 * others.
 */
package com.zalvivio.shahrekhabar;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.ArrayList;

public class SettingFontSizeListPreferencePlus extends ListPreference{
	CharSequence[] entries;
	CharSequence[] entryValues;
	ListPreferencePlusAdapter customListPreferenceAdapter = null;
	Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Holds the radio buttons created for the current dialog and is cleared each time the dialog
	 * is prepared.
	 */
	ArrayList<RadioButton> rButtonList;
	
	SharedPreferences zalvivioSharedPreference;
	
	public SettingFontSizeListPreferencePlus(Context context, AttributeSet attrs) {
	super(context, attrs);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		rButtonList = new ArrayList<RadioButton>();
		zalvivioSharedPreference = context.getSharedPreferences(G.Stringz.zalvivioPreference.toString(), Context.MODE_PRIVATE);
	}
	
	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		entries = getEntries();
		entryValues = getEntryValues();

		// Entries and values are paired by index, so both must exist and have the same length.
		if (entries == null || entryValues == null
			|| entries.length != entryValues.length ) {
			throw new IllegalStateException(
				"entriesArray and entryValues array aren't same length");
		}

		rButtonList.clear();
		customListPreferenceAdapter = new ListPreferencePlusAdapter(mContext);
		builder.setAdapter(customListPreferenceAdapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
	} 
	
	private class ListPreferencePlusAdapter extends BaseAdapter {
		public ListPreferencePlusAdapter(Context context) {
		}

		@Override
		public int getCount() {
			return entries.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			View row = convertView;
			
			// The holder, the listeners and the radio button are set up only when a row is
			// inflated, and a recycled convertView is returned as it is.
			if (row == null)
			{
				CustomHolder holder;
				
				row = mInflater.inflate(R.layout.settingfontsizerow, parent, false);

				holder = new CustomHolder(row, position);
				row.setTag(holder);
				
				row.setClickable(true);
				row.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Radio ids equal row positions, so every button except this row's is
						// unchecked.
						for(RadioButton rb : rButtonList){
							if (rb.getId() != position)
								rb.setChecked(false);
						}
						ChangeValue(position);
					}
				});
			}
			
			return row;
			
		}
		private void ChangeValue(int index){
			// The value must be an integer string: "18" is saved as "18", sets G.FontSize to 18,
			// and then the dialog closes. commit writes synchronously.
			String value = entryValues[index].toString();
			zalvivioSharedPreference.edit().putString(G.Stringz.FontSize.toString(), value).commit();
			G.FontSize = Integer.valueOf(value);
			
		    Dialog mDialog = getDialog();
		    mDialog.dismiss();
		}
		class CustomHolder {
			private TextViewPro text = null;
			private RadioButton rButton = null;
			CustomHolder(View row,final int position) {
				text = (TextViewPro)row.findViewById(R.id.txtSettingFontSize);
				text.setText(entries[position]);
				// The entry text is sized by its own value, so a value of 18 previews at size 18.
				text.setTextSize(Float.valueOf(entryValues[position].toString()));

				rButton = (RadioButton)row.findViewById(R.id.rbnSettingFontSize);
				// The id is the row position, which ChangeValue uses as the entry index. The
				// button starts checked when its value matches the current G.FontSize, ignoring
				// case.
				rButton.setId(position);
				if(entryValues[position].toString().equalsIgnoreCase(G.FontSize.toString()))
					rButton.setChecked(true);
				rButtonList.add(rButton);
				
				rButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Only a check saves a value, so unchecking the other buttons in the loop
						// below does not trigger further saves.
						if(isChecked){
							for(RadioButton rb : rButtonList){
								if (rb != buttonView)
									rb.setChecked(false);
							}
							ChangeValue(buttonView.getId());
						}
					}
				});
			}
		}
	}
}
